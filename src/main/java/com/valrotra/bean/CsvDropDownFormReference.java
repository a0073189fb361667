/*
 * Holds one drop-down reference read from XML as two string attributes. Only the referer id passes
 * through CsvUtility.trim when set; the unique element id is stored exactly as given.
 */
package com.valrotra.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

public class CsvDropDownFormReference implements Serializable
{

	private static final long serialVersionUID = 3591171345668150373L;
	
	private String uniqueEleId; 
	private String dropDownRefererId;
	
	@XmlAttribute
	public String getUniqueEleId()
	{
		return uniqueEleId;
	}
	
	public void setUniqueEleId(String uniqueEleId)
	{
		this.uniqueEleId = uniqueEleId;
	}
	
	@XmlAttribute
	public String getDropDownRefererId()
	{
		return dropDownRefererId;
	}
	
	public void setDropDownRefererId(String dropDownRefererId)
	{
		this.dropDownRefererId = CsvUtility.trim(dropDownRefererId);
	}
	
	
	

}
