/*
 * Turns a reply string into an instance of the requested class, using one Gson instance kept for
 * all calls.
 */
package com.valrotra.util;

import com.google.gson.Gson;
import com.valrotra.bean.EvaluationEngineException;

/**
 * Reads a service reply, such as the {"status": ..., "response": ...} JSON, into the given class.
 */
public class WebServiceResponseReader {

	private static final Gson GSON = new Gson();

	/**
	 * The reply is read as JSON. A blank reply gives null.
	 */
	public Object readServiceResponse(Class<?> responseClass, String response, String produceType)
			throws EvaluationEngineException {
		// Text that is not valid JSON for responseClass makes Gson throw its unchecked
		// JsonSyntaxException, which is not wrapped here.
		return GSON.fromJson(response, responseClass);
	}
}
