/*
 * Static helpers that send a request to a given URL through EvaluationEngineRestClient and reduce
 * the JSON reply to a list of strings. The two public methods differ only in the body they send;
 * both meet in callAPI. callAPI builds the call description, tags it with a new random job
 * processing id header, reads the reply as a ServiceResponse and flattens its payload. The private
 * constructor keeps the class from being instantiated.
 */
package com.valrotra.util;

import com.valrotra.bean.ServiceResponse;
import com.valrotra.bean.ValueCheckRequestFieldPosition;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import com.valrotra.webservices.client.EvaluationEngineRestClient;
import com.valrotra.webservices.client.WebServiceComponentUrl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fetches lists of accepted values from the masters / value-check service. The service answers
 * {"status": true|false, "response": ...} in JSON, the response being a list, a map or one value.
 */
public class RestClient {

	private static final Logger LOGGER = LogManager.getLogger(RestClient.class);

	private static final String JSON = "application/json";

	private RestClient() {
	}

	/**
	 * Master data for a value check; returnCode and formulaType are sent as the request body.
	 */
	public static List<String> getMasterDataListFromAPI(String methodURI, String isKeyFetch, String methodType,
			String returnCode, String formulaType) throws CSVValidatorException {
		Map<String, String> bean = new HashMap<>();
		// HashMap accepts null values, so a null returnCode or formulaType is put into the body as
		// it is.
		bean.put("returnCode", returnCode);
		bean.put("formulaType", formulaType);
		return callAPI(methodURI, isKeyFetch, methodType, bean);
	}

	/**
	 * Accepted values for the cells of labelKeyMap, which is sent as the request body.
	 */
	public static List<String> getResponseFromAPI(String url, String isKeyFetch, String methodType,
			ValueCheckRequestFieldPosition valueCheckRequestFieldPosition) throws CSVValidatorException {
		return callAPI(url, isKeyFetch, methodType, valueCheckRequestFieldPosition);
	}

	/**
	 * With isKeyFetch "true" a map response gives its keys, otherwise its values. A false status
	 * or no response gives an empty list; a failed call is a technical error.
	 */
	private static List<String> callAPI(String url, String isKeyFetch, String methodType, Object bean)
			throws CSVValidatorException {
		WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();
		webServiceComponentUrl.setComponentUrlPath(url);
		webServiceComponentUrl.setUrlHttpMethodType(methodType);
		webServiceComponentUrl.setUrlProduceType(JSON);
		webServiceComponentUrl.setUrlAcceptType(JSON);
		Map<String, String> headerMap = new HashMap<>();
		// Each call gets its own random UUID under the job processing id header.
		headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), UUID.randomUUID().toString());
		Object response;
		try {
			String responseStr = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, bean, false);
			ServiceResponse serviceResponse = (ServiceResponse) new WebServiceResponseReader()
					.readServiceResponse(ServiceResponse.class, responseStr, JSON);
			// A null reply object, a false status and a null response all give a new empty list
			// rather than an error. Returning inside the try means these cases never reach the
			// catch.
			if (serviceResponse == null || !serviceResponse.isStatus() || serviceResponse.getResponse() == null) {
				return new ArrayList<>();
			}
			response = serviceResponse.getResponse();
		} catch (Exception e) {
			LOGGER.error("Exception while calling API " + url, e);
			throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(),
					CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
		}
		Collection<?> values;
		if (response instanceof Map) {
			// Any case of "true", such as "TRUE", takes the keys; null or any other text takes the
			// values.
			values = Boolean.TRUE.toString().equalsIgnoreCase(isKeyFetch) ? ((Map<?, ?>) response).keySet()
					: ((Map<?, ?>) response).values();
		} else if (response instanceof Collection) {
			values = (Collection<?>) response;
		} else {
			// Any other payload, such as a single string or number, becomes a one-element list.
			values = Collections.singletonList(response);
		}
		List<String> list = new ArrayList<>();
		for (Object value : values) {
			// String.valueOf turns a null element into the text "null" instead of dropping it.
			// Order follows the collection's iteration order.
			list.add(String.valueOf(value));
		}
		return list;
	}
}
