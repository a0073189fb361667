package com.valrotra.exception;

/**
 * Exception for when excel format is invalid
 * 
 */
public class ExcelFormatInvalidException extends Exception {
	
	private static final long serialVersionUID = -3579516876352596129L;

	private Throwable rootCause;

	private String errorMsg;

	/**
	 * Constructor with rootCause and errorMsg specified
	 * 
	 * @param errorMsg
	 * @param rootCause
	 */
	public ExcelFormatInvalidException(String errorMsg, Throwable rootCause) {
		this.errorMsg = errorMsg;
		this.rootCause = rootCause;
	}

	/**
	 * Constructor with errorMsg specified
	 * 
	 * @param errorMsg
	 */
	public ExcelFormatInvalidException(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Returns the stored rootCause, not the superclass cause, so it is null after the message-only
	 * constructor.
	 */
	@Override
	public Throwable getCause() {
		return rootCause;
	}

	/**
	 * errorMsg is not passed to Exception, so read the message here rather than through
	 * getMessage().
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

}
