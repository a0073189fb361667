/*
 * Carries the settings for one HTTP API call: its URL, HTTP type, app id, accept and produce
 * types, a path-variable position, a caching flag and a second URL held alongside them. The class
 * only stores and returns these values.
 */
package com.valrotra.bsr1bsr7.bean;

import java.io.Serializable;

public class ApiDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	/**
	 * This is a primitive, so it stays false until setCachable is called. Because the getter is
	 * isCachable, bean tools see the property as "cachable".
	 */
	private boolean isCachable;
	private String httpType;
	private String appId;
	private String acceptType;
	private String produceType;
	/**
	 * This is boxed, so it stays null when unset, and readers that unbox it must check for null
	 * first.
	 */
	private Integer pathVariablePosition;
	private String urlToClrDupChkTbl;
	
	public String getUrlToClrDupChkTbl() {
		return urlToClrDupChkTbl;
	}

	public void setUrlToClrDupChkTbl(String urlToClrDupChkTbl) {
		this.urlToClrDupChkTbl = urlToClrDupChkTbl;
	}

	public Integer getPathVariablePosition() {
		return pathVariablePosition;
	}

	public void setPathVariablePosition(Integer pathVariablePosition) {
		this.pathVariablePosition = pathVariablePosition;
	}

	public String getProduceType() {
		return produceType;
	}

	public void setProduceType(String produceType) {
		this.produceType = produceType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isCachable() {
		return isCachable;
	}

	public void setCachable(boolean isCachable) {
		this.isCachable = isCachable;
	}

	public String getHttpType() {
		return httpType;
	}

	public void setHttpType(String httpType) {
		this.httpType = httpType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAcceptType() {
		return acceptType;
	}

	public void setAcceptType(String acceptType) {
		this.acceptType = acceptType;
	}

}
