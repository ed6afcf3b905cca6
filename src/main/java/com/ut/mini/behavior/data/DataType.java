/*
 * Maps the one-letter codes "b" and "e" to Begin and Event.
 */
package com.ut.mini.behavior.data;

import android.text.TextUtils;

public enum DataType {
	Begin("b"),
	Event("e");
	private final String value;
	
	private DataType(String value){
		this.value= value;
	}
	
	public String getValue(){
		return this.value;
	}
	
	/**
	 * Null, empty or unmatched codes all yield Event, so callers never get null back.
	 */
	public static DataType getDataType(final String value){
		if(TextUtils.isEmpty(value)){
			return Event;
		}
		for(DataType item : DataType.values()){
			if(item.getValue().equals(value)){
				return item;
			}
		}
		return Event;
	}

}
