/*
 * Classifies boxed numbers and coerces any operand into a requested numeric class for the
 * comparison operators. convertObject is the entry point: it maps null, "", Boolean and
 * unparseable strings to zero, a character to its code, numbers through convertNumber and strings
 * through parseNumber. For the eight supported classes the result is boxed in exactly the
 * requested class, which lets callers cast it directly.
 */
package com.ut.mini.behavior.expression;

import java.math.BigDecimal;
import java.math.BigInteger;

class NumberUtils {

    public static final int ZERO;
    /**
     * Integer 0, the fallback used whenever a value or target class cannot be handled.
     */
    private static final Number  ZERO_NUMBER;

    static {
        ZERO = 0;
        ZERO_NUMBER = new Integer(ZERO);
    }
	/**
	 * Only Float and Double instances count, so BigDecimal is handled separately by callers.
	 */
	public static boolean isFloatingPoint(Object object){
		if (object == null){
			return false;
		}
		 
		boolean rv;
        Class cls = object.getClass();

        rv = (cls == Float.class)
             || (cls == Float.TYPE)
             || (cls == Double.class)
             || (cls == Double.TYPE);
        
        return rv;
	}
	
	/**
	 * Byte, Short, Character, Integer and Long count; BigInteger does not, and Character counts
	 * even though it is not a Number.
	 */
	public static boolean isIntegral(Object object){
		if (object == null){
			return false;
		}
		 
		boolean rv;
        Class cls = object.getClass();
        
        rv = (cls == Byte.class)
                || (cls == Byte.TYPE)
                || (cls == Short.class)
                || (cls == Short.TYPE)
                || (cls == Character.class)
                || (cls == Character.TYPE)
        		|| (cls == Integer.class)
        		|| (cls == Integer.TYPE)
        		|| (cls == Long.class)
        		|| (cls == Long.TYPE);

        return rv;

	}
	
	/**
	 * Narrowing uses the Number xxxValue methods, so values truncate or wrap: 300 to Byte gives
	 * 44, and 3.9 to Integer or BigInteger gives 3. A BigDecimal built from a double keeps the
	 * double's exact binary value, e.g. 0.1 becomes
	 * 0.1000000000000000055511151231257827021181583404541015625. An unknown target class gives
	 * Integer 0.
	 */
	static Number convertNumber(Number number, Class toType ) throws ExpressionException{
        if ((toType == Byte.class) || (toType == Byte.TYPE)){
        	return number.byteValue();
        }
        if ((toType == Short.class) || (toType == Short.TYPE)) {
            return number.shortValue();
        }
        if ((toType == Integer.class) || (toType == Integer.TYPE)) {
            return number.intValue();
        }
        if ((toType == Long.class) || (toType == Long.TYPE)) {
            return number.longValue();
        }
        if ((toType == Float.class) || (toType == Float.TYPE)) {
            return number.floatValue();
        }
        if ((toType == Double.class) || (toType == Double.TYPE)) {
            return number.doubleValue();
        }
        if (toType == BigInteger.class) {
            if (number instanceof BigDecimal) {
                return ((BigDecimal) number).toBigInteger();
            } else {
                return BigInteger.valueOf(number.longValue());
            }
        }
        if (toType == BigDecimal.class) {
            if (number instanceof BigInteger) {
                return new BigDecimal((BigInteger) number);
            } else {
                return new BigDecimal(number.doubleValue());
            }
        }

        return ZERO_NUMBER;
    }
	
	
		
	/**
	 * The order matters: Character and Boolean are handled before the Number check, an object
	 * already of the target class is returned unchanged, and only then are numbers converted or
	 * strings parsed. For example, "12.5" to Double gives 12.5, "abc" gives 0.0, Boolean true
	 * gives 0 and 'A' gives 65.
	 */
	public static Number convertObject(Object object, Class toType ) throws ExpressionException{
		// Null and the empty string count as zero in the target class, e.g. 0.0 for Double.
		if (object == null || "".equals(object)) return convertNumber(ZERO_NUMBER, toType);
		
		if (object instanceof Character){
			return convertNumber(new Short((short)(((Character)object).charValue())), toType);
		}
		
		if (object instanceof  Boolean){
			return convertNumber(ZERO_NUMBER, toType);
		}
		
		if (object.getClass() == toType){ 
			return (Number)object;
		}
		
		if (object instanceof Number){
			return convertNumber((Number)object, toType);
		}
		
		if (object instanceof String){
			try {
				return parseNumber((String)object, toType);
			} catch (Exception e) {
				// Unparseable text becomes zero instead of propagating the parse exception.
				return convertNumber(ZERO_NUMBER, toType);
			}
			
		}
		
		// Any other type, such as a List, is treated as zero.
		return convertNumber(ZERO, toType);
	}
	
	/**
	 * Uses the standard valueOf methods and constructors, which throw NumberFormatException on bad
	 * text. Integral targets reject decimals, so "12.5" as Long fails and convertObject turns it
	 * into 0.
	 */
	static Number parseNumber(String value, Class clz) throws ExpressionException {
		if ((clz == Byte.class) || (clz == Byte.TYPE)) {
            return Byte.valueOf(value);
        }
        if ((clz == Short.class) || (clz == Short.TYPE)) {
            return Short.valueOf(value);
        }
        if ((clz == Integer.class) || (clz == Integer.TYPE)) {
            return Integer.valueOf(value);
        }
        if ((clz == Long.class) || (clz == Long.TYPE)) {
            return Long.valueOf(value);
        }                 
        if ((clz == Float.class) || (clz == Float.TYPE)) {
            return Float.valueOf(value);
        }
        if ((clz == Double.class) || (clz == Double.TYPE)) {
            return Double.valueOf(value);
        }
        if (clz == BigInteger.class) {
            return new BigInteger(value);
        }
        if (clz == BigDecimal.class) {
            return new BigDecimal(value);
        }
        
        return ZERO_NUMBER;
	}

}
