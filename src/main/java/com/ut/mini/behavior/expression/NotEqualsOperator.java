/*
 * Negates EqualsOperator, so a non-string left operand counts as not equal.
 */
package com.ut.mini.behavior.expression;

class NotEqualsOperator extends EqualsOperator {
	
	
	@Override
	public boolean test(Object operand1, Object operand2) {
			
		return !super.test(operand1, operand2);
	}

}
