/*
 * Shared numeric path for the ordering operators. The type of the expected right operand chooses
 * the comparison, NumberUtils coerces both operands to that type, and the subclass hook decides
 * the ordering.
 */
package com.ut.mini.behavior.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

abstract class NumericCompareOperator extends CompareOperator {
	@Override
	public boolean test(Object operand1, Object operand2) throws ExpressionException {
		// The checks run in order: BigDecimal, then Float/Double, then BigInteger, then
		// Byte/Short/Character/Integer/Long compared as doubles. Any other right operand, e.g. the
		// String "5", returns false.
		if (operand2 instanceof BigDecimal){
			BigDecimal bigDecimal1 = (BigDecimal)NumberUtils.convertObject(operand1, BigDecimal.class);
			BigDecimal bigDecimal2 = (BigDecimal)NumberUtils.convertObject(operand2, BigDecimal.class);
			return compareDecimals(bigDecimal1, bigDecimal2);
		} else if(NumberUtils.isFloatingPoint(operand2)){
			Double double1 = (Double)NumberUtils.convertObject(operand1, Double.class);
			Double double2 = (Double)NumberUtils.convertObject(operand2, Double.class);
			return compareDoubles(double1.doubleValue(), double2.doubleValue());
		} else if (operand2 instanceof BigInteger){
			BigInteger bigInteger1 = (BigInteger)NumberUtils.convertObject(operand1, BigInteger.class);
			BigInteger bigInteger2 = (BigInteger)NumberUtils.convertObject(operand2, BigInteger.class);
			return compareIntegers(bigInteger1, bigInteger2);
		} else {
			if(NumberUtils.isIntegral(operand2) == false){
				return false;
			}
			// Because the left operand is coerced, a left string "abc" becomes 0.0, so "abc" > -1
			// is true.
			Double double1 = (Double)NumberUtils.convertObject(operand1, Double.class);
			Double double2 = (Double)NumberUtils.convertObject(operand2, Double.class);
			return compareDoubles(double1.doubleValue(), double2.doubleValue());
		}
	}
	
	public abstract boolean compareDoubles(double value1, double value2);
	
	public abstract boolean compareDecimals(BigDecimal bigDecimal1, BigDecimal bigDecimal2);
	
	public abstract boolean compareIntegers(BigInteger bigInteger1, BigInteger bigInteger2);


}
