/*
 * Equality and hashing depend on returnCode alone. Two instances with the same code are equal and
 * hash alike even when their ids or names differ, so a HashSet keeps only one of them. Both
 * collections use mappedBy, so they are the inverse side: adding a child to them writes nothing
 * until the child's own reference to this Return is set.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * JPA entity for TBL_RETURN. Its templates (taxonomy) and file format maps point back at it
 * through RETURN_ID_FK; toString, equals and hashCode leave both collections out.
 */
@Entity
@Table(name = "TBL_RETURN")
public class Return implements Serializable {

	private static final long serialVersionUID = 4713521982380451876L;

	/**
	 * With IDENTITY the database assigns the id on insert, so a new instance has a null id until
	 * it is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "RETURN_ID")
	private Long returnId;

	@Column(name = "RETURN_CODE")
	private String returnCode;

	@Column(name = "RETURN_NAME")
	private String returnName;

	/**
	 * mappedBy must match the name of the returnIdFk field in ReturnTemplate; renaming that field
	 * means changing this string as well.
	 */
	@OneToMany(mappedBy = "returnIdFk")
	private Set<ReturnTemplate> taxonomy;

	/**
	 * mappedBy must match the name of the returnBean field on the mapped ReturnFileFormatMap side.
	 */
	@OneToMany(mappedBy = "returnBean")
	private List<ReturnFileFormatMap> returnFileFormatMapList;

	public Long getReturnId() {
		return returnId;
	}

	public void setReturnId(Long returnId) {
		this.returnId = returnId;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
	}

	public Set<ReturnTemplate> getTaxonomy() {
		return taxonomy;
	}

	public void setTaxonomy(Set<ReturnTemplate> taxonomy) {
		this.taxonomy = taxonomy;
	}

	public List<ReturnFileFormatMap> getReturnFileFormatMapList() {
		return returnFileFormatMapList;
	}

	public void setReturnFileFormatMapList(List<ReturnFileFormatMap> returnFileFormatMapList) {
		this.returnFileFormatMapList = returnFileFormatMapList;
	}

	/**
	 * Built from the return code alone, as equals is.
	 */
	@Override
	public int hashCode() {
		// A null code gives 31; otherwise the result is 31 plus the code's hash, so "A" (hash 65)
		// gives 96. Any int overflow just wraps around.
		return 31 + (returnCode == null ? 0 : returnCode.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Using getClass instead of instanceof means an instance of any subclass, such as a JPA
		// proxy, is never equal to a plain Return.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Return other = (Return) obj;
		return returnCode == null ? other.returnCode == null : returnCode.equals(other.returnCode);
	}

	@Override
	public String toString() {
		// ReturnTemplate.toString prints its Return, so printing the templates here would make the
		// two call each other without end; it would also load the lazy collections.
		return "Return [returnId=" + returnId + ", returnCode=" + returnCode + ", returnName=" + returnName + "]";
	}

}
