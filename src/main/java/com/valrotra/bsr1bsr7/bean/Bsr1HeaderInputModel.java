/*
 * Describes how the header line of a BSR 1 file is to be split and checked, and records the
 * outcome. The settings give the split character, the expected ending, HeaderDetail entries keyed
 * by Integer, the start, end and reporting date positions, the total cell count, an identifier and
 * error codes. The results say whether the header and its format are valid and whether it was
 * split with an invalid identifier. The class only stores these values, and toString prints every
 * field in one line.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.Map;

public class Bsr1HeaderInputModel implements Serializable {
	
	private static final long serialVersionUID = -5681523950699167386L;

	/**
	 * This is a String rather than a char, so it can hold more than one character, and it is null
	 * until set.
	 */
	private String splitChar;

	private String endsWith;

	/**
	 * The map is held by reference and is null until setHeaderDetail is called.
	 */
	private Map<Integer, HeaderDetail> headerDetail;
	
	private String returnCode;
	
	/**
	 * These three positions and totalCellPosotionInHeader are boxed Integers with no default. They
	 * are null until set, and unboxing one before then throws NullPointerException.
	 */
	private Integer startDatePosition;
	
	private Integer endDatePosition;
	
	private Integer reportingDatePosition;
	
	private Integer totalCellPosotionInHeader;
	
	/**
	 * Like the other two Boolean flags, this starts as null rather than false. A check written as
	 * if (model.getIsValidHeader()) therefore throws NullPointerException before any setter runs,
	 * while Boolean.TRUE.equals(...) treats an unset flag as false.
	 */
	private Boolean isValidHeader;
	
	private Boolean isValidHeaderFormat;
	
	private String errorCodeIfHeaderNotValid;
	
	private String errorCodeIfSplittedWithInvalidIdentifier;
	
	private String identifier;
	
	/**
	 * Because the getter is getIs..., bean tools name this property
	 * isHeaderSplittedWithInvalidIdentifirer, spelled exactly as it stands.
	 */
	private Boolean isHeaderSplittedWithInvalidIdentifirer;
	
	private String entityCodeInFileDetails;
	
	private String headerFileType;
	
	private String returnPropValue;
	
	public String getReturnPropValue() {
		return returnPropValue;
	}

	public void setReturnPropValue(String returnPropValue) {
		this.returnPropValue = returnPropValue;
	}

	public String getHeaderFileType() {
		return headerFileType;
	}

	public void setHeaderFileType(String headerFileType) {
		this.headerFileType = headerFileType;
	}

	public String getEntityCodeInFileDetails() {
		return entityCodeInFileDetails;
	}

	public void setEntityCodeInFileDetails(String entityCodeInFileDetails) {
		this.entityCodeInFileDetails = entityCodeInFileDetails;
	}

	public String getErrorCodeIfHeaderNotValid() {
		return errorCodeIfHeaderNotValid;
	}

	public void setErrorCodeIfHeaderNotValid(String errorCodeIfHeaderNotValid) {
		this.errorCodeIfHeaderNotValid = errorCodeIfHeaderNotValid;
	}

	public String getErrorCodeIfSplittedWithInvalidIdentifier() {
		return errorCodeIfSplittedWithInvalidIdentifier;
	}

	public void setErrorCodeIfSplittedWithInvalidIdentifier(String errorCodeIfSplittedWithInvalidIdentifier) {
		this.errorCodeIfSplittedWithInvalidIdentifier = errorCodeIfSplittedWithInvalidIdentifier;
	}

	public Boolean getIsHeaderSplittedWithInvalidIdentifirer() {
		return isHeaderSplittedWithInvalidIdentifirer;
	}

	public void setIsHeaderSplittedWithInvalidIdentifirer(Boolean isHeaderSplittedWithInvalidIdentifirer) {
		this.isHeaderSplittedWithInvalidIdentifirer = isHeaderSplittedWithInvalidIdentifirer;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Boolean getIsValidHeaderFormat() {
		return isValidHeaderFormat;
	}

	public void setIsValidHeaderFormat(Boolean isValidHeaderFormat) {
		this.isValidHeaderFormat = isValidHeaderFormat;
	}

	public Boolean getIsValidHeader() {
		return isValidHeader;
	}

	public void setIsValidHeader(Boolean isValidHeader) {
		this.isValidHeader = isValidHeader;
	}

	public Integer getTotalCellPosotionInHeader() {
		return totalCellPosotionInHeader;
	}

	public void setTotalCellPosotionInHeader(Integer totalCellPosotionInHeader) {
		this.totalCellPosotionInHeader = totalCellPosotionInHeader;
	}

	public Integer getReportingDatePosition() {
		return reportingDatePosition;
	}

	public void setReportingDatePosition(Integer reportingDatePosition) {
		this.reportingDatePosition = reportingDatePosition;
	}

	public Integer getStartDatePosition() {
		return startDatePosition;
	}

	public void setStartDatePosition(Integer startDatePosition) {
		this.startDatePosition = startDatePosition;
	}

	public Integer getEndDatePosition() {
		return endDatePosition;
	}

	public void setEndDatePosition(Integer endDatePosition) {
		this.endDatePosition = endDatePosition;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getSplitChar() {
		return splitChar;
	}

	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}

	public String getEndsWith() {
		return endsWith;
	}

	public void setEndsWith(String endsWith) {
		this.endsWith = endsWith;
	}

	public Map<Integer, HeaderDetail> getHeaderDetail() {
		return headerDetail;
	}

	public void setHeaderDetail(Map<Integer, HeaderDetail> headerDetail) {
		this.headerDetail = headerDetail;
	}

	@Override
	public String toString() {
		// Builds the text by concatenating every field in declaration order. headerDetail prints
		// through the map's own toString, and unset fields print as "null".
		return "Bsr1HeaderInputModel [splitChar=" + splitChar + ", endsWith=" + endsWith + ", headerDetail="
				+ headerDetail + ", returnCode=" + returnCode + ", startDatePosition=" + startDatePosition
				+ ", endDatePosition=" + endDatePosition + ", reportingDatePosition=" + reportingDatePosition
				+ ", totalCellPosotionInHeader=" + totalCellPosotionInHeader + ", isValidHeader=" + isValidHeader
				+ ", isValidHeaderFormat=" + isValidHeaderFormat + ", errorCodeIfHeaderNotValid="
				+ errorCodeIfHeaderNotValid + ", errorCodeIfSplittedWithInvalidIdentifier="
				+ errorCodeIfSplittedWithInvalidIdentifier + ", identifier=" + identifier
				+ ", isHeaderSplittedWithInvalidIdentifirer=" + isHeaderSplittedWithInvalidIdentifirer
				+ ", entityCodeInFileDetails=" + entityCodeInFileDetails + ", headerFileType=" + headerFileType
				+ ", returnPropValue=" + returnPropValue + "]";
	}
	
	
}
