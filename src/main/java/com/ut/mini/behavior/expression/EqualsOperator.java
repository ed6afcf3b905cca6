/*
 * Loose equality for "eq", which compares the operands as strings.
 */
package com.ut.mini.behavior.expression;

class EqualsOperator extends CompareOperator {
		
	public EqualsOperator() {
		
	}

	@Override
	public boolean test(Object operand1, Object operand2) {
		// Identical references, including two nulls, match at once.
		if (operand1 == operand2){
			return true;
		}
		
		// Null is treated as the empty string, so a missing value equals an expected "" value.
		if (operand1 == null) {
			operand1 = "";
		} 
		
		if (operand2 == null){
			operand2 = "";
		}
		
			
		// only string values on the left side are compared
		if (operand1 instanceof String) {
			String stringValue = "";
			String stringValue2 = "";
			
			if (operand1 instanceof String){
				stringValue = (String)operand1;
			} else {
				try {
					stringValue = operand1.toString();
				} catch (Exception e) {
					
				}
			}
			
			if (operand2 instanceof String){
				stringValue2 = (String)operand2;
			} else {
				try {
					stringValue2 = operand2.toString();
				} catch (Exception e) {
					
				}
			}
			
			return stringValue.equals(stringValue2);
			
		}
		
		// A non-string left operand ends here as false, e.g. Integer 5 against "5".
		return false;
	}

}
