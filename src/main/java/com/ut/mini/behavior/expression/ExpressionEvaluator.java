/*
 * Evaluates a tree of Data conditions against either a ContextData or a plain string map. Nodes
 * with a dataList combine their children with AND or OR. Leaves pick a CompareOperator by name and
 * test the value found at the KeyMapper-mapped key against the leaf's expected value. One shared
 * instance is reached through getInstance.
 */
package com.ut.mini.behavior.expression;

import com.ut.mini.behavior.data.Data;
import com.ut.mini.behavior.data.LogicalType;
import tracker.ContextData;
import mapper.KeyMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionEvaluator {
	
	/**
	 * Operator name to comparison; filled once in the constructor and only read afterwards.
	 */
	private Map<String,CompareOperator> operators;

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static ExpressionEvaluator instance = new ExpressionEvaluator();
    }
	
	private ExpressionEvaluator(){
		operators = new HashMap<String,CompareOperator>();

		operators.put("eq", new EqualsOperator());
	    operators.put("!eq", new NotEqualsOperator());
	    operators.put(">", new GreaterThanOperator());
	    operators.put(">=", new GreaterOrEqualOperator());
	    operators.put("<", new LessThanOperator());
	    operators.put("<=",  new LessOrEqualOperator());
	    operators.put("==", new StrictEqualsOperator());
	    operators.put("in", new InOperator());
	    operators.put("!in", new NotInOperator());
	    operators.put("ek", new ExistsOperator());
	    operators.put("!ek", new NotExistsOperator());
	}
	
	
	public boolean evaluate(Data expression, ContextData context){
		boolean result = false;
		// A missing expression or context yields false rather than throwing.
		if(expression == null || context == null){
			return false;
		}
		List<Data> items = expression.dataList;
		if(items != null){
			String logicalOp = expression.operator;
			// A group with no operator defaults to AND, and "and" and "or" are matched ignoring
			// case.
			if(logicalOp == null){
				logicalOp = LogicalType.AND.getValue();
			}
			if(logicalOp.equalsIgnoreCase(LogicalType.AND.getValue())){
				// AND stops at the first false child, and an empty list returns true.
				for(Data item : items){
					result = evaluate(item, context);
					if(result == false){
						return false;
					}
				}
				return true;
			}
			// OR stops at the first true child; an empty list, or an operator other than and/or,
			// falls through to false.
			if(logicalOp.equalsIgnoreCase(LogicalType.OR.getValue())){
				for(Data item : items){
					result = evaluate(item, context);
					if(result == true){
						return true;
					}
				}
			}
			return false;
		}
		
		// For a leaf, the key goes through KeyMapper before lookup, and an unknown operator name
		// leaves the result false.
		CompareOperator operator = operators.get(expression.operator);
		if(operator != null){
			result = operator.test(context.getValue(KeyMapper.getInstance().map(expression.key)), expression.value);
		}
		return result;
	}
	
/**
 * Same logic as evaluate, but leaf values come from a string map, so numeric operators always see
 * a String on the left.
 */
public boolean evaluateWithMap(Data expression, Map<String, String> map){
		
		boolean result = false;
		if(expression == null || map == null){
			return false;
		}
		List<Data> items = expression.dataList;
		if(items != null){
			String logicalOp = expression.operator;
			if(logicalOp == null){
				logicalOp = LogicalType.AND.getValue();
			}
			if(logicalOp.equalsIgnoreCase(LogicalType.AND.getValue())){
				for(Data item : items){
					result = evaluateWithMap(item, map);
					if(result == false){
						return false;
					}
				}
				return true;
			}
			if(logicalOp.equalsIgnoreCase(LogicalType.OR.getValue())){
				for(Data item : items){
					result = evaluateWithMap(item, map);
					if(result == true){
						return true;
					}
				}
			}
			return false;
		}
		
		CompareOperator operator = operators.get(expression.operator);
		if(operator != null){
			result = operator.test(map.get(KeyMapper.getInstance().map(expression.key)), expression.value);
		}
		return result;
	}
	
	
	
	
	public static ExpressionEvaluator getInstance(){
		return InstanceHolder.instance;
	}

}
