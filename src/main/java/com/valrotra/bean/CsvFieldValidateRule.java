/*
 * Forms the root of an XML rule file bound as a fieldValidateRule element: formId is an attribute,
 * each language child becomes a CsvLanguage and each validationFormula child a
 * CsvValidationFormula.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="fieldValidateRule")
public class CsvFieldValidateRule implements Serializable 
{
	private static final long serialVersionUID = -2681654824848305784L;
	
	/**
	 * A primitive int, so a file without a formId attribute reads as 0 rather than null.
	 */
	private int formId;
	private List<CsvLanguage> language;
	private List<CsvValidationFormula> formula;
	
	@XmlAttribute
	public int getFormId() 
	{
		return formId;
	}
	
	public void setFormId(int formId) 
	{
		this.formId = formId;
	}
	
	@XmlElement(name="language")
	public List<CsvLanguage> getLanguage() 
	{
		return language;
	}
	
	public void setLanguage(List<CsvLanguage> language) 
	{
		this.language = language;
	}
	
	/**
	 * The Java property is formula but the XML element name is validationFormula; renaming either
	 * side breaks the binding.
	 */
	@XmlElement(name="validationFormula")
	public List<CsvValidationFormula> getFormula() 
	{
		return formula;
	}
	
	public void setFormula(List<CsvValidationFormula> formula) 
	{
		this.formula = formula;
	}

	@Override
	public String toString() {
		return "CsvFieldValidateRule [formId=" + formId + ", language=" + language + ", formula=" + formula + "]";
	}
	
}
