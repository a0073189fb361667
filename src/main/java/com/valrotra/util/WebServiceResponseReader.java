package com.valrotra.util;

import com.google.gson.Gson;
import com.valrotra.bean.EvaluationEngineException;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads a service reply, such as the {"status": ..., "response": ...} JSON, into the given class.
 */
public class WebServiceResponseReader {

	private static final Gson GSON = new Gson();

	/**
	 * Only JSON replies are read; any other produce type is refused. A blank reply gives null.
	 */
	public Object readServiceResponse(Class<?> responseClass, String response, String produceType)
			throws EvaluationEngineException {
		if (!StringUtils.containsIgnoreCase(produceType, "json")) {
			throw new EvaluationEngineException("Unsupported produce type : " + produceType);
		}
		return GSON.fromJson(response, responseClass);
	}
}
