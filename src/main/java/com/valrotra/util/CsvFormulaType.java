/*
 * Lists the kinds of validation formula, each tied to the code string that names it, and resolves
 * a code back to its constant by scanning the constants in declaration order.
 */
package com.valrotra.util;

public enum CsvFormulaType {

	/**
	 * Codes are camelCase except MISSING_TABLE, whose code repeats its upper-case name; callers
	 * must pass these exact strings, since lookup is case-sensitive.
	 */
	MANDATORY("mandatory"), CHILD_TOTAL("childTotal"), SUMMATION("summation"), REPEAT_SUMMATION("repeatableSummation"), LENGTH_CHK("lengthChk"), REPEAT_CONDITIONS(
			"repeatableConditions"), CONDITIONS("conditions"), REGEX("regex"), SEQUENCE_CHECK("seqChk"), UNIQUE_COL_CHECK(
					"uniqueColChk"), VALUE_STR_CHECK("valueStrChk"), DATE_CHK("dateChk"), MIN_ONE_ELE_MANDATORY(
							"minOneEleMandatory"), MANDATORY_IF("mandatoryIf"), DUPLICATE_CHECK(
									"duplicateCheck"), MANDATORY_IF_CONTAINS("mandatoryIfContains"), CUSTOM_VALIDATION_FORMULA("customValidationFormula"), VALUE_CHK("valueChk"), VALUE_CHK_MANDATORY("valueChkMandatory"), MISSING_TABLE("MISSING_TABLE"), DATE_COMP(
											"dateComp"), ROW_COUNT_COMPARE("rowCountCompare"), ACROSS_ROW_SUMMATION("acrossRowSummation"),
	VALUE_CHK_REQ_BODY("valueChkReqBody"), DUPLICATE_TABLE_CHECK("duplicateTableCheck"), UNIQUE_VALUE_CHECK(
			"uniqueValueCheck"), NUMBER_SEQUENCE_CHECK("numberSequenceCheck"), CONDITIONAL("conditional"), ;

	private final String formulaType;

	public String getFormulaType() {
		return this.formulaType;
	}

	/**
	 * FormulaType enum constructor with parameter same as of FormulaType name
	 * 
	 * @param formulaType
	 */
	CsvFormulaType(String formulaType) {
		this.formulaType = formulaType;
	}

	/**
	 * get Formula Type as ENUM Value
	 *
	 * @param formulaType
	 * 
	 * @return the matching formula type, or null if none matches
	 * 
	 */
	public static CsvFormulaType getFormulaType(String formulaType) {
		for (CsvFormulaType ft : CsvFormulaType.values()) {
			// equals is called on the stored code, so a null argument matches nothing and falls
			// through to null instead of throwing.
			if (ft.getFormulaType().equals(formulaType)) {
				return ft;
			}
		}
		return null;
	}
}
