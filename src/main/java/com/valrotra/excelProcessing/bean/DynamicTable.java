/*
 * Describes one table: its label, numeric id, three layout flags for language axis, repeating and
 * transposing, and its DataInfo. It is a bean without validation.
 */
package com.valrotra.excelProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

/**
 * tableLabel is the only field passed through CsvUtility.trim. The flags default to false and tableId
 * to 0 until set.
 */
public class DynamicTable implements Serializable {

	/**
	 * Kept fixed so that changes to the class which stay compatible still deserialize stored
	 * instances.
	 */
	private static final long serialVersionUID = 1409577411676612154L;
	private String tableLabel;
	private long tableId;
	private boolean langAxis;
	/**
	 * The accessors are isRepeatable and setRepeatable, so JavaBean tools see the property as
	 * repeatable, not isRepeatable.
	 */
	private boolean isRepeatable;
	private boolean isTranspose;
	private DataInfo dataInfo;

	public String getTableLabel() {
		return tableLabel;
	}

	public void setTableLabel(String tableLabel) {
		this.tableLabel = CsvUtility.trim(tableLabel);
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public boolean isLangAxis() {
		return langAxis;
	}

	public void setLangAxis(boolean langAxis) {
		this.langAxis = langAxis;
	}

	public boolean isRepeatable() {
		return isRepeatable;
	}

	public void setRepeatable(boolean isRepeatable) {
		this.isRepeatable = isRepeatable;
	}

	public boolean isTranspose() {
		return isTranspose;
	}

	public void setTranspose(boolean isTranspose) {
		this.isTranspose = isTranspose;
	}

	public DataInfo getDataInfo() {
		return dataInfo;
	}

	/**
	 * dataInfo is stored as the given reference, and null is accepted.
	 */
	public void setDataInfo(DataInfo dataInfo) {
		this.dataInfo = dataInfo;
	}

}
