/*
 * Sends one formula to the EvaluatorHelper method that matches its formulaType, for either a raw
 * JSONObject or a FormulaView. The helper performs the check and records any result on the object
 * it receives, since these methods return nothing. The two overloads accept different sets of
 * types. The JSON overload handles MANDATORY, MANDATORY_CRILC and EQUATION-PAN. The bean overload
 * handles the BSR checks and STARTS-WITH-ENDS-WITH-CHECK.
 */
package com.valrotra.evaluator.impl;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.FormulaView;
import com.valrotra.evaluator.core.Evaluator;
import com.valrotra.evaluator.core.EvaluatorHelper;

import org.json.simple.JSONObject;

public class EvaluatorImpl implements Evaluator {
	private static final String	FORMULATYPE	= "formulaType";
	EvaluatorHelper				helper;

	public EvaluatorImpl(EvaluatorHelper helper) {
		this.helper = helper;
	}

	/*
	 * Takes JSON as an input and switches based on formula TYPE
	 */
	@Override
	public void evaluate(JSONObject jsonObject) throws EvaluationEngineException {
		// A switch on a null String throws NullPointerException, so formulaType must be present.
		// An unknown type matches no case and leaves the object untouched. EQUATION-PAN uses the
		// same evaluateEquation call as EQUATION and differs only in the insertIntoPanLog and
		// uploadId fields the engine adds.
		switch ((String) jsonObject.get(FORMULATYPE)) {
		case "REGEX":
			helper.evaluateRegex(jsonObject);
			break;
		case "LENGTH-CHECK":
			helper.lengthCheck(jsonObject);
			break;
		case "DATE-FORMAT-CHECK":
			helper.dateCheck(jsonObject);
			break;
		case "DATE-COMPARE":
			helper.dateCompare(jsonObject);
			break;
		case "EQUATION":
			helper.evaluateEquation(jsonObject);
			break;
		case "EQUATION-PAN":
			helper.evaluateEquation(jsonObject);
			break;
		case "MANDATORY":
			helper.mandatoryCheck(jsonObject);
			break;
		case "MANDATORY_CRILC":
			helper.mandatoryCheckCrilc(jsonObject);
			break;
		}

	}

	/**
	 * Takes a FormulaView and switches based on its formula type
	 */
	@Override
	public void evaluate(FormulaView item) throws EvaluationEngineException {
		// Types handled only by the JSON overload, such as MANDATORY, match no case here, so the
		// item is not evaluated and nothing is thrown.
		switch (item.getFormulaType()) {
		case "REGEX":
			helper.evaluateRegex(item);
			break;
		case "LENGTH-CHECK":
			helper.lengthCheck(item);
			break;
		case "DATE-FORMAT-CHECK":
			helper.dateCheck(item);
			break;
		case "DATE-COMPARE":
			helper.dateCompare(item);
			break;
		case "EQUATION":
			helper.evaluateEquation(item);
			break;
		case "BSR-STRING-COMPARE":
			helper.bsr1StringCompare(item);
			break;
		case "BSR-COMPARE-FILE-PRE-REF-QUARTER":
			helper.bsr1CompareFilePrepRefQuarter(item);
			break;
		case "STARTS-WITH-ENDS-WITH-CHECK":
			helper.bsr1StartsEndsWithCheck(item);
			break;

		}

	}

}
