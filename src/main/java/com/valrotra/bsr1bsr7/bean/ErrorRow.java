/*
 * Holds two text fields; the value setter takes any Object and stores its text, and the getter
 * returns that text.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Column name and reported value shown for one error, in the header or in a data row.
 */
public class ErrorRow implements Serializable {

	private static final long serialVersionUID = -2458016273035514887L;

	private String column;

	private String value;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Evaluation values arrive as Objects, so the value is kept as its text; null stays null.
	 */
	public void setValue(Object value) {
		// An Integer 42 is stored as "42", and a BigDecimal 1.50 as "1.50", because
		// BigDecimal.toString keeps the scale.
		this.value = Objects.toString(value, null);
	}

	@Override
	public String toString() {
		return "ErrorRow [column=" + column + ", value=" + value + "]";
	}

}
