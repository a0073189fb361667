/*
 * Checks DateAndTimeArithmetic.getDate, which takes a period end date, a boolean and a frequency,
 * and returns the period's start date as dd/MM/yyyy text, or an empty string when the date ends no
 * period. The weekend and holiday lists are static setters on DateAndTimeArithmetic. A test that
 * sets them relies on clearLists to empty them again before the next test runs.
 */
package com.valrotra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The start dates of period ends are tested through CSVReaderProcessorTest; here the dates that end no period. */
class DateAndTimeArithmeticTest {

	/**
	 * SimpleDateFormat is lenient by default, so an impossible day would roll forward instead of
	 * failing; every date given here is a real one.
	 */
	static Date date(String ddMMyyyy) throws Exception {
		return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
	}

	/**
	 * Resets the shared static lists after each test so the weekend and holiday settings of one
	 * test cannot change another's results.
	 */
	@AfterEach
	void clearLists() {
		DateAndTimeArithmetic.setWEEKEND_LIST(new ArrayList<>());
		DateAndTimeArithmetic.setHOLIDAY_LIST(new ArrayList<>());
	}

	@Test
	void firstHalfOfMonthEndsBeforeHolidaysAndExcludedWeekends() throws Exception {
		// 15/08/2021 is a Sunday, 14/08 a Saturday and 13/08 a holiday
		DateAndTimeArithmetic.setWEEKEND_LIST(List.of(7, 1));
		DateAndTimeArithmetic.setHOLIDAY_LIST(List.of(date("13/08/2021")));
		DateUtilsParser.Frequency half = DateUtilsParser.Frequency.FIRST_HALF_MONTHLY_EXCLUDE_HOLIDAY;

		// The first half ends on Sunday the 15th, after the Saturday and the holiday on the 13th.
		// With true, only the last working day before it, the 12th, gives the start date and the
		// holiday gives nothing. With false, only the 15th itself does.
		assertEquals("01/08/2021", DateAndTimeArithmetic.getDate(date("12/08/2021"), true, half));
		assertEquals("", DateAndTimeArithmetic.getDate(date("13/08/2021"), true, half));
		assertEquals("", DateAndTimeArithmetic.getDate(date("12/08/2021"), false, half));
		assertEquals("01/08/2021", DateAndTimeArithmetic.getDate(date("15/08/2021"), false, half));
	}

	/**
	 * Each row gives a frequency and a date that is not one of its period ends. JUnit turns the
	 * first column into the Frequency constant by name, so a misspelt name fails the conversion
	 * rather than the assertion.
	 */
	@ParameterizedTest(name = "{0} does not end on {1}")
	@CsvSource({ "FORT_NIGHTLY, 12/11/2021", "FORT_NIGHTLY, 01/01/2021", "FORT_NIGHTLY_WITH_FIFTEEN_DAYS, 26/11/2021",
			"HALF_MONTHLY, 20/11/2021", "MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH, 05/11/2021",
			"CUSTOMIZED_MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH, 30/11/2021", "CUSTOMIZED_MONTHLY_WITH_LAST_FRIDAY_OF_MONTH, 22/10/2021",
			"QUATERLY, 31/05/2021", "QUATERLY, 29/06/2021", "QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER, 04/06/2021",
			"QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER, 19/11/2021", "CUSTOMIZED_QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER, 17/12/2021",
			"HALF_YEARLY, 31/12/2021", "CUSTOMIZE_HALF_YEARLY, 30/09/2021", "ANNUALLY, 31/12/2021", "CUSTOMIZE_ANNUALLY, 31/03/2022",
			"CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_FIN_YEAR, 18/03/2022", "CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_FIN_YEAR, 24/06/2022",
			"CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_JUNE, 17/06/2022", "MONTHLY, 31/12/2099", "DAILY, 31/12/2099" })
	void noStartDateForADateThatEndsNoPeriod(DateUtilsParser.Frequency frequency, String endDate) throws Exception {
		assertEquals("", DateAndTimeArithmetic.getDate(date(endDate), false, frequency));
	}
}
