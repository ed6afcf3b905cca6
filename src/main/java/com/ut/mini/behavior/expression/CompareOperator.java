/*
 * Common base for the comparisons that ExpressionEvaluator selects by operator name.
 */
package com.ut.mini.behavior.expression;

abstract class CompareOperator {
	public abstract boolean test(Object operand1, Object operand2);

}
