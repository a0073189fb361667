/*
 * Holds three process-wide static maps: regex entries, REST call results as strings, and
 * WebServiceComponentUrl objects by key. By default each map is a ConcurrentHashMap, which rejects
 * null keys and values.
 */
package com.valrotra.evaluator.cache;

import com.valrotra.webservices.client.WebServiceComponentUrl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EvaluatorCache {

	/**
	 * The private constructor blocks instances; the class offers only static access.
	 */
	private EvaluatorCache(){}

	
	private static Map<String, Object> regexCached = new ConcurrentHashMap<String, Object>();
	
	private static Map<String,String> restCallCache = new ConcurrentHashMap<String,String>();

	private static  Map<String,WebServiceComponentUrl> webServiceComponentUrlCache = new ConcurrentHashMap<String, WebServiceComponentUrl>();

	public static Map<String, Object> getRegexCached() {
		return regexCached;
	}

	/**
	 * Replaces the shared map outright. Code that fetched the old map keeps using it, and the new
	 * map is only as thread-safe as the one passed in.
	 */
	public static void setRegexCached(Map<String, Object> regexCached) {
		EvaluatorCache.regexCached = regexCached;
	}

	public static Map<String, String> getRestCallCache() {
		return restCallCache;
	}

	public static void setRestCallCache(Map<String, String> restCallCache) {
		EvaluatorCache.restCallCache = restCallCache;
	}

	public static Map<String, WebServiceComponentUrl> getWebServiceComponentUrlCache() {
		return webServiceComponentUrlCache;
	}

	public static void setWebServiceComponentUrlCache(Map<String, WebServiceComponentUrl> webServiceComponentUrlCache) {
		EvaluatorCache.webServiceComponentUrlCache = webServiceComponentUrlCache;
	}
}
