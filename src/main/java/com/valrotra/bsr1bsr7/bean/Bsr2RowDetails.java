/*
 * Pairs the raw text of one row with its row number.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;

public class Bsr2RowDetails implements Serializable{

	private static final long serialVersionUID = -8083489468909740194L;
	
	private String row;
	
	/**
	 * This is a primitive long, so it reads 0 until setRowNumber is called.
	 */
	private long rowNumber;

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public long getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(long rowNumber) {
		this.rowNumber = rowNumber;
	}

}
