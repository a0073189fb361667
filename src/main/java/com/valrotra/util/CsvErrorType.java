/*
 * Defines two error severities, each paired with a lower-case code; a map filled once at class
 * load turns a code back into its constant.
 */
package com.valrotra.util;

import java.util.HashMap;
import java.util.Map;

public enum CsvErrorType {

	WARNING("warning"), ERROR("error");

	private final String errorType;
	private static final Map<String, CsvErrorType> errorTypeMap = new HashMap<>();

	CsvErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorType() {
		return this.errorType;
	}

	static {
		for (CsvErrorType et : values()) {
			errorTypeMap.put(et.getErrorType(), et);
		}
	}

	/**
	 * Exact, case-sensitive lookup; an unknown or null code gives null.
	 */
	public static CsvErrorType getErrorType(String errorType) {
		return errorTypeMap.get(errorType);
	}

}
