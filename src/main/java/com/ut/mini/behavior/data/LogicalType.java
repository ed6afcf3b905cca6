/*
 * Maps the strings "and" and "or" to logical operators, with a membership check and a lookup that
 * defaults to AND.
 */
package com.ut.mini.behavior.data;

import android.text.TextUtils;

public enum LogicalType {
	AND("and"),
	OR("or");
	
	private final String value;
	
	private LogicalType(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
	
	/**
	 * Matching is exact and case-sensitive, and null gives false.
	 */
	public static boolean isLogicalType(String value){
		if(AND.getValue().equals(value) || OR.getValue().equals(value)){
			return true;
		}
		return false;
	}
	
	/**
	 * Null, empty or unknown strings resolve to AND rather than to null.
	 */
	public static LogicalType getLogicalType(final String value){
		if(TextUtils.isEmpty(value)){
			return AND;
		}
		for(LogicalType item : LogicalType.values()){
			if(item.getValue().equals(value)){
				return item;
			}
		}
		return AND;
	}

}
