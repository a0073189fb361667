/*
 * A strict date-pattern check plus two enums: Frequency, which turns the text of a frequency cell
 * into a constant, and FinancialYear, which names where a financial year ends.
 */
package com.valrotra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtilsParser {

	/**
	 * The first fortnight end date (dd-MM-yyyy), a Friday; fortnights end every 14 days after it,
	 * 19/11/2021 among them. Dates up to this one have no fortnightly start date.
	 */
	public static final String BASE_DATE = "01-01-2021";

	/**
	 * True when the date has exactly the length of the format and parses strictly with it, so
	 * "1912021" and "31022021" fail for "ddMMyyyy".
	 */
	public static boolean isDateValidWithLength(String date, String format) {
		// The length test comes first because SimpleDateFormat.parse may stop before the end of
		// the text. Without it, trailing characters or a one-digit day could still parse.
		if (date == null || date.length() != format.length()) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Non-lenient mode makes an out-of-range field, such as day 31 in February, a
		// ParseException instead of rolling over into March.
		sdf.setLenient(false);
		try {
			sdf.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Reporting frequencies as written in the frequency column of the General Information table.
	 * days is what is added to a period's end date to reach its start where the period has a
	 * fixed length; it is 0 where the length follows the calendar.
	 */
	public enum Frequency {
		/**
		 * Worked offsets from an end date of 19/11/2021: WEEKLY -6 gives 13/11/2021, a seven-day
		 * period counting both ends; FORT_NIGHTLY -13 gives 06/11/2021;
		 * FORT_NIGHTLY_WITH_FIFTEEN_DAYS -14 gives 05/11/2021.
		 */
		DAILY("Daily", 0), WEEKLY("Weekly", -6), FORT_NIGHTLY("Fortnightly", -13),
		FORT_NIGHTLY_WITH_FIFTEEN_DAYS("Fortnightly With Fifteen Days", -14), HALF_MONTHLY("Half Monthly", 0),
		FIRST_HALF_MONTHLY_EXCLUDE_HOLIDAY("First Half Monthly Exclude Holiday", 0), MONTHLY("Monthly", 0),
		MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH("Monthly With Last Fortnight Of Month", 0),
		CUSTOMIZED_MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH("Customized Monthly With Last Fortnight Of Month", 0),
		CUSTOMIZED_MONTHLY_WITH_LAST_FRIDAY_OF_MONTH("Customized Monthly With Last Friday Of Month", 0),
		QUATERLY("Quarterly", 0), QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER("Quarterly With Last Fortnight Of Quarter", 0),
		CUSTOMIZED_QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER("Customized Quarterly With Last Fortnight Of Quarter", 0),
		HALF_YEARLY("Half Yearly", 0), CUSTOMIZE_HALF_YEARLY("Customized Half Yearly", 0), ANNUALLY("Annually", 0),
		CUSTOMIZE_ANNUALLY("Customized Annually", 0),
		CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_FIN_YEAR("Customized Annually With Last Friday Of Financial Year", 0),
		CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_JUNE("Customized Annually With Last Friday Of June", 0),
		/**
		 * AS_AN_WHEN is the only constant with -1, so 15/11/2021 gives 14/11/2021.
		 */
		AS_AN_WHEN("As And When", -1), ADHOCK("Adhoc", 0);

		private final String freqPeriod;
		private final int days;

		Frequency(String freqPeriod, int days) {
			this.freqPeriod = freqPeriod;
			this.days = days;
		}

		public String getFreqPeriod() {
			return freqPeriod;
		}

		public int getDays() {
			return days;
		}

		/**
		 * Matches the text ignoring case; null for null or an unknown text.
		 */
		public static Frequency getEnumByfreqPeriod(String freqPeriod) {
			for (Frequency frequency : values()) {
				// Returns the first match over values(). The text is not trimmed, so "Monthly "
				// with a trailing space matches nothing, while "monthly" finds MONTHLY.
				if (frequency.freqPeriod.equalsIgnoreCase(freqPeriod)) {
					return frequency;
				}
			}
			return null;
		}
	}

	/**
	 * Where a financial year ends: id 1 for December, id 2 for March.
	 */
	public enum FinancialYear {
		/**
		 * The id is fixed per constant rather than taken from ordinal(), so reordering the
		 * constants does not change it.
		 */
		JAN_TO_DES(1), APR_TO_MAR(2);

		private final int id;

		FinancialYear(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}
