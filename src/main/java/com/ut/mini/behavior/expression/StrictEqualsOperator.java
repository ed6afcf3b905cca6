/*
 * Numeric equality for "==": both operands are coerced to a type chosen from the expected right
 * operand and compared exactly, while nulls and non-numeric expectations fail.
 */
package com.ut.mini.behavior.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

class StrictEqualsOperator extends CompareOperator {

	@Override
	public boolean test(Object operand1, Object operand2) {
		
		if (operand1 == null || operand2 == null){
			return false;
		}
		
		
		if (operand2 instanceof BigDecimal){
			BigDecimal bigDecimal1 = (BigDecimal)NumberUtils.convertObject(operand1, BigDecimal.class);
			BigDecimal bigDecimal2 = (BigDecimal)NumberUtils.convertObject(operand2, BigDecimal.class);
			
			// BigDecimal.equals also compares scale, so 2.0 and 2.00 are not equal here.
			return bigDecimal1.equals(bigDecimal2);
		} else if (NumberUtils.isFloatingPoint(operand2)){
			Double double1 = (Double)NumberUtils.convertObject(operand1, Double.class);
			Double double2 = (Double)NumberUtils.convertObject(operand2, Double.class);
			
			return double1.doubleValue() == double2.doubleValue();
		} else if(operand2 instanceof BigInteger) {
			BigInteger bigInteger1 = (BigInteger)NumberUtils.convertObject(operand1, BigInteger.class);
			BigInteger bigInteger2 = (BigInteger)NumberUtils.convertObject(operand2, BigInteger.class);
			
			return bigInteger1.equals(bigInteger2);
		} else if (NumberUtils.isIntegral(operand2)){
			// Integral expectations compare as long, so a left "12.5" fails to parse and becomes
			// 0, while a left Double 12.9 truncates to 12 and equals 12.
			Long long1 = (Long)NumberUtils.convertObject(operand1, Long.class);
			Long long2 = (Long)NumberUtils.convertObject(operand2, Long.class);
			
			return long1.longValue() == long2.longValue();
		}
		
		return false;
	}

}
