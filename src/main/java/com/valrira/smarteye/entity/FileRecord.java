/*
 * Mutable record of a label with three integers named index, level and slot. It can be filled
 * field by field after the empty constructor or all at once; index has no setter, so only the
 * four-argument constructor gives it a value.
 */
package com.valrira.smarteye.entity;

public class FileRecord {
	String label;
	int index;
	int level;
	int slot;
	
	public FileRecord(){
		
	}
	
	public FileRecord(int index, int level, int slot, String label) {
		this.index = index;
		this.level = level;
		this.slot = slot;
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}

	public String getLabel() {
		return label;
	}

}
