/*
 * Implements "<" with a null guard before delegating to NumericCompareOperator, which chooses a
 * decimal, double or integer comparison.
 */
package com.ut.mini.behavior.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

class LessThanOperator extends NumericCompareOperator{
	

	@Override
	public boolean test(Object operand1, Object operand2)
			throws ExpressionException {
		// Identical references, including two nulls, can never be strictly less.
		if (operand1 == operand2){
			return false;
		}

		if (operand1 == null || operand2 == null){
			return false;
		}
		
		return super.test(operand1, operand2);
	}


	public boolean compareDoubles(double value1, double value2) {
		return value1 < value2;
	}


	public boolean compareDecimals(BigDecimal bigDecimal1,
			BigDecimal bigDecimal2) {
		// compareTo ignores scale, so 2.00 is not less than 2.0.
		return bigDecimal1.compareTo(bigDecimal2) < 0;

	}


	public boolean compareIntegers(BigInteger bigInteger1,
			BigInteger bigInteger2) {
		return bigInteger1.compareTo(bigInteger2) < 0;

	}

}
