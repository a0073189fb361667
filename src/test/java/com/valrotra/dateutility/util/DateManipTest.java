/*
 * Tests the static DateManip helpers, which read weekend and holiday lists from static settings.
 * Each test sets the lists before it runs and clears them after, so no test leaves settings behind
 * for another. Dates use dd-MM-yyyy unless a call says otherwise.
 */
package com.valrotra.dateutility.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Saturday and Sunday are weekend days and Monday 27-12-2021 is a holiday.
 */
class DateManipTest {

	static final String FORMAT = "dd-MM-yyyy";

	@BeforeEach
	void setLists() {
		// 7 and 1 are the java.util.Calendar numbers for Saturday and Sunday.
		DateManip.setWEEKEND_LIST(List.of(7, 1));
		DateManip.setHOLIDAY_LIST(List.of("27-12-2021"));
	}

	@AfterEach
	void clearLists() {
		// Null puts the static lists back to unset for later tests and test classes.
		DateManip.setWEEKEND_LIST(null);
		DateManip.setHOLIDAY_LIST(null);
	}

	@Test
	void businessDaysSkipWeekendAndHolidays() throws Exception {
		// From Friday 24-12-2021, three business days skip the weekend and holiday Monday 27th:
		// 28, 29, 30. The range 24 to 31 December touches five working days (24, 28, 29, 30, 31)
		// but counts 4, so one end is left out.
		assertEquals("30-12-2021", DateManip.addDate("24-12-2021", FORMAT, 3, true, List.of("27-12-2021"), false, false));
		assertEquals(4, DateManip.getBusinessDayCount(new SimpleDateFormat(FORMAT).parse("24-12-2021"),
				new SimpleDateFormat(FORMAT).parse("31-12-2021"), FORMAT));
	}

	@ParameterizedTest(name = "{0} + {1} (holidays counted {2}, weekends counted {3}) = {4}")
	@CsvSource({ "24-12-2021, 1, false, false, 28-12-2021", "25-12-2021, 1, false, false, 28-12-2021",
			"26-12-2021, 1, false, true, 28-12-2021",
			"24-12-2021, 1, true, false, 27-12-2021", "24-12-2021, 3, true, true, 27-12-2021" })
	void addDateLandsOnACountedDay(String date, int days, boolean holidaysCounted, boolean weekendsCounted, String expected)
			throws Exception {
		// From Friday 24th, one day counting holidays lands on Monday 27th; not counting them
		// skips to Tuesday 28th. Three days counting both steps 25, 26, 27.
		assertEquals(expected, DateManip.addDate(date, FORMAT, days, true, List.of("27-12-2021"), holidaysCounted, weekendsCounted));
	}

	@Test
	void siblingsUseTheSameLists() throws Exception {
		// addMonth keeps day 31 in January, and addYear clamps the leap day 29-02-2020 to
		// 28-02-2021.
		assertEquals("31-01-2022", DateManip.addMonth("31-12-2021", FORMAT, 1));
		assertEquals("28-02-2021", DateManip.addYear("29-02-2020", FORMAT, 1));
		assertEquals(7, DateManip.getDayDiff("24-12-2021", "31-12-2021", FORMAT));
		assertEquals(2, DateManip.countSatSunDates("24-12-2021", "31-12-2021", FORMAT));
		// getDatesList returns the inclusive range in ascending order even when the later date is
		// passed first.
		assertEquals(List.of("29-12-2021", "30-12-2021", "31-12-2021"), DateManip.getDatesList("31-12-2021", "29-12-2021", FORMAT));
		// The base date is given in dd-MMM-yyyy form while start and end use FORMAT; 15-01 to
		// 28-01-2021 spans 14 days counting both ends.
		assertEquals(true, DateManip.isValidStartEndFortNight("15-01-2021", "28-01-2021", "01-Jan-2021", FORMAT));
		// strict parsing: a day that does not exist is refused
		assertThrows(ParseException.class, () -> DateManip.addDate("31-02-2021", FORMAT, 1));
	}

	@Test
	void satSundaysWholeDaysAndNullDatesNeedNoSettings() throws Exception {
		// In Calendar numbering these are Friday and Saturday, yet the count stays 2 (the 25th and
		// 26th), so countSatSunDates goes by the days themselves, not by the weekend list.
		DateManip.setWEEKEND_LIST(List.of(6, 7));
		assertEquals(2, DateManip.countSatSunDates("24-12-2021", "31-12-2021", FORMAT));
		// Two null dates count as equal.
		assertTrue(DateManip.isDateEqual(null, null));
		TimeZone zone = TimeZone.getDefault();
		// Switching to a zone with a daylight-saving change checks that a 23-hour day still counts
		// as 1; finally restores the zone for other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
		try {
			// clocks go forward on 28-03-2021
			assertEquals(1, DateManip.getDayDiff("28-03-2021", "29-03-2021", FORMAT));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
