/*
 * Carries the fields of one log entry and turns them into JSON with Gson. A single static instance
 * serves as the current request context: getNewInstance replaces it, and getInstance hands it out.
 * Each constructor sets only the fields it takes, and the rest stay null.
 */
package com.valrotra.csvProcessing.core;

import com.google.gson.Gson;

import java.util.Map;
import java.util.UUID;

public class LoggerDetail {

	private String requestTxnId;
	/**
	 * Holds epoch milliseconds as text when set through getInstance or getNewInstance.
	 */
	private String systemTime;
	private String code;
	private String message;
	private Map<String,Object> otherData;
	
	/**
	 * Every caller of getInstance shares this instance, and so shares its id, until getNewInstance
	 * replaces it.
	 */
	private static LoggerDetail loggerDetail = null; 
	
	public LoggerDetail(final String requestTxnId,  final String systemTime, final String code,
			final String message, final Map<String,Object> otherData) {
		super();
		this.requestTxnId = requestTxnId;
		this.systemTime = systemTime;
		this.code = code;
		this.message = message;
		this.otherData = otherData;
	}

	public LoggerDetail(final String requestTxnId,  final String systemTime, final String code,
			final String message) {
		super();
		this.requestTxnId = requestTxnId;
		this.systemTime = systemTime;
		this.code = code;
		this.message = message;
	}

	public LoggerDetail(final String requestTxnId,  final String systemTime, final String message) {
		super();
		this.requestTxnId = requestTxnId;
		this.systemTime = systemTime;
		this.message = message;
	}

	public LoggerDetail(String requestTxnId,  final String systemTime, Map<String, Object> otherData) {
		super();
		this.requestTxnId = requestTxnId;
		this.systemTime = systemTime;
		this.otherData = otherData;
	}
	
	public LoggerDetail(String requestTxnId, String systemTime) {
		super();
		this.requestTxnId = requestTxnId;
		this.systemTime = systemTime;
	}

	public String getRequestTxnId() {
		return requestTxnId;
	}

	public void setRequestTxnId(String requestTxnId) {
		this.requestTxnId = requestTxnId;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Map<String, Object> getOtherData() {
		return otherData;
	}
	public void setOtherData(Map<String, Object> otherData) {
		this.otherData = otherData;
	}

	/**
	 * Creates the shared instance on first use, then stamps systemTime with the current millis on
	 * every call; the id stays fixed while the time moves.
	 */
	public static LoggerDetail getInstance(){
		
		if(loggerDetail == null) {
			getNewInstance();
		}

		loggerDetail.setSystemTime(String.valueOf(System.currentTimeMillis()));
		return loggerDetail;
	}

	/**
	 * Sets a new random UUID as the id and the current millis as the time; code, message and
	 * otherData stay null.
	 */
	public static LoggerDetail getNewInstance(){
		loggerDetail = new LoggerDetail(UUID.randomUUID().toString(),
				String.valueOf(System.currentTimeMillis()));
		return loggerDetail;
	}
	
	@Override
	public String toString() {
		return "LoggerDetail [requestTxnId=" + requestTxnId + ", systemTime=" + systemTime + ", code=" + code
				+ ", message=" + message + ", otherData=" + otherData + "]";
	}
	
	/**
	 * Returns an empty string for null. By default Gson omits null fields and static fields, so
	 * unset code, message or otherData and the shared instance are left out of the JSON.
	 */
	public static String getJsonString(final LoggerDetail loggerDetail) {
		if(loggerDetail != null) {
			Gson gson = new Gson();
			return gson.toJson(loggerDetail);
		}
		return "";
	}
}
