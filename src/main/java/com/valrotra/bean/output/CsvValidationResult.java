/*
 * Pairs a formula type with the list of CsvElement objects it covers, so the two can be kept and
 * serialized as one result record.
 */
package com.valrotra.bean.output;

import com.valrotra.bean.CsvElement;

import java.io.Serializable;
import java.util.List;

public class CsvValidationResult implements Serializable {

	private static final long serialVersionUID = 8144659810961953768L;

	private String formulaType;

	private List<CsvElement> element;

	public String getFormulaType() {
		return formulaType;
	}

	public void setFormulaType(String formulaType) {
		// Calls String.trim directly, so passing null throws NullPointerException instead of
		// storing null.
		this.formulaType = formulaType.trim();
	}

	public List<CsvElement> getElement() {
		return element;
	}

	public void setElement(List<CsvElement> element) {
		this.element = element;
	}

	@Override
	public String toString() {
		return "ValidationResult [formulaType=" + formulaType + ", element=" + element + "]";
	}

}
