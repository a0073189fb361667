package com.valrotra.webservices.client;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.evaluator.cache.EvaluatorCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers only. Responses are cached by URL path alone, so calls to one path with different
 * beans or headers share a single cache entry.
 */
public class EvaluationEngineRestClient {

	// Avoid creating instances of this class
	private EvaluationEngineRestClient() {

	}

	static private RestWebserviceClient client = new RestWebserviceClient();

	/**
	 * @description This API will perform REST WEBSERVICE call to Evaluation Engine
	 *              Webservices.
	 * @param webServiceComponent Contains info about Webservice Component
	 *                            URL,CONSUME, PRODUCE etc
	 * @param headerMap           Header key-values to be set on the request
	 * @param bean                Request parameter to Webservice
	 * @param cacheable          Whether the call need to be cached or not
	 * @return Service API Response
	 * @throws EvaluationEngineException
	 */
	public static String call(WebServiceComponentUrl webServiceComponent, Map<String, String> headerMap,
			Object bean, Boolean cacheable) throws EvaluationEngineException {
		String response = "";
		if (Boolean.TRUE.equals(cacheable)) {
			response = EvaluatorCache.getRestCallCache()
					.get(webServiceComponent.getComponentUrlPath());
			// A blank cached value counts as a miss, so blank responses are requested again on
			// every call.
			if (StringUtils.isBlank(response)) {
				response = client.callRestWebServiceWithMultipleHeader(webServiceComponent,
					bean, null, headerMap);
				synchronized (restCallCacheUrl) {
					EvaluatorCache.getRestCallCache()
							.put(webServiceComponent.getComponentUrlPath(), response);
					// Append before cleaning so the size check counts the new path; the 201st distinct
					// path evicts the list head.
					restCallCacheUrl.add(webServiceComponent.getComponentUrlPath());
					cleanRestCallCache(webServiceComponent.getComponentUrlPath());
				}
			} else {
				// A cache hit moves the path to the end, so the list runs from least to most
				// recently used.
				synchronized (restCallCacheUrl) {
					restCallCacheUrl.remove(webServiceComponent.getComponentUrlPath());
					restCallCacheUrl.add(webServiceComponent.getComponentUrlPath());
				}
			}

		} else {
			response = client.callRestWebServiceWithMultipleHeader(webServiceComponent,
					bean, null, headerMap);
		}
		
		return response;
	}

	/**
	 * Tracks cached paths oldest first, in step with the REST call cache keys.
	 */
	private static List<String> restCallCacheUrl = new ArrayList<>();

	/**
	 * Evicts at most one entry per call, and only once the list holds more than 200 paths.
	 */
	private static void cleanRestCallCache(String componentUrlPath) {
		if (restCallCacheUrl.size() <= 200) {
			return;
		} else {
			String oldestUrl = restCallCacheUrl.get(0);
			EvaluatorCache.getRestCallCache().remove(oldestUrl);
			restCallCacheUrl.remove(oldestUrl);
		}
	}

	/**
	 * @description This API will populate and fetch WEB SERVICE COMPONENT URL DATA
	 *              with respect to component type
	 * @param webServiceComponent Contains info about Webservice Component
	 *                            URL,CONSUME, PRODUCE etc
	 * @param cacheable          Whether the data need to be cached or not
	 * @return Web Service Component URL Data
	 * @throws EvaluationEngineException
	 * 
	 */
	public static WebServiceComponentUrl webServiceComponentUrlData(
			WebServiceComponentUrl webServiceComponent, boolean cacheable) throws EvaluationEngineException {
		// The argument is always returned, never the cached value; only the first component stored
		// for a type stays in the cache.
		if (Boolean.TRUE.equals(cacheable)) {
			WebServiceComponentUrl webServiceData = EvaluatorCache
					.getWebServiceComponentUrlCache()
					.get(webServiceComponent.getComponentType());
			if (Objects.isNull(webServiceData)) {
				EvaluatorCache.getWebServiceComponentUrlCache().put(
						webServiceComponent.getComponentType(),
						webServiceComponent);
			}
			return webServiceComponent;
		} else {
			return webServiceComponent;
		}
	}

}
