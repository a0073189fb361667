/*
 * Holds the current date and time format strings in mutable static fields, null until assigned.
 */
package com.valrotra.util;

public class DateAndTimeFormatConstants {

	public static String activeDateFormat;
	public static String activeTimeFormat;

}
