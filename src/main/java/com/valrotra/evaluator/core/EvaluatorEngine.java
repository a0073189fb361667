package com.valrotra.evaluator.core;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;

public interface EvaluatorEngine {
	
	/**
	 * Takes JSON text and returns JSON text.
	 */
	public String evaluate(String evaluatonJson) throws EvaluationEngineException;
	
	public EvaluationEngineJson evaluate(EvaluationEngineJson evaluatonJson) throws EvaluationEngineException;
	
	/**
	 * Clears whatever the engine has cached.
	 */
	public void destroyCache();
	
	
}
