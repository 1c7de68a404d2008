/*
 * Mutable pair of two strings with no validation; a field that was never set reads back as null.
 */
package com.valrira.smarteye.entity;

public class KeyValuePair {
	String key;
	String value;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
