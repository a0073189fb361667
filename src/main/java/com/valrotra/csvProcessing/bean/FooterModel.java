package com.valrotra.csvProcessing.bean;

/**
 * <h1>FooterModel Class</h1>
 * <p>
 * <b>Purpose: </b> Hold position of footer element present in csv file
 * 
 */
public class FooterModel {
	
	/**
	 * Position of the footer in the file, plus where its elements sit. Both are null until set.
	 */
	private Integer footerPos;
	private FooterElementModel footerElementModel;
	
	public Integer getFooterPos() {
		return footerPos;
	}

	public void setFooterPos(Integer footerPos) {
		this.footerPos = footerPos;
	}

	public FooterElementModel getFooterElementModel() {
		return footerElementModel;
	}

	public void setFooterElementModel(FooterElementModel footerElementModel) {
		this.footerElementModel = footerElementModel;
	}

	@Override
	public String toString() {
		return "FooterModel [footerPos=" + footerPos + ", footerElementModel=" + footerElementModel + "]";
	}
}
