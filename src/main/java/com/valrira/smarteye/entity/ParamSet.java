/*
 * Associates an integer id with a raw Map. Both the constructor and the setter store the given map
 * reference itself rather than a copy.
 */
package com.valrira.smarteye.entity;

import java.util.Map;

public class ParamSet {
	int id;
	Map values;
	
	public ParamSet(){
		
	}
	
	public ParamSet(int id ,Map values) {
		this.id = id;
		this.values = values;
	}

	public Map getValues() {
		return values;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setValues(Map values) {
		this.values = values;
	}
}
