/*
 * Serializable wrapper around a list of FormulaView items; the list starts empty rather than null,
 * but the setter can replace it with any list, including null.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluationEngineJson implements Serializable {

	private static final long serialVersionUID = 6215095630593170426L;

	private List<FormulaView> formulaView = new ArrayList<FormulaView>();

	public List<FormulaView> getFormulaView() {
		return formulaView;
	}

	public void setFormulaView(List<FormulaView> formulaView) {
		this.formulaView = formulaView;
	}
}
