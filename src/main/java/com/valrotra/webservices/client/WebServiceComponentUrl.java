/*
 * Holds the settings for one REST endpoint, which RestWebserviceClient reads to build each request
 * and EvaluationEngineRestClient uses as cache keys.
 */
package com.valrotra.webservices.client;

import java.io.Serializable;
import java.util.Date;

public class WebServiceComponentUrl implements Serializable {

	private static final long serialVersionUID = 4863417516166337783L;

	private Long componentUrlId;

	/**
	 * Base URL of the call; any path params are appended to it, and it also keys cached responses.
	 */
	private String componentUrlPath;

	private Boolean isActive;

	/**
	 * Compared to "POST" ignoring case; any other value sends a GET.
	 */
	private String urlHttpMethodType;

	/**
	 * Used as the request's Accept type and, in several call paths, its Content-Type.
	 */
	private String urlProduceType;

	/**
	 * When this is application/json, ignoring case, a request object that is not a String is sent
	 * as JSON.
	 */
	private String urlAcceptType;

	/**
	 * Key under which the component is cached.
	 */
	private String componentType;

	/**
	 * When not empty, sent as the APP_ID header.
	 */
	private String appIdKey;

	private Date lastModifiedOn;

	public Long getComponentUrlId() {
		return componentUrlId;
	}

	public void setComponentUrlId(Long componentUrlId) {
		this.componentUrlId = componentUrlId;
	}

	public String getComponentUrlPath() {
		return componentUrlPath;
	}

	public void setComponentUrlPath(String componentUrlPath) {
		this.componentUrlPath = componentUrlPath;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public String getUrlHttpMethodType() {
		return urlHttpMethodType;
	}

	public void setUrlHttpMethodType(String urlHttpMethodType) {
		this.urlHttpMethodType = urlHttpMethodType;
	}

	public String getUrlProduceType() {
		return urlProduceType;
	}

	public void setUrlProduceType(String urlProduceType) {
		this.urlProduceType = urlProduceType;
	}

	public String getUrlAcceptType() {
		return urlAcceptType;
	}

	public void setUrlAcceptType(String urlAcceptType) {
		this.urlAcceptType = urlAcceptType;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getAppIdKey() {
		return appIdKey;
	}

	public void setAppIdKey(String appIdKey) {
		this.appIdKey = appIdKey;
	}

	public Date getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Date lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

}
