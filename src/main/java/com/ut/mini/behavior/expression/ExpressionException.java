/*
 * Unchecked exception that keeps its own cause field, which getRootCause returns and toString
 * appends.
 */
package com.ut.mini.behavior.expression;

class ExpressionException extends RuntimeException{
	private Throwable cause;

	public ExpressionException() {
		super();
	}

	public ExpressionException(String message) {
		super(message);
	}

	public ExpressionException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}

	public ExpressionException(Throwable cause) {
		this.cause = cause;
	}
	
	
	public Throwable getRootCause(){
		return cause;
	}
	
	@Override
	public String toString(){
		// The text is the message, the cause, or "message: cause" when both are set.
		if(this.getMessage() == null){
			return cause.toString();
		}else if(this.cause == null){
			return this.getMessage();
		}else{
			return this.getMessage() + ": " + cause;
		}
	}

}
