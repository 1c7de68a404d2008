/*
 * Plain mutable bean that pairs an integer id and a name with a count; it holds no logic beyond
 * its getters and setters.
 */
package com.valrira.smarteye.entity;

public class DeviceInfo{
	private int id;
	private int count;
	private String name;
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
}
