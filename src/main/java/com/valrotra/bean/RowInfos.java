/*
 * JAXB fills rowInfoList through this getter and setter pair. When there are no rowInfo children
 * the list may stay null, so readers should check it before iterating.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The rowInfos child of a validationFormula. Each repeated rowInfo child becomes one entry of the
 * list.
 */
public class RowInfos implements Serializable {

	private static final long serialVersionUID = 5260913377804715526L;

	private List<RowInfo> rowInfoList;

	@XmlElement(name = "rowInfo")
	public List<RowInfo> getRowInfoList() {
		return rowInfoList;
	}

	public void setRowInfoList(List<RowInfo> rowInfoList) {
		this.rowInfoList = rowInfoList;
	}

}
