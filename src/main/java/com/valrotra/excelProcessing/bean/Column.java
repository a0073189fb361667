/*
 * columnId is a primitive long, so an unset value reads 0, which falls outside the 1-based range
 * where column A is 1 and B is 2.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;

/**
 * Column of a table: columnId is its 1-based sheet column number, columnTag the tag its cells get.
 */
public class Column implements Serializable {

	private static final long serialVersionUID = -7725315869305474140L;
	private long columnId;
	private String columnTag;

	public long getColumnId() {
		return columnId;
	}

	public void setColumnId(long columnId) {
		this.columnId = columnId;
	}

	public String getColumnTag() {
		return columnTag;
	}

	public void setColumnTag(String columnTag) {
		this.columnTag = columnTag;
	}

}
