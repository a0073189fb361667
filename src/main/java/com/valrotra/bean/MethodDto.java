/*
 * Only holds the settings for one calculation and runs nothing itself. Each call kind uses its own
 * group of fields and nothing here enforces which are filled, so for an api call the class and
 * method fields may stay null, and the other way round.
 */
package com.valrotra.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A custom calculation ("$" token) of a formula. methodType picks how it is called: "api" sends
 * apiBody to url with httpType, "springbean" calls methodName on the Spring bean of className, and anything else
 * builds a new className and calls methodName on it. Unless returnType is "String", the result is
 * used as a number.
 */
public class MethodDto implements Serializable {

	/**
	 * Keep this unchanged so serialized calculation settings can still be read.
	 */
	private static final long serialVersionUID = -6802717239461530528L;

	private String methodType;
	private String returnType;
	private String className;
	private String methodName;
	/**
	 * Parameters are kept as text in list order. The list starts null, unlike apiBody, so check it
	 * before iterating.
	 */
	private List<String> methodParameter;
	private String url;
	private String httpType;
	/**
	 * headerList starts null, unlike apiBody, so a reader must check it before iterating.
	 */
	private Map<String, String> headerList;
	/**
	 * Starts empty, since the API call checks isEmpty on it without a null check.
	 */
	private Map<String, String> apiBody = new HashMap<>();
	private String returnFields;

	public String getMethodType() {
		return methodType;
	}

	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public List<String> getMethodParameter() {
		return methodParameter;
	}

	public void setMethodParameter(List<String> methodParameter) {
		this.methodParameter = methodParameter;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHttpType() {
		return httpType;
	}

	public void setHttpType(String httpType) {
		this.httpType = httpType;
	}

	public Map<String, String> getHeaderList() {
		return headerList;
	}

	public void setHeaderList(Map<String, String> headerList) {
		this.headerList = headerList;
	}

	public Map<String, String> getApiBody() {
		return apiBody;
	}

	/**
	 * Passing null here replaces the empty default, and the API call's isEmpty check would then
	 * throw NullPointerException.
	 */
	public void setApiBody(Map<String, String> apiBody) {
		this.apiBody = apiBody;
	}

	public String getReturnFields() {
		return returnFields;
	}

	public void setReturnFields(String returnFields) {
		this.returnFields = returnFields;
	}

}
