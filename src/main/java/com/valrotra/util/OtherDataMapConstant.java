/*
 * Gives each constant its JSON key text through getConstantVal; for example, TOTAL_AMOUNT returns
 * "totalAmount".
 */
package com.valrotra.util;

/**
 * Keys of the headerValueValidatorMap in the BSR data model JSON: the header formulas that compare
 * the reported row count and total amount with the ones summed from the data rows.
 */
public enum OtherDataMapConstant {
	TOTAL_ROW_COUNT("totalRowCount"), TOTAL_AMOUNT("totalAmount");

	private String name;

	public String getConstantVal() {
		return this.name;
	}

	OtherDataMapConstant(String name) {
		this.name = name;
	}
}
