/*
 * True only when the looked-up value is null.
 */
package com.ut.mini.behavior.expression;

class NotExistsOperator extends ExistsOperator {

	@Override
	public boolean test(Object operand1, Object operand2) {		
		return !super.test(operand1, operand2);
	}

}
