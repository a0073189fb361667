/*
 * Builds an engine by wrapping a helper in an evaluator and the evaluator in an engine. Each call
 * creates a new chain of three objects; the two overloads differ only in whether the helper
 * receives the ApplicationContext.
 */
package com.valrotra.evaluator.core;

import com.valrotra.evaluator.impl.EvaluatorEngineImpl;
import com.valrotra.evaluator.impl.EvaluatorHelperImpl;
import com.valrotra.evaluator.impl.EvaluatorImpl;

import org.springframework.context.ApplicationContext;

public class EvaluationFactory {
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private EvaluationFactory(){
		
	}
	
	public static EvaluatorEngine getDefaultInstance() {
		EvaluatorHelper evaluationHelper = new EvaluatorHelperImpl();
		Evaluator evaluator = new EvaluatorImpl(evaluationHelper);
		return new EvaluatorEngineImpl(evaluator);
	}
	public static EvaluatorEngine getDefaultInstance(ApplicationContext context){
		EvaluatorHelper evaluationHelper = new EvaluatorHelperImpl(context);
		Evaluator evaluator = new EvaluatorImpl(evaluationHelper);
		return new EvaluatorEngineImpl(evaluator);
	}

}
