/*
 * Binds one validationFormula element: id, formula type, table code and the two availability flags
 * are attributes, element children become CsvElement entries, and a single rowInfos child becomes
 * a RowInfos. Only setFormulaType passes its value through CsvUtility.trim; the other setters
 * store what they receive.
 */
package com.valrotra.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class CsvValidationFormula implements Serializable 
{
	private static final long serialVersionUID = -9178538518821253723L;
	
	/**
	 * A primitive int, so a formula without an id attribute gets 0, which cannot be told apart
	 * from an explicit 0.
	 */
	private int id;
	private String formulaType;
	private List<CsvElement> element;
	private String tableCode;
	/**
	 * Both availability flags are kept as the strings read from XML, not parsed to booleans, so
	 * callers compare text.
	 */
	private String totalRowCountAvailable;
	private String grandTotalAvailable;
	private RowInfos rowInfos;
	
	@XmlElement(name = "rowInfos")
	public RowInfos getRowInfos() {
		return rowInfos;
	}

	public void setRowInfos(RowInfos rowInfos) {
		this.rowInfos = rowInfos;
	}

	@XmlAttribute
	public int getId() 
	{
		return id;
	}
	
	public void setId(int id) 
	{
		this.id = id;
	}
	
	@XmlAttribute
	public String getFormulaType() 
	{
		return formulaType;
	}
	
	public void setFormulaType(String formulaType) 
	{
		this.formulaType = CsvUtility.trim(formulaType);
	}
	
	@XmlElement(name="element")
	public List<CsvElement> getElement() 
	{
		return element;
	}
	
	/**
	 * Keeps the given list by reference; each entry is one CsvElement bound from an element child.
	 */
	public void setElement(List<CsvElement> element) 
	{
		this.element = element;
	}
	
	@XmlAttribute(name="tableCode")
	public String getTableCode() 
	{
		return tableCode;
	}
	
	public void setTableCode(String tableCode) 
	{
		this.tableCode = tableCode;
	}
	
	@XmlAttribute(name="totalRowCountAvailable")
	public String getTotalRowCountAvailable() 
	{
		return totalRowCountAvailable;
	}
	
	public void setTotalRowCountAvailable(String totalRowCountAvailable) 
	{
		this.totalRowCountAvailable = totalRowCountAvailable;
	}
	
	@XmlAttribute(name="grandTotalAvailable")
	public String getGrandTotalAvailable() 
	{
		return grandTotalAvailable;
	}
	public void setGrandTotalAvailable(String grandTotalAvailable) 
	{
		this.grandTotalAvailable = grandTotalAvailable;
	}

	/**
	 * rowInfos is not printed, so logged output omits the row information.
	 */
	@Override
	public String toString() {
		return "CsvValidationFormula [id=" + id + ", formulaType=" + formulaType + ", element=" + element + ", tableCode=" + tableCode + ", totalRowCountAvailable="
				+ totalRowCountAvailable + ", grandTotalAvailable=" + grandTotalAvailable + "]";
	}
	
}
