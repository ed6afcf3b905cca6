/*
 * Tests whether a string value matches any entry in an expected list, where "%" works as a prefix
 * or suffix wildcard.
 */
package com.ut.mini.behavior.expression;

import java.util.List;

import logging.Logger;

class InOperator extends CompareOperator {

	@Override
	public boolean test(Object operand1, Object operand2) {
		if(operand1 == null) return false;
		String value = null;
		// Non-string values and non-list expectations fail rather than being converted.
		if(operand1 instanceof String == false){
			return false;
		}
		value = (String)operand1;
		if(operand2 instanceof List == false){
			return false;
		}
		List<String> arrayValue = null;
		try {
			arrayValue = (List<String>)operand2;
		} catch (Exception e) {
			Logger.logError("InOperator", e);
			return false;
		}
		// An empty list never matches.
		if(arrayValue == null || arrayValue.size() < 1){
			return false;
		}
		// a leading or trailing "%" acts as a wildcard
		for (String item: arrayValue) {
			if(item.length() > 1 && item.startsWith("%") && item.endsWith("%")){
				if(value.contains(item.substring(1, item.length() - 1))){
					return true;
				}
			}else if(item.startsWith("%")){
				if(value.endsWith(item.substring(1, item.length()))){
					return true;
				}
			}else if(item.endsWith("%")){
				if(value.startsWith(item.substring(0, item.length() - 1))){
					return true;
				}
			}else{
				if(value.equals(item)){
					return true;
				}
			}
		}
		return false;
	}

}
