/*
 * Gathers Calendar day numbers, date-format patterns, two flags and three locales in one enum.
 * Each constant fills only the field that matches its constructor, so the other getters return 0,
 * null or false.
 */
package com.valrotra.dateutility.enums;

import java.util.Calendar;
import java.util.Locale;

public enum DateConstants {
	
	/**
	 * These hold java.util.Calendar values: FRIDAY 6, SATURDAY 7, SUNDAY 1.
	 */
	FRIDAY(Calendar.FRIDAY),
	SATURDAY(Calendar.SATURDAY),
	SUNDAY(Calendar.SUNDAY),
	
	GMT_ZONE("IST"),
	YYYY_MM_DD("yyyy-MM-dd"),
	DD_MMM_YYYY("dd-MMM-yyyy"),
	DD_MMM_YY("dd-MMM-yy"),
	DD_MM_YYYY("dd-MM-yyyy"),
	DD_MM_YY("dd-MM-yy"),
	YYYY("yyyy"),
	MM("MM"),
	DD("dd"),
	EEEE("EEEE"),
	HH_MM_SS("HH:mm:ss"),
	HH_MM_SS_1("HH-mm-ss"),
	HH_MM("HH-mm"),
	DD_MMM("dd-MMM"),
	DD_MM("dd-MM"),
	AM_PM("a"),
	
	SET_LENIENT(false),
	SET_MNTH_START_AS_ZERO(false),
	
	LOCALE_ENG(Locale.ENGLISH),
	LOCALE_TH(new Locale("th", "Th")),
	LOCALE_AR(new Locale("ar", "Ar"));
	
	/**
	 * The fields are not final, but only the constructors assign them.
	 */
	private int dateConstantInt;
	private String dateConstants;
	private boolean dateConstantsBoolean;
	private Locale dateConstantsLocale;
	
	private DateConstants(int dateConstantInt) {
		this.dateConstantInt = dateConstantInt;
	}
	
	private DateConstants(String dateConstants) {
		this.dateConstants = dateConstants;
	}
	
	private DateConstants(boolean dateConstantsBoolean) {
		this.dateConstantsBoolean = dateConstantsBoolean;
	}

	private DateConstants(Locale dateConstantsLocale) {
		this.dateConstantsLocale = dateConstantsLocale;
	}

	/**
	 * YYYY_MM_DD returns "yyyy-MM-dd" here, while FRIDAY returns null.
	 */
	public String getDateConstants() {
		return dateConstants;
	}

	public boolean isDateConstantsBoolean() {
		return dateConstantsBoolean;
	}

	public Locale getDateConstantsLocale() {
		return dateConstantsLocale;
	}
	
	public int getDateConstantInt() {
		return dateConstantInt;
	}
	
}
