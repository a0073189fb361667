/*
 * Engine contract: evaluate a JSON string to a string, or an EvaluationEngineJson to one, and
 * clear the cache.
 */
package com.valrotra.evaluator.core;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;

public interface EvaluatorEngine {
	
	public String evaluate(String evaluationJson) throws EvaluationEngineException;
	
	public EvaluationEngineJson evaluate(EvaluationEngineJson evaluationJson) throws EvaluationEngineException;
	
	public void destroyCache();
	
	
}
