package com.valrotra.constant;

/**
 * For APP_ID the returned text differs from name().
 */
public enum GeneralConstants {
	APP_ID("AppId"),
	UUID("UUID");

	private String name;

	private GeneralConstants(String name) {
		this.name = name;
	}

	/**
	 * Returns constant value in string
	 * 
	 * @return constant value in string
	 */
	public String getConstantVal() {
		return name;
	}
}
