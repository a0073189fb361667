/*
 * Enum of fixed key strings. getConstantVal returns each constant's own text, which differs from
 * name(): FORMULA_TYPE gives "formulaType" and EQUATION_PAN gives "EQUATION-PAN".
 */
package com.valrotra.constant;

public enum FormulaConstants {
	FORMULA("formula"),
	FORMULA_TYPE("formulaType"),
	EQUATION_PAN("EQUATION-PAN"),
	DATEFORMAT("dateFormat"),
	FORMULATAGVALUE("formulaTagValue"),
	FORMULAVALUES("formulaValues"),
	METHODPARAMETER("methodParameter"),
	EVALUATIONRESULT("evaluationResult"),
	EVALUATIONVALUE("evaluationValue"),
	FALLBACK("fallback"),
	ROUNDINGUPTO("roundingUpTo");
	
	private String name;
	
	private FormulaConstants(String name) {
		this.name = name;
	}

	public String getConstantVal() {
		return name;
	}
}
