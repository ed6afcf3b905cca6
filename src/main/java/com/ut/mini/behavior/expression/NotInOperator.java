/*
 * Negates InOperator, so non-string values or non-list expectations pass.
 */
package com.ut.mini.behavior.expression;

class NotInOperator extends InOperator {
	@Override
	public boolean test(Object operand1, Object operand2) {
		return !super.test(operand1, operand2);
	}

}
