/*
 * Holds named string constants: period and date format patterns, quarter numbers and quarter-end
 * months, table codes and separator characters. Every constant here is built through the String
 * constructor, so getConstantVal returns its text and the other getters return null for each of
 * them.
 */
package com.valrotra.util.constant;

import java.util.List;

public enum GeneralConstants {
	
	/**
	 * The text starts with a hash sign, unlike the plain codes and digits of the other constants.
	 */
	REPORTING_PERIOD("#reportingPeriod"),
	R327("R327"),
	IBS_REPORTING_PERIOD_FORMAT("yyyyQ"),
	DATE_FORMAT_MMyyyy("MMyyyy"),
	IBS_QUARTER_1("1"),
	IBS_QUARTER_2("2"),
	IBS_QUARTER_3("3"),
	IBS_QUARTER_4("4"),
	
	IBS_QUARTER_MONTH_DEFAULT("00"),
	IBS_QUARTER_MONTH_03("03"),
	IBS_QUARTER_MONTH_06("06"),
	IBS_QUARTER_MONTH_09("09"),
	IBS_QUARTER_MONTH_12("12"),
	STATE_NAME_POSITION_IN_R147("1"),
	
	R147("R147"),

	R147_T001("R147-T001"),
	HIGHPHYEN("-"),
	TILDA("~")
	;

	private String name;
	private Long number;
	private Integer range;
	private Double doubleNo;
	private List<Long> list;

	/**
	 * Only this constructor is used by the declared constants; the Long, Double, List and Integer
	 * constructors fill fields that no constant here sets.
	 */
	private GeneralConstants(String name) {
		this.name = name;
	}

	private GeneralConstants(Long number) {
		this.number = number;
	}

	private GeneralConstants(Double doubleNo) {
		this.doubleNo = doubleNo;
	}
	
	private GeneralConstants(List<Long> list) {
		this.list = list;
	}

	private GeneralConstants(Integer range) {
		this.range = range;
	}

	public String getConstantVal() {
		return name;
	}
	
	public Long getConstantLongVal() {
		return number;
	}
	
	public Integer getConstantIntVal() {
		return range;
	}
	public Double getConstantDblVal() {
		return doubleNo;
	}
	public List<Long> getConstantLongListVal() {
		return list;
	}
}
