/*
 * Contract for running an evaluation on a JSONObject or a FormulaView. Both methods return
 * nothing, so any result comes from side effects or the exception.
 */
package com.valrotra.evaluator.core;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.FormulaView;

import org.json.simple.JSONObject;

public interface Evaluator {
	
	public void evaluate(JSONObject validationJson) throws EvaluationEngineException;
	
	public void evaluate(FormulaView formulaViewJson) throws EvaluationEngineException;

}
