package com.valrotra.webservices.client;

import com.google.gson.Gson;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.constant.GeneralConstants;
import com.valrotra.util.CsvUtility;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//This class is the client for making REST Web Service calls
public class RestWebserviceClient {

	/**
	 * One Jersey client per instance, created lazily on first call with 30000 ms (30 s) read and
	 * connect timeouts.
	 */
	static final Logger logger = LoggerFactory.getLogger(RestWebserviceClient.class);

	// This is the http method type when HTTP call is a POST call
	public static final String HTTP_METHOD_TYPE_POST = "POST";

	// This is the http method type when HTTP call is a GET call
	public static final String HTTP_METHOD_TYPE_GET = "GET";
	
	private static final String FAILED = "Failed: HTTP error code: ";

	private Client client;

	/**
	 * This API will perform REST WEBSERVICE call.
	 * 
	 * @param webServiceComponent Contains info about Webservice Component
	 *                            URL,CONSUME, PRODUCE etc
	 * @param webServiceParam     Request parameter to Webservice
	 * @return Service API Response
	 * @throws Exception
	 */
	public String callRestWebService(WebServiceComponentUrl webServiceComponent, Object webServiceParam)
			throws Exception {
		return callRestWebService(webServiceComponent, webServiceParam, null);
	}

	/**
	 * This API will perform REST WEBSERVICE call.
	 * 
	 * @param webServiceComponent Contains info about Webservice Component
	 *                            URL,CONSUME, PRODUCE etc
	 * @param webServiceParam     Request parameter to Webservice
	 * @param pathParams          Path Params that need to be concat with the URL
	 *                            path
	 * @return Service API Response
	 * @throws Exception
	 */
	public String callRestWebService(WebServiceComponentUrl webServiceComponent, Object webServiceParam,
			String pathParams) throws Exception {
		// Rejects a null component before the client or URL is touched.
		if (webServiceComponent == null) {
			throw new EvaluationEngineException("webServiceComponent is null "); // $NON-NLS-1
		}

		com.sun.jersey.api.client.WebResource.Builder builder = null;
		if (client == null) {
			client = Client.create();
			client.setReadTimeout(30000);
			client.setConnectTimeout(30000);
		}
		String URL = CsvUtility.trim(
				webServiceComponent.getComponentUrlPath() + (CsvUtility.isEmpty(pathParams) ? "" : pathParams));
		final String HTTP_METHOD_TYPE = CsvUtility
				.trim(webServiceComponent.getUrlHttpMethodType());
		String PRODUCE_TYPE = CsvUtility.trim(webServiceComponent.getUrlProduceType());
		String APPID_KEY = CsvUtility.trim(webServiceComponent.getAppIdKey());
		String ACCEPT_TYPE = CsvUtility.trim(webServiceComponent.getUrlAcceptType());
		boolean hasRequestBody = true;
		// The request object becomes JSON only when the accept type is application/json and it is
		// not already a String. Gson turns null into the text "null", so hasRequestBody stops that
		// text from being posted as a body.
		if ("application/json".equalsIgnoreCase(ACCEPT_TYPE) && !(webServiceParam instanceof String)) {
			if (webServiceParam == null) {
				hasRequestBody = false;
			}
			webServiceParam = new Gson().toJson(webServiceParam);
			logger.debug("inside RestWebserviceClient json string {}", webServiceParam);
		}
		final WebResource webResource = client.resource(URL);

		logger.debug("API URL --> " + URL + " Request Time -->  " + new Date());
		ClientResponse response = null;
		// Only "POST", in any case, posts; every other method value, including null, sends a GET.
		if (HTTP_METHOD_TYPE_POST.equalsIgnoreCase(HTTP_METHOD_TYPE)) {
			if (webServiceParam != null && hasRequestBody) {
				if (!CsvUtility.isEmpty(APPID_KEY)) {
					builder = webResource.header(GeneralConstants.APP_ID.getConstantVal(), APPID_KEY)
							.accept(PRODUCE_TYPE).type(PRODUCE_TYPE);
					// PRODUCE_TYPE sets both Accept and Content-Type; ACCEPT_TYPE only decides the
					// JSON conversion.
					response = builder.post(ClientResponse.class, webServiceParam);
				} else {
					builder = webResource.accept(PRODUCE_TYPE).type(PRODUCE_TYPE);
					response = builder.post(ClientResponse.class, webServiceParam);
				}
			} else {
				if (!CsvUtility.isEmpty(APPID_KEY)) {
					builder = webResource.header(GeneralConstants.APP_ID.getConstantVal(), APPID_KEY)
							.accept(PRODUCE_TYPE).type(PRODUCE_TYPE);
					response = builder.post(ClientResponse.class);
				} else {
					builder = webResource.accept(PRODUCE_TYPE).type(PRODUCE_TYPE);
					response = builder.post(ClientResponse.class);
				}
			}
		} else {
			// GET here sends no appId header and no body.
			response = webResource.accept(PRODUCE_TYPE).get(ClientResponse.class);
		}
		logger.debug("API URL --> " + URL + " Response Time -->  " + new Date());

		// Only status 200 succeeds. Other 2xx codes such as 201 or 204 throw, after the response
		// body is logged.
		if (response.getStatus() == 200) {
			return response.getEntity(String.class);
		} else {
			logger.error("Exception while calling API , URL is :  " + URL + " EXCEPTION : "
					+ response.getEntity(String.class));
			throw new EvaluationEngineException(FAILED + response.getStatus());// $NON-NLS-1
		}
	}

