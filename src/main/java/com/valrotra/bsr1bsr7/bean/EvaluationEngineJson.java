/*
 * Wraps one list of FormulaView objects. The list starts as an empty ArrayList, so the getter
 * returns non-null until the setter is given null. The getter hands back that same list, so
 * callers can add entries to it in place.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.valrotra.bean.FormulaView;

public class EvaluationEngineJson implements Serializable{

	private static final long serialVersionUID = 6215095630593170426L;
	private List<FormulaView> formulaView = new ArrayList<FormulaView>();

	public List<FormulaView> getFormulaView() {
		return formulaView;
	}

	public void setFormulaView(List<FormulaView> formulaView) {
		this.formulaView = formulaView;
	}
}
