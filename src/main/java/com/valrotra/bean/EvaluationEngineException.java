/*
 * A checked exception for evaluation failures; the two argument constructor keeps the underlying
 * Exception as its cause.
 */
package com.valrotra.bean;

public class EvaluationEngineException extends Exception {

	private static final long serialVersionUID = 6410177178659216716L;

	public EvaluationEngineException(String message) {
		super(message);
	}

	public EvaluationEngineException(String message, Exception error) {
		super(message, error);
	}
}