	/**
	 * This API will perform REST WEBSERVICE call.
	 * 
	 * @param webServiceComponent Contains info about Webservice Component
	 *                            URL,CONSUME, PRODUCE etc
	 * @param webServiceParam     Request parameter to Webservice
	 * @param pathParams          Path Params that need to be concat with the URL
	 *                            path
	 * @param headerMap            Multiple Header key-value will be set.
	 * @return Service API Response
	 * @throws EvaluationEngineException
	 */
	public String callRestWebServiceWithMultipleHeader(WebServiceComponentUrl webServiceComponent, Object webServiceParam,
			String pathParams, Map<String, String> headerMap) throws EvaluationEngineException {
		// headerMap must not be null, because every branch iterates it.
		if (webServiceComponent == null) {
			throw new EvaluationEngineException("webServiceComponent " // $NON-NLS-1
																				+ " is null");
		}
		if (client == null) {
			client = Client.create();
			client.setReadTimeout(30000);
			client.setConnectTimeout(30000);
		}
		String URL = CsvUtility.trim(
				webServiceComponent.getComponentUrlPath() + (CsvUtility.isEmpty(pathParams) ? "" : pathParams));
		final String HTTP_METHOD_TYPE = CsvUtility
				.trim(webServiceComponent.getUrlHttpMethodType());
		String PRODUCE_TYPE = CsvUtility.trim(webServiceComponent.getUrlProduceType());
		String APPID_KEY = CsvUtility.trim(webServiceComponent.getAppIdKey());
		String ACCEPT_TYPE = CsvUtility.trim(webServiceComponent.getUrlAcceptType());
		boolean hasRequestBody = true;
		if ("application/json".equalsIgnoreCase(ACCEPT_TYPE) && !(webServiceParam instanceof String)) {
			if (webServiceParam == null) {
				hasRequestBody = false;
			}
			webServiceParam = new Gson().toJson(webServiceParam);
			logger.debug("inside RestWebserviceClient json string {}", webServiceParam);
		}
		final WebResource webResource = client.resource(URL);
		// Builder calls change builder in place, so the later type and header calls need no
		// reassignment.
		com.sun.jersey.api.client.WebResource.Builder builder = webResource.accept(PRODUCE_TYPE);

		logger.debug("API URL --> " + URL + " Request Time -->  " + new Date());
		ClientResponse response = null;
		if (HTTP_METHOD_TYPE_POST.equalsIgnoreCase(HTTP_METHOD_TYPE)) {
			if (webServiceParam != null && hasRequestBody) {
				if(!CsvUtility.isEmpty(APPID_KEY)) {
					
					builder.type(PRODUCE_TYPE);
					builder.accept(PRODUCE_TYPE);
					builder.header(GeneralConstants.APP_ID.getConstantVal(), APPID_KEY);
					for (Map.Entry<String, String> entry : headerMap.entrySet()) {
						builder.header(entry.getKey(), entry.getValue());
					}
					response = builder.post(ClientResponse.class, webServiceParam);
				} else {
					builder.type(PRODUCE_TYPE);
					builder.accept(PRODUCE_TYPE);
					for (Map.Entry<String, String> entry : headerMap.entrySet()) {
						builder.header(entry.getKey(), entry.getValue());
					}
					response = builder.post(ClientResponse.class, webServiceParam);
				}
			} else {
				if (!CsvUtility.isEmpty(APPID_KEY)) {
					builder.type(PRODUCE_TYPE);
					builder.accept(PRODUCE_TYPE);
					builder.header(GeneralConstants.APP_ID.getConstantVal(), APPID_KEY);
					for (Map.Entry<String, String> entry : headerMap.entrySet()) {
						builder.header(entry.getKey(), entry.getValue());
					}
					response = builder.post(ClientResponse.class);
				} else {
					//Adding multiple header
					builder.type(PRODUCE_TYPE);
					builder.accept(PRODUCE_TYPE);
					for (Map.Entry<String, String> entry : headerMap.entrySet()) {
						builder.header(entry.getKey(), entry.getValue());
					}
					response = builder.post(ClientResponse.class);
				}
			}
		} else {
			// Unlike callRestWebService, GET here also sends the appId and the extra headers.
			if (!CsvUtility.isEmpty(APPID_KEY)) {
				builder.type(PRODUCE_TYPE);
				builder.header(GeneralConstants.APP_ID.getConstantVal(), APPID_KEY);
				for (Map.Entry<String, String> entry : headerMap.entrySet()) {
					builder.header(entry.getKey(), entry.getValue());
				}
				response = builder.accept(PRODUCE_TYPE).get(ClientResponse.class);
			} else {
				builder.type(PRODUCE_TYPE);
				for (Map.Entry<String, String> entry : headerMap.entrySet()) {
					builder.header(entry.getKey(), entry.getValue());
				}
				response = builder.accept(PRODUCE_TYPE).get(ClientResponse.class);
			}
		}
		logger.debug("API URL --> " + URL + " Response Time -->  " + new Date());

		if (response.getStatus() == 200) {
			return response.getEntity(String.class);
		} else {
			logger.error("Exception while calling API , URL is :  " + URL + " EXCEPTION : "
					+ response.getEntity(String.class));
			throw new EvaluationEngineException(FAILED + response.getStatus());
		}
	}

