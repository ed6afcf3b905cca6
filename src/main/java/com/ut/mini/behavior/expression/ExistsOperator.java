/*
 * True whenever the looked-up value is present; the expected value is ignored.
 */
package com.ut.mini.behavior.expression;

class ExistsOperator extends CompareOperator {

	@Override
	public boolean test(Object operand1, Object operand2) {
		return (operand1 != null);
	}

}
