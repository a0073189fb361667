/*
 * Links one return to a formula file name and a JSON_TO_READ_FILE string, stored as a row of
 * TBL_RETURN_FILE_FORMAT_MAP with an active flag. The database assigns the id on insert, and
 * fileFormatIdString travels only in memory. Accessors read and write fields directly.
 */
package com.valrotra.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "TBL_RETURN_FILE_FORMAT_MAP")
public class ReturnFileFormatMap implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY means the database column produces the value at insert, so the id stays null on a
	 * new object until it is persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "RETURN_FILE_FORMAT_MAP_ID")
	private Long returnFileFormatMapId;

	/**
	 * No fetch type is given, so the JPA default for many-to-one (eager) applies. No cascade is
	 * given, so persisting or removing this row does not persist or remove the referenced Return.
	 */
	@ManyToOne
	@JoinColumn(name = "RETURN_ID_FK")
	private com.valrotra.bean.Return returnBean;

	@Column(name = "FORMULA_FILE_NAME")
	private String formulaFileName;

	@Column(name = "JSON_TO_READ_FILE")
	private String jsonToReadFile;

	/**
	 * Primitive boolean, so a newly built mapping is inactive (false) until setActive(true) is
	 * called.
	 */
	@Column(name = "IS_ACTIVE")
	private boolean isActive;

	/**
	 * Excluded from persistence: it is never written to or read from the table, so it is empty
	 * again after any reload.
	 */
	@Transient
	private String fileFormatIdString;

	public String getJsonToReadFile() {
		return jsonToReadFile;
	}

	public void setJsonToReadFile(String jsonToReadFile) {
		this.jsonToReadFile = jsonToReadFile;
	}

	public com.valrotra.bean.Return getReturnBean() {
		return returnBean;
	}

	public void setReturnBean(com.valrotra.bean.Return returnBean) {
		this.returnBean = returnBean;
	}

	public String getFormulaFileName() {
		return formulaFileName;
	}

	public void setFormulaFileName(String formulaFileName) {
		this.formulaFileName = formulaFileName;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public Long getReturnFileFormatMapId() {
		return returnFileFormatMapId;
	}

	public void setReturnFileFormatMapId(Long returnFileFormatMapId) {
		this.returnFileFormatMapId = returnFileFormatMapId;
	}

	public String getFileFormatIdString() {
		return fileFormatIdString;
	}

	public void setFileFormatIdString(String fileFormatIdString) {
		this.fileFormatIdString = fileFormatIdString;
	}

	/**
	 * Embeds returnBean through its own toString, so this output, and its cost, depend on what
	 * Return prints.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("ReturnFileFormatMap [returnFileFormatMapId=").append(returnFileFormatMapId)
				.append(", returnBean=").append(returnBean).append(", formulaFileName=").append(formulaFileName)
				.append(", jsonToReadFile=").append(jsonToReadFile).append(", isActive=").append(isActive)
				.append(", fileFormatIdString=").append(fileFormatIdString).append("]").toString();
	}

}
