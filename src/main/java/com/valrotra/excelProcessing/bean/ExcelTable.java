/*
 * Describes where and how one table sits in a sheet: name, id, start row and column positions, a
 * transpose flag, the cell positions of its data points, and its element and column lists.
 * Accessors do no validation, and the lists are shared by reference.
 */
package com.valrotra.excelProcessing.bean;

import java.io.Serializable;
import java.util.List;

public class ExcelTable implements Serializable {

	private static final long serialVersionUID = 1504521953145622347L;
	private String tableName;
	private long tableId;
	/**
	 * Both start positions are long and default to 0 until set. This class applies no conversion
	 * or range check.
	 */
	private long startRowPos;
	private long startColumnPos;
	/**
	 * With the accessors isTranspose and setTranspose, JavaBean tools see the property as
	 * transpose.
	 */
	private boolean isTranspose;
	/**
	 * Positions are kept as plain strings, and this class does not parse them or check their
	 * format.
	 */
	private List<String> dataPointCellPos;
	private List<Element> elementList;
	private List<Column> columnList;

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public long getStartRowPos() {
		return startRowPos;
	}

	public void setStartRowPos(long startRowPos) {
		this.startRowPos = startRowPos;
	}

	public long getStartColumnPos() {
		return startColumnPos;
	}

	public void setStartColumnPos(long startColumnPos) {
		this.startColumnPos = startColumnPos;
	}

	public boolean isTranspose() {
		return isTranspose;
	}

	public void setTranspose(boolean isTranspose) {
		this.isTranspose = isTranspose;
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}

	public List<Element> getElementList() {
		return elementList;
	}

	public void setElementList(List<Element> elementList) {
		this.elementList = elementList;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<String> getDataPointCellPos() {
		return dataPointCellPos;
	}

	public void setDataPointCellPos(List<String> dataPointCellPos) {
		this.dataPointCellPos = dataPointCellPos;
	}

}
