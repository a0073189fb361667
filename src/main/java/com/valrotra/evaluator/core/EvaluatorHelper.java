/*
 * Declares the evaluator's individual checks. Six of them come in pairs, one taking a JSONObject
 * and one a FormulaView: regex, mandatory, length, date, date compare and equation. The bsr1
 * checks take only a FormulaView, mandatoryCheckCrilc takes only a JSONObject, and
 * getDuplicateDataList works on a map of lists.
 */
package com.valrotra.evaluator.core;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.FormulaView;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public interface EvaluatorHelper {
	
	public void evaluateRegex(JSONObject input) throws EvaluationEngineException;
	
	/**
	 * Neither mandatoryCheck form declares EvaluationEngineException, so implementations cannot
	 * throw it or any other checked exception from them.
	 */
	public void mandatoryCheck(JSONObject input) ;
	
	public void lengthCheck(JSONObject input) throws EvaluationEngineException ;
	
	public void dateCheck(JSONObject input) throws EvaluationEngineException;
	
	public void dateCompare(JSONObject input) throws EvaluationEngineException ;
	
	public void evaluateEquation(JSONObject input) throws EvaluationEngineException;

	/**
	 * Unlike its JSONObject pair, this form declares no checked exception.
	 */
	public void evaluateRegex(FormulaView formulaView);
	
	public void mandatoryCheck(FormulaView formulaView) ;
	
	public void lengthCheck(FormulaView formulaView) throws EvaluationEngineException;
	
	public void dateCheck(FormulaView formulaView) throws EvaluationEngineException  ;
	
	
	public void dateCompare(FormulaView formulaView)  throws EvaluationEngineException ;
	
	public void evaluateEquation(FormulaView formulaView) throws EvaluationEngineException ;
	
	public void bsr1CompareFilePrepRefQuarter(FormulaView formulaView) throws EvaluationEngineException ;
	
	public void bsr1StringCompare(FormulaView formulaView) throws EvaluationEngineException;

	public void bsr1StartsEndsWithCheck(FormulaView formulaView) throws EvaluationEngineException;

	public void mandatoryCheckCrilc(JSONObject input);
	
	/**
	 * Takes lists keyed by Long and returns a single list of strings.
	 */
	public List<String> getDuplicateDataList(Map<Long, List<String>> dataMap);
	

}