	/**
	 * Query parameters go only on POST; a GET ignores menuId, languageId, singleLang and groupId.
	 * Non-200 responses throw without logging the body.
	 */
	public String restWebServiceCall(WebServiceComponentUrl webServiceComponent, String menuId,
			String languageId, String singleLang, String groupId) throws EvaluationEngineException {
		if (webServiceComponent == null) {
			throw new EvaluationEngineException("webServiceComponent is null");
		}
		if (client == null) {
			client = Client.create();
			client.setReadTimeout(30000);
			client.setConnectTimeout(30000);
		}
		String URL = CsvUtility.trim(webServiceComponent.getComponentUrlPath());
		final String HTTP_METHOD_TYPE = CsvUtility
				.trim(webServiceComponent.getUrlHttpMethodType());
		String PRODUCE_TYPE = CsvUtility.trim(webServiceComponent.getUrlProduceType());
		ClientResponse response = null;
		if (HTTP_METHOD_TYPE_POST.equalsIgnoreCase(HTTP_METHOD_TYPE)) {
			WebResource webResource = client.resource(URL);
			// queryParam returns a new WebResource, so each result must be reassigned or the
			// parameter is lost.
			webResource = webResource.queryParam("menuId", menuId);
			webResource = webResource.queryParam("languageId", languageId);
			webResource = webResource.queryParam("singleLang", singleLang);
			webResource = webResource.queryParam("groupId", groupId);
			response = webResource.accept(PRODUCE_TYPE).post(ClientResponse.class);
		} else {
			response = client.resource(URL).accept(PRODUCE_TYPE).get(ClientResponse.class);
		}
		if (response.getStatus() == 200) {
			return response.getEntity(String.class);
		} else {
			throw new EvaluationEngineException(FAILED
					+ response.getStatus());
		}
	}

}
