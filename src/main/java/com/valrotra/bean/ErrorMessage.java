/*
 * A one-field holder whose errorCode stays null until set; nothing here checks, trims or maps the
 * text it is given.
 */
package com.valrotra.bean;

import java.io.Serializable;

/**
 * A message attached to a FormulaView whose evaluation failed. errorCode holds the text of the
 * exception that stopped the evaluation.
 */
public class ErrorMessage implements Serializable {

	private static final long serialVersionUID = 7021558147730961442L;

	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
