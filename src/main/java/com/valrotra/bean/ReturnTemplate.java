/*
 * Holds one dated version of a Return's template and owns the link to it, so setting returnIdFk is
 * what writes RETURN_ID_FK. Nothing here chooses between versions; each row only carries its own
 * validFromDate together with the formula file name and the JSON data file name.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * JPA entity for TBL_RETURN_TEMPLATE: one version of a Return's taxonomy, in force from
 * validFromDate, naming the formula file and the BSR data JSON file of that version.
 */
@Entity
@Table(name = "TBL_RETURN_TEMPLATE")
public class ReturnTemplate implements Serializable {

	private static final long serialVersionUID = -3390862125749730614L;

	/**
	 * The database assigns this on insert, so it stays null on a new template until it is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "RETURN_TEMPLATE_ID")
	private Long returnTemplateId;

	/**
	 * A ManyToOne with no fetch setting uses the JPA default of EAGER, so the owning Return is
	 * loaded with every template.
	 */
	@ManyToOne
	@JoinColumn(name = "RETURN_ID_FK")
	private Return returnIdFk;

	/**
	 * This is a plain Long column, not a mapped entity, so no join is made for it.
	 */
	@Column(name = "RETURN_TYPE_SECTION_ID")
	private Long returnTypeSectionId;

	@Column(name = "VALID_FROM_DATE")
	private Date validFromDate;

	@Column(name = "FORMULA_FILE_NAME")
	private String formulaFileName;

	@Column(name = "JSON_DATA_FILE_NAME")
	private String jsonDataFileName;

	public Long getReturnTemplateId() {
		return returnTemplateId;
	}

	public void setReturnTemplateId(Long returnTemplateId) {
		this.returnTemplateId = returnTemplateId;
	}

	public Return getReturnIdFk() {
		return returnIdFk;
	}

	public void setReturnIdFk(Return returnIdFk) {
		this.returnIdFk = returnIdFk;
	}

	public Long getReturnTypeSectionId() {
		return returnTypeSectionId;
	}

	public void setReturnTypeSectionId(Long returnTypeSectionId) {
		this.returnTypeSectionId = returnTypeSectionId;
	}

	public Date getValidFromDate() {
		// Returns the stored Date object, which is mutable, so changing it through the getter
		// changes this template's validity date.
		return validFromDate;
	}

	public void setValidFromDate(Date validFromDate) {
		this.validFromDate = validFromDate;
	}

	public String getFormulaFileName() {
		return formulaFileName;
	}

	public void setFormulaFileName(String formulaFileName) {
		this.formulaFileName = formulaFileName;
	}

	public String getJsonDataFileName() {
		return jsonDataFileName;
	}

	public void setJsonDataFileName(String jsonDataFileName) {
		this.jsonDataFileName = jsonDataFileName;
	}

	@Override
	public String toString() {
		// Prints the Return through its own toString, which leaves out its templates, so the two
		// objects never print each other in a loop.
		return "ReturnTemplate [returnTemplateId=" + returnTemplateId + ", returnIdFk=" + returnIdFk
				+ ", returnTypeSectionId=" + returnTypeSectionId + ", validFromDate=" + validFromDate
				+ ", formulaFileName=" + formulaFileName + ", jsonDataFileName=" + jsonDataFileName + "]";
	}

}
