/*
 * Serializable bean of integer length limits paired with an error code: an overall maximum and
 * minimum plus one length each for file types D, I, R, F and N. Fields are boxed Integers, so an
 * unset limit is null rather than zero.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;

public class RowDataLengthMax implements Serializable {

	/**
	 * Fixed serialization version id; changing it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 1123854882826081983L;

	/**
	 * Unboxing this into an int while it is null throws NullPointerException, so callers comparing
	 * a length must check for null first. The same holds for every Integer field here.
	 */
	private Integer maxLength;

	private String errorCode;

	/**
	 * There is one slot per file-type letter. Choosing the right slot is left to the caller, since
	 * nothing here maps a type letter to its field.
	 */
	private Integer rowDataLengthForFileTypeD;
	private Integer rowDataLengthForFileTypeI;
	private Integer rowDataLengthForFileTypeR;
	private Integer rowDataLengthForFileTypeF;
	private Integer rowDataLengthForFileTypeN;
	private Integer minLength;
	
	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public Integer getRowDataLengthForFileTypeR() {
		return rowDataLengthForFileTypeR;
	}

	public void setRowDataLengthForFileTypeR(Integer rowDataLengthForFileTypeR) {
		this.rowDataLengthForFileTypeR = rowDataLengthForFileTypeR;
	}

	public Integer getRowDataLengthForFileTypeF() {
		return rowDataLengthForFileTypeF;
	}

	public void setRowDataLengthForFileTypeF(Integer rowDataLengthForFileTypeF) {
		this.rowDataLengthForFileTypeF = rowDataLengthForFileTypeF;
	}

	public Integer getRowDataLengthForFileTypeN() {
		return rowDataLengthForFileTypeN;
	}

	public void setRowDataLengthForFileTypeN(Integer rowDataLengthForFileTypeN) {
		this.rowDataLengthForFileTypeN = rowDataLengthForFileTypeN;
	}

	public Integer getRowDataLengthForFileTypeD() {
		return rowDataLengthForFileTypeD;
	}

	public void setRowDataLengthForFileTypeD(Integer rowDataLengthForFileTypeD) {
		this.rowDataLengthForFileTypeD = rowDataLengthForFileTypeD;
	}

	public Integer getRowDataLengthForFileTypeI() {
		return rowDataLengthForFileTypeI;
	}

	public void setRowDataLengthForFileTypeI(Integer rowDataLengthForFileTypeI) {
		this.rowDataLengthForFileTypeI = rowDataLengthForFileTypeI;
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
