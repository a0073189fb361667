package com.valrotra.dateutility.util;

import com.valrotra.dateutility.enums.DateConstants;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class DateManip implements Serializable {

	private static final long serialVersionUID = 894808074670689286L;

	/**
	 * This is shared by every caller in the JVM and decides whether parsing with SimpleDateFormat
	 * accepts out-of-range fields.
	 */
	private static boolean SET_LENIENT = DateConstants.SET_LENIENT.isDateConstantsBoolean();

	/**
	 * When false, int months across this class are 1..12; when true, 0..11 as in Calendar.
	 */
	private static boolean SET_MNTH_START_AS_ZERO = DateConstants.SET_MNTH_START_AS_ZERO.isDateConstantsBoolean();

	// Week-end day names in upper case, filled through setWEEK_END_DAY_LIST
	private static List<String> WEEK_END_DAY_LIST;


	/**
	 * Holiday strings are compared verbatim by isFixedHoliday; null means no holidays.
	 */
	private static List<String> HOLIDAY_LIST;

	/**
	 * This holds Calendar.DAY_OF_WEEK numbers (SUNDAY = 1 ... SATURDAY = 7), read by
	 * checkWeekEndDate and isBusinessDay.
	 */
	private static List<Integer> WEEKEND_LIST;
	
	public static List<String> getWEEK_END_DAY_LIST() {
		return WEEK_END_DAY_LIST;
	}

	// Adds the given day to the week-end day list if it is a day name of the
	// given locale
	public static void setWEEK_END_DAY_LIST(String weekEndDay, Locale locale) {
		// getDayNameList returns upper-case names, so weekEndDay must already be upper case to be
		// accepted. A name that does not match is silently ignored, and a repeated name is added
		// again.
		if (getDayNameList(locale).contains(weekEndDay)) {
			if (WEEK_END_DAY_LIST == null) {
				WEEK_END_DAY_LIST = new ArrayList<String>();
			}
			WEEK_END_DAY_LIST.add(weekEndDay);
		}
	}

	public static boolean isSET_LENIENT() {
		return SET_LENIENT;
	}

	public static void setSET_LENIENT(boolean sET_LENIENT) {
		SET_LENIENT = sET_LENIENT;
	}

	public static boolean isSET_MNTH_START_AS_ZERO() {
		return SET_MNTH_START_AS_ZERO;
	}

	public static void setSET_MNTH_START_AS_ZERO(boolean sET_MNTH_START_AS_ZERO) {
		SET_MNTH_START_AS_ZERO = sET_MNTH_START_AS_ZERO;
	}

	// This method calculates the difference in day count of the given two dates
	public static long getDayDiff(String startDate, String endDate, String dateFormat) throws ParseException {
		long diff = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(SET_LENIENT);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date baseDate = sdf.parse(startDate);
		Date userDate = sdf.parse(endDate);
		diff = userDate.getTime() - baseDate.getTime();

		// Milliseconds are divided by 86,400,000 and truncated toward zero, so any gap shorter
		// than 24 hours counts as 0. For example, a 172,800,000 ms gap gives 2. The result is
		// negative when endDate is before startDate.
		diff = diff / (1000 * 60 * 60 * 24);
		return diff;
	}

	// This method verifies whether the date is a fortnight start date counted
	// from the base fortnight date
	public static boolean isValidFortNight(String date, String baseFortnight, String dateFormat) throws ParseException {
		boolean isValid = false;
		// baseFortnight must be in the DD_MMM_YYYY constant's format; it is reformatted into
		// dateFormat so both dates parse with the same pattern. With a base plus 28 days, the diff
		// is 28 and 28 % 14 is 0, so the date is valid; any date before the base is invalid.
		String baseFortNightDate = formatDate(baseFortnight, DateConstants.DD_MMM_YYYY.getDateConstants(), dateFormat);
		long dayDiff = getDayDiff(baseFortNightDate, date, dateFormat);
		if (dayDiff == 0) {
			isValid = true;
		} else if (dayDiff > 0) {
			long remainder = dayDiff % 14;
			if (remainder == 0) {
				isValid = true;
			} else {
				isValid = false;
			}
		} else {
			isValid = false;
		}
		return isValid;
	}

	// This method validates whether the start and end dates are the first and
	// last day of the same fortnight
	public static boolean isValidStartEndFortNight(String startDate, String endDate, String baseFortnight,
			String dateFormat) throws ParseException {
		if (isEmpty(startDate) || isEmpty(endDate) || isEmpty(dateFormat)) {
			return false;
		}
		boolean isValid = isValidFortNight(startDate, baseFortnight, dateFormat);
		if (!isValid) {
			return false;
		}
		// The end date must be exactly 13 days after the start, a 14-day span that counts both
		// ends.
		String calEndDate = addDate(startDate, dateFormat, 13);
		Date calEndDt = convertStringToDate(calEndDate, dateFormat);
		Date inputEndDt = convertStringToDate(endDate, dateFormat);
		if (isDateEqual(calEndDt, inputEndDt)) {
			return true;
		}
		return false;
	}

	public static List<String> getFortNightDates(int monthNum, int year, String baseFortnight, String dateFormat)
			throws ParseException {
		int lastDate = getNumOfDaysInMonth(year, monthNum);
		int startDate = 0;
		List<String> fortNightList = new ArrayList<String>();
		// For retrieving first date of fortnight
		for (int i = 1; i <= lastDate; i++) {
			String date = formatDate(year, monthNum, i, dateFormat);
			boolean isValidFortNight = isValidFortNight(date, baseFortnight, dateFormat);
			if (isValidFortNight) {
				fortNightList.add(date);
				startDate = i;
				break;
			}
		}
		// For retrieving rest of the days of fortnight
		for (int i = startDate; i <= lastDate;) {
			i = i + 14;
			if (i > lastDate) {
				break;
			}
			String date = formatDate(year, monthNum, i, dateFormat);
			boolean isValidFortNight = isValidFortNight(date, baseFortnight, dateFormat);
			if (isValidFortNight) {
				fortNightList.add(date);
			}
		}
		return fortNightList;
	}

	// This method takes month name as input and
	// returns the number correlated to the
	// month name that has been passed as method parameter
	public static int getMonthNumber(String month) {
		if (month == null) {
			return -1;
		}
		// Only the first three letters are compared, case-insensitively, against English
		// abbreviations, so "September" matches "SEP". Null or an unknown name gives -1. The
		// result is 0..11 or 1..12 depending on SET_MNTH_START_AS_ZERO.
		if (month.length() > 3) {
			month = month.substring(0, 3);
		}
		Map<String, Integer> MONTHNUMMAP = new HashMap<String, Integer>();
		MONTHNUMMAP.put("JAN", 0);
		MONTHNUMMAP.put("FEB", 1);
		MONTHNUMMAP.put("MAR", 2);
		MONTHNUMMAP.put("APR", 3);
		MONTHNUMMAP.put("MAY", 4);
		MONTHNUMMAP.put("JUN", 5);
		MONTHNUMMAP.put("JUL", 6);
		MONTHNUMMAP.put("AUG", 7);
		MONTHNUMMAP.put("SEP", 8);
		MONTHNUMMAP.put("OCT", 9);
		MONTHNUMMAP.put("NOV", 10);
		MONTHNUMMAP.put("DEC", 11);
		if (MONTHNUMMAP.containsKey(month.toUpperCase())) {
			if (SET_MNTH_START_AS_ZERO) {
				return MONTHNUMMAP.get(month.toUpperCase());
			} else {
				return MONTHNUMMAP.get(month.toUpperCase()) + 1;
			}

		} else {
			return -1;
		}

	}

	// This method returns the system date and time in the formats that have
	// been entered as method parameters
	public static String getCurrentDateTime(String timeZone, String dateFormat, String timeFormat) {
		// The date and time patterns are joined with a single space.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat + " " + timeFormat);
		// An unknown zone id gives GMT, as TimeZone.getTimeZone does.
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Calendar currentTime = Calendar.getInstance();
		return sdf.format(currentTime.getTime());

	}

	// This method returns the system date and time in the formats that have
	// been entered as method parameters
	public static String getCurrentDateTime(String dateFormat, String timeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat + " " + timeFormat);
		sdf.setTimeZone(TimeZone.getDefault());
		Calendar currentTime = Calendar.getInstance();
		return sdf.format(currentTime.getTime());

	}

	// This method returns the system date in the format that has been entered
	// as method parameter
	public static String getCurrentDate(String timeZone, String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Calendar currentTime = Calendar.getInstance();
		return sdf.format(currentTime.getTime());

	}

	// This method returns the system date in the format that has been entered
	// as method parameter
	public static String getCurrentDate(String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getDefault());
		Calendar currentTime = Calendar.getInstance();
		return sdf.format(currentTime.getTime());

	}

	// This method returns the system time in the given time format
	public static String getCurrentTime(String timeZone, String timeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Calendar currentTime = Calendar.getInstance();
		return sdf.format(currentTime.getTime());

	}

	// This method returns the system time in the given time format
	public static String getCurrentTime(String timeFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		// System default time zone
		sdf.setTimeZone(TimeZone.getDefault());
		// Get the time
		Calendar currentTime = Calendar.getInstance();
		return sdf.format(currentTime.getTime());
	}

	public static int getCurrentYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		int currentMonth = 0;
		Calendar cal = Calendar.getInstance();
		currentMonth = cal.get(Calendar.MONTH);
		// Calendar.MONTH is 0..11; it is shifted to 1..12 unless zero-based months are configured.
		if (!SET_MNTH_START_AS_ZERO) {
			currentMonth = currentMonth + 1;
		}
		return currentMonth;
	}

	public static int getCurrentDateValue() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.DATE);
	}

	public static int getNumOfDaysInMonth(int year, int month) {
		if (!SET_MNTH_START_AS_ZERO) {
			month = month - 1;
		}
		Calendar cal = Calendar.getInstance();
		// Day 1 is set before asking for the maximum so that today's day of month cannot roll the
		// calendar into the next month (a current day of 31 set into a 30-day month would
		// otherwise move it). With 1-based months, 2 becomes 1, which is February, giving 28 or
		// 29.
		cal.set(year, month, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getNumOfDaysInMonth() {
		int year = getCurrentYear();
		int month = getCurrentMonth();
		return getNumOfDaysInMonth(year, month);
	}

	// This method formats the given date in input format to
	// the given output date format
	public static String formatDate(String date, String inputFormat, String outFormat) throws ParseException {
		// If any argument is null, the result is null rather than an exception; output names use
		// the default locale.
		if (date == null || inputFormat == null || outFormat == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
		sdf.setLenient(SET_LENIENT);
		Date dt = sdf.parse(date);
		SimpleDateFormat sdfOut = new SimpleDateFormat(outFormat);
		return sdfOut.format(dt);
	}

	// This method converts the given date in one locale to another locale
	public static String convertDate(String inDate, String inDateFmt, Locale inLocale, String outDateFmt,
			Locale outLocale) throws ParseException {
		// Month and day names in inDate must be written in inLocale.
		SimpleDateFormat sdf = new SimpleDateFormat(inDateFmt, inLocale);
		sdf.setLenient(SET_LENIENT);
		Date baseDate = sdf.parse(inDate);
		DateFormat dateFormat = new SimpleDateFormat(outDateFmt, outLocale);
		return dateFormat.format(baseDate);

	}

	// This method is used for adding specific date
	public static String addDate(String date, String dateFormat, int daysToAdd) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(SET_LENIENT);
		Date inDate = sdf.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(inDate);
		cal.add(Calendar.DATE, daysToAdd);
		inDate = cal.getTime();
		return sdf.format(inDate);

	}

	// This method is used for adding specific month
	public static String addMonth(String date, String dateFormat, int monthToAdd) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(SET_LENIENT);
		Date inDate = sdf.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(inDate);
		// Calendar clamps the day to the target month's length, e.g. the 31st plus one month lands
		// on the last day of a 30-day month.
		cal.add(Calendar.MONTH, monthToAdd);
		inDate = cal.getTime();
		return sdf.format(inDate);

	}
	
	public static Date getLastDateOfMonth(int month) {

        int year = getCurrentYear();
        // month goes straight to GregorianCalendar, so it is zero-based whatever
        // SET_MNTH_START_AS_ZERO says. Any starting day up to 28 exists in every month, and the
        // time is midnight in the default zone.
        Calendar calendar = new GregorianCalendar(year, month, 5);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
}

	// This method is used for adding specific year
	public static String addYear(String date, String dateFormat, int yearToAdd) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(SET_LENIENT);
		Date inDate = sdf.parse(date);
		Calendar cal = Calendar.getInstance();
		cal.setTime(inDate);
		// A 29 February plus one year becomes 28 February.
		cal.add(Calendar.YEAR, yearToAdd);
		inDate = cal.getTime();
		return sdf.format(inDate);

	}

	public static Timestamp getCurrentDateTime() {
		Date date = new Date();
		return new Timestamp(date.getTime());
	}

	public static String formatDate(int year, int month, int date, String dateFormat) {
		if (!SET_MNTH_START_AS_ZERO) {
			month = month - 1;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(SET_LENIENT);
		// GregorianCalendar is lenient by default, so a day past the month's end rolls into the
		// next month. setLenient on the formatter affects only parsing.
		Calendar cal = new GregorianCalendar(year, month, date);
		return sdf.format(cal.getTime());
	}

	// This method returns the list of day names of the given locale in upper
	// case (SUNDAY, MONDAY etc)
	public static List<String> getDayNameList(Locale locale) {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
		String[] dayNameArr = symbols.getWeekdays();
		List<String> dayNameList = new ArrayList<String>();
		for (String dayName : dayNameArr) {
			// getWeekdays leaves index 0 empty, and it is skipped, so seven names remain.
			// Upper-casing uses the default locale.
			if (dayName == null || dayName.trim().isEmpty()) {
				continue;
			}
			dayNameList.add(dayName.toUpperCase());
		}
		return dayNameList;
	}

	// This method returns the list of day names of the default locale
	public static List<String> getDayNameList() {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.getDefault());
		String[] dayNameArr = symbols.getWeekdays();
		List<String> dayNameList = new ArrayList<String>();
		for (String dayName : dayNameArr) {
			if (dayName == null || dayName.trim().isEmpty()) {
				continue;
			}
			dayNameList.add(dayName);
		}
		return dayNameList;
	}

	// This method returns the list of full month names of the given locale
	public static List<String> getMonthNameList(Locale locale) {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
		String[] monthNameArr = symbols.getMonths();
		List<String> monthNameList = new ArrayList<String>();
		for (String monthName : monthNameArr) {
			if (monthName == null || monthName.trim().isEmpty()) {
				continue;
			}
			monthNameList.add(monthName);
		}
		return monthNameList;
	}

	// This method returns the list of full month names of the default locale
	public static List<String> getMonthNameList() {
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.getDefault());
		String[] monthNameArr = symbols.getMonths();
		List<String> monthNameList = new ArrayList<String>();
		for (String monthName : monthNameArr) {
			if (monthName == null || monthName.trim().isEmpty()) {
				continue;
			}
			monthNameList.add(monthName);
		}
		return monthNameList;
	}

	public static List<Integer> getWeekEndDates(int year, int month) {
		int numOfDaysInMnth = getNumOfDaysInMonth(year, month);
		List<Integer> weekEndDatesList = new ArrayList<Integer>();
		for (int i = 1; i <= numOfDaysInMnth; i++) {
			String dayName = formatDate(year, month, i, DateConstants.EEEE.getDateConstants());
			if (WEEK_END_DAY_LIST == null) {
				continue;
			}
			// The names come from a pattern formatted in the default locale, so WEEK_END_DAY_LIST
			// entries must be upper-case names of that locale. While the list is null, no day
			// matches and the result is empty.
			if (WEEK_END_DAY_LIST.contains(dayName.toUpperCase())) {
				weekEndDatesList.add(i);
			}
		}
		return weekEndDatesList;
	}

	public static Map<String, Integer> getMonthNameMap() {
		Calendar cal = Calendar.getInstance();
		Locale locale = Locale.getDefault();
		Map<String, Integer> monthMap = cal.getDisplayNames(Calendar.MONTH, Calendar.LONG, locale);
		if (!SET_MNTH_START_AS_ZERO) {
			for (Map.Entry<String, Integer> map : monthMap.entrySet()) {
				// Only existing keys are re-put, so the map is not structurally changed while it
				// is iterated. Names map to 0..11 from the calendar and are shifted to 1..12 here.
				monthMap.put(map.getKey(), map.getValue() + 1);
			}
		}
		return sortMap(monthMap);
	}

	public static Map<String, Integer> getDayNameMap() {
		Calendar cal = Calendar.getInstance();
		Locale locale = Locale.getDefault();
		// Values are Calendar.SUNDAY (1) to Calendar.SATURDAY (7) and are not shifted by
		// SET_MNTH_START_AS_ZERO.
		Map<String, Integer> dayMap = cal.getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
		return sortMap(dayMap);
	}

	private static Map<String, Integer> sortMap(Map<String, Integer> unsortMap) {
		synchronized (unsortMap) {

			// 1. Convert Map to List of Map
			List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(unsortMap.entrySet());

			// 2. Sort list with Collections.sort(), provide a custom Comparator
			// Try switch the o1 o2 position for a different order
			Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
				// Entries are sorted by value in ascending order. Collections.sort is stable, so
				// entries with equal values keep their incoming order, and the LinkedHashMap below
				// preserves the result.
				public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
					return (o1.getValue()).compareTo(o2.getValue());
				}
			});

			// 3. Loop the sorted list and put it into a new insertion order Map
			// LinkedHashMap
			Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
			for (Iterator<Map.Entry<String, Integer>> it = list.iterator(); it.hasNext();) {
				Map.Entry<String, Integer> entry = it.next();
				sortedMap.put(entry.getKey(), entry.getValue());
			}
			return sortedMap;
		}
	}

	public static Date convertStringToDate(String dateStr, String format) throws ParseException {
		try {
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat(format);
			return formatter.parse(dateStr);

		} catch (ParseException e) {
		}
		DateFormat dteFormatter = new SimpleDateFormat(format);
		return dteFormatter.parse(dateStr);

	}

	public static String convertDateToString(Date date, String format) {
		synchronized (date) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			return formatter.format(date);
		}
	}

	public static List<Integer> getSatSunOfMonth(int year, int month) {
		if (!SET_MNTH_START_AS_ZERO) {
			month = month - 1;
		}
		// getNumOfDaysInMonth expects the month in the configured numbering
		int numOfDaysInMonth = getNumOfDaysInMonth(year, SET_MNTH_START_AS_ZERO ? month : month + 1);
		Calendar cal = Calendar.getInstance();
		List<Integer> satSundayList = new ArrayList<Integer>();
		for (int day = 1; day <= numOfDaysInMonth; day++) {
			cal.set(year, month, day);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
				satSundayList.add(day);
			}
		}

		return satSundayList;
	}

	public static boolean isSatSunDate(String date, String dateFormat) throws NumberFormatException, ParseException {
		int year = Integer.parseInt(formatDate(date, dateFormat, DateConstants.YYYY.getDateConstants()));
		int month = Integer.parseInt(formatDate(date, dateFormat, DateConstants.MM.getDateConstants()));
		int day = Integer.parseInt(formatDate(date, dateFormat, DateConstants.DD.getDateConstants()));

		Calendar cal = Calendar.getInstance();
		// The "MM" output is 1-based, whereas Calendar months are zero-based.
		cal.set(year, month - 1, day);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		boolean isSatSundayDate = false;
		if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
			isSatSundayDate = true;
		}

		return isSatSundayDate;
	}

	public static boolean checkWeekEndDate(String date, String dateFormat) throws NumberFormatException, ParseException {
		int year = Integer.parseInt(formatDate(date, dateFormat, DateConstants.YYYY.getDateConstants()));
		int month = Integer.parseInt(formatDate(date, dateFormat, DateConstants.MM.getDateConstants()));
		int day = Integer.parseInt(formatDate(date, dateFormat, DateConstants.DD.getDateConstants()));

		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		// This tests against WEEKEND_LIST (Calendar day-of-week numbers), not against
		// WEEK_END_DAY_LIST names. When WEEKEND_LIST is null, no day is a weekend.
		if (isWeekend(dayOfWeek)) {
			return true;
		}
		return false;
	}

	public static boolean isFriDate(String date, String dateFormat) throws NumberFormatException, ParseException {
		int year = Integer.parseInt(formatDate(date, dateFormat, DateConstants.YYYY.getDateConstants()));
		int month = Integer.parseInt(formatDate(date, dateFormat, DateConstants.MM.getDateConstants()));
		int day = Integer.parseInt(formatDate(date, dateFormat, DateConstants.DD.getDateConstants()));

		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		boolean isFriday = false;
		if (dayOfWeek == Calendar.FRIDAY) {
			isFriday = true;
		}

		return isFriday;
	}

	public static boolean isSatDate(String date, String dateFormat) throws NumberFormatException, ParseException {
		int year = Integer.parseInt(formatDate(date, dateFormat, DateConstants.YYYY.getDateConstants()));
		int month = Integer.parseInt(formatDate(date, dateFormat, DateConstants.MM.getDateConstants()));
		int day = Integer.parseInt(formatDate(date, dateFormat, DateConstants.DD.getDateConstants()));

		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		boolean isSatday = false;
		if (dayOfWeek == Calendar.SATURDAY) {
			isSatday = true;
		}

		return isSatday;
	}

	public static boolean isSunDate(String date, String dateFormat) throws NumberFormatException, ParseException {
		int year = Integer.parseInt(formatDate(date, dateFormat, DateConstants.YYYY.getDateConstants()));
		int month = Integer.parseInt(formatDate(date, dateFormat, DateConstants.MM.getDateConstants()));
		int day = Integer.parseInt(formatDate(date, dateFormat, DateConstants.DD.getDateConstants()));

		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		boolean isSunday = false;
		if (dayOfWeek == Calendar.SUNDAY) {
			isSunday = true;
		}

		return isSunday;
	}

	public static int countSatSunDates(String startDate, String endDate, String dateFormat) throws ParseException {
		List<String> dateList = getDatesList(startDate, endDate, dateFormat);
		int count = 0;
		for (String date : dateList) {
			if (isSatSunDate(date, dateFormat)) {
				count++;
			}
		}
		return count;
	}

	public static List<String> getDatesList(String startDate, String endDate, String dateFormat) throws ParseException {
		List<String> dateList = new ArrayList<String>();
		long diff = getDayDiff(startDate, endDate, dateFormat);
		if (diff > 0) {
			dateList.add(startDate);
			for (long i = 1; i <= diff; i++) {
				String date = addDate(startDate, dateFormat, (int) i);
				dateList.add(date);
			}
		} else {
			// The list is always in ascending order and includes both ends. For example, a start 2
			// days after the end gives [start-2, start-1, start], and equal dates give just
			// [start].
			for (long i = diff; i < 0; i++) {
				String date = addDate(startDate, dateFormat, (int) i);
				dateList.add(date);
			}
			dateList.add(startDate);
		}
		return dateList;
	}

	/**
	 * Is the second date after the first date
	 * 
	 * @param firstDate
	 *            the first date
	 * @param secondDate
	 *            the second date
	 * @return true if secondDate is after firstDate
	 */

	public static boolean isDateAfter(Date firstDate, Date secondDate) {
		synchronized (firstDate) {

			if (secondDate.after(firstDate)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Is the date before the specified date
	 * 
	 * @param firstDate
	 *            the first date
	 * @param secondDate
	 *            the second date
	 * @return true if firstDate is before secondDate
	 */

	public static boolean isDateBefore(Date firstDate, Date secondDate) {
		synchronized (firstDate) {

			if (firstDate.before(secondDate)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Is the date equals the specified date
	 * 
	 * @param firstDate
	 *            the first date
	 * @param secondDate
	 *            the second date
	 * @return true if firstDate is same as secondDate
	 */

	public static boolean isDateEqual(Date firstDate, Date secondDate) {
		synchronized (firstDate != null ? firstDate : DateManip.class) {

			if (firstDate == null && secondDate == null) {
				return true;
			}
			if (firstDate != null && firstDate.equals(secondDate)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Adding date
	 * 
	 * @param String
	 *            date
	 * @param String
	 *            dateFormat
	 * @param int
	 *            :daysToAdd
	 * @param boolean:addWeekEnd
	 * @return String: date
	 * @throws ParseException
	 */

	public static String addDate(String date, String dateFormat, int daysToAdd, boolean addWeekEnd,
			List<String> holidayDates, boolean isIncludeHoliday, boolean isIncludeWeekend) throws ParseException {
		// Each loop steps one day forward and counts the day it reaches when that day qualifies,
		// so the start date itself is not counted. Holiday entries are matched in the
		// DD_MM_YYYY constant's format, not in dateFormat. The four branches cover every flag
		// combination, so a date is always returned; when daysToAdd is zero or negative, the
		// looping branches return the date unchanged.
		synchronized (date) {
			String outDate = null;
			String tempDate = formatDate(date, dateFormat, DateConstants.DD_MM_YYYY.getDateConstants());
			if (isIncludeWeekend && isIncludeHoliday) {
				date = addDate(date, dateFormat, daysToAdd);
				outDate = date;
			} else if (isIncludeWeekend && !isIncludeHoliday) {
				while (daysToAdd > 0) {
					date = addDate(date, dateFormat, 1);
					tempDate = formatDate(date, dateFormat, DateConstants.DD_MM_YYYY.getDateConstants());
					if (holidayDates == null || !holidayDates.contains(tempDate)) {
						daysToAdd--;
					}
				}
				outDate = date;
			} else if (!isIncludeWeekend && isIncludeHoliday) {
				while (daysToAdd > 0) {
					date = addDate(date, dateFormat, 1);
					tempDate = formatDate(date, dateFormat, DateConstants.DD_MM_YYYY.getDateConstants());
					if (!checkWeekEndDate(date, dateFormat)) {
						daysToAdd--;
					}
				}
				outDate = date;
			} else if (!isIncludeWeekend && !isIncludeHoliday) {
				while (daysToAdd > 0) {
					date = addDate(date, dateFormat, 1);
					tempDate = formatDate(date, dateFormat, DateConstants.DD_MM_YYYY.getDateConstants());
					if ((holidayDates != null && holidayDates.contains(tempDate)) || checkWeekEndDate(date, dateFormat)) {

					} else {
						daysToAdd--;
					}
				}
				outDate = date;
			}

			return outDate;
		}

	}

	/**
	 * Calculate time difference
	 * 
	 * @param String
	 *            date
	 * @param String
	 *            dateFormat
	 * @return long: diff
	 * @throws ParseException
	 */

	public static long getTimeDiff(String startDate, String endDate, String dateFormat) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setLenient(SET_LENIENT);
		Date baseDate = sdf.parse(startDate);
		Date userDate = sdf.parse(endDate);
		// This is the raw millisecond difference, negative when endDate is earlier.
		return userDate.getTime() - baseDate.getTime();
	}

	public static Map<String, String> getMonthNameMapInString() {
		Map<String, String> monthNameMapWithString = new LinkedHashMap<String, String>();
		Map<String, Integer> monthMap = getMonthNameMap();
		for (Map.Entry<String, Integer> entry : monthMap.entrySet()) {
			// Single-digit month numbers are padded to two characters, e.g. 3 becomes "03" and 12
			// stays "12"; with zero-based months, January becomes "00".
			if (entry.getValue() < 10) {
				monthNameMapWithString.put(entry.getKey(), "0" + entry.getValue());
			} else {
				monthNameMapWithString.put(entry.getKey(), entry.getValue() + "");
			}
		}
		return monthNameMapWithString;
	}

	public static List<String> getWeekEndDatesInString(int year, int month) {
		int numOfDaysInMnth = getNumOfDaysInMonth(year, month);
		List<String> weekEndDatesList = new ArrayList<String>();
		for (int i = 1; i <= numOfDaysInMnth; i++) {
			String dayName = formatDate(year, month, i, DateConstants.EEEE.getDateConstants());
			if (WEEK_END_DAY_LIST == null) {
				continue;
			}
			if (WEEK_END_DAY_LIST.contains(dayName.toUpperCase())) {
				if (i < 10) {
					weekEndDatesList.add("0" + i);
				} else {
					weekEndDatesList.add("" + i);
				}
			}
		}
		return weekEndDatesList;
	}

	/**
	 * Converting application server date to user date format
	 * 
	 * @param date
	 * @param dateFormat
	 * @param calendarFrmt
	 * @return
	 * @throws Exception
	 */
	public static String formatAppDateTime(Date date, String dateFormat, String calendarFrmt) throws Exception {
		synchronized (date) {

			String frmtdDate = convertDateToString(date, dateFormat);
			if (Locale.ENGLISH != new Locale(calendarFrmt)) {
				return convertDate(frmtdDate, dateFormat, Locale.ENGLISH, dateFormat, new Locale(calendarFrmt));
			} else {
				return frmtdDate;
			}
		}
	}

	private static boolean isEmpty(String content) {
		if (content == null) {
			return true;
		}
		return content.trim().isEmpty();
	}

	public static boolean isBusinessDay(Date date, String dateFormat) {
		synchronized (date) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (isWeekend(dayOfWeek)) {
				return false;
			}

			// HOLIDAY_LIST entries are compared as strings in dateFormat, so they must be stored
			// in the same pattern.
			if (isFixedHoliday(convertDateToString(date, dateFormat))) {
				return false;
			}
			return true;
		}
	}
	
	private static boolean isFixedHoliday(String date) {
		if (HOLIDAY_LIST != null) { 
			return HOLIDAY_LIST.contains(date);
		}
		return false;
		
	}
	
	private static boolean isWeekend(Integer day) {
		if (WEEKEND_LIST != null) {
			return WEEKEND_LIST.contains(day);
		}
		return false;
	}
	
	public static int getBusinessDayCount(Date d1, Date d2, String dateFormat) {
		synchronized (d1) {

			Calendar calendar = Calendar.getInstance();
			int businessDayCount = 0;
			// The argument order does not matter. The calendar steps first and then tests, so the
			// count covers the days after the earlier date up to and including the later one;
			// equal dates give 0.
			Date min = d1.before(d2) ? d1 : d2;
			Date max = min.equals(d2) ? d1 : d2;
			calendar.setTime(min);
			while (calendar.getTime().before(max)) {
				calendar.add(Calendar.DATE, 1);
				if (isBusinessDay(calendar.getTime(), dateFormat)) {
					++businessDayCount;
				}
			}
			return businessDayCount;
		}
	}
	
	
	public static void main(String[] args) throws Exception {
		
		List<String> holidayDates = new ArrayList<>();
		holidayDates.add("24-11-2018");
		holidayDates.add("25-11-2018");
		holidayDates.add("28-11-2018");
		holidayDates.add("01-12-2018");
		holidayDates.add("02-12-2018");
		holidayDates.add("25-12-2018");
		holidayDates.add("01-01-2019");
		
		List<Integer> WEEKEND_LIST = Arrays.asList(
                DateConstants.FRIDAY.getDateConstantInt(),
                DateConstants.SATURDAY.getDateConstantInt());
		
		setWEEKEND_LIST(WEEKEND_LIST);
		
		// isIncludeHoliday is true, so the holiday list is not consulted; only the Friday and
		// Saturday weekend days are skipped.
		System.out.println(addDate("25-Nov-2018", DateConstants.DD_MMM_YYYY.getDateConstants(), 10, true, holidayDates, true, false));
	}

	public static List<String> getHOLIDAY_LIST() {
		return HOLIDAY_LIST;
	}

	public static void setHOLIDAY_LIST(List<String> hOLIDAY_LIST) {
		HOLIDAY_LIST = new ArrayList<String>();
		HOLIDAY_LIST = hOLIDAY_LIST;
	}

	public static List<Integer> getWEEKEND_LIST() {
		return WEEKEND_LIST;
	}

	public static void setWEEKEND_LIST(List<Integer> wEEKEND_LIST) {
		WEEKEND_LIST = new ArrayList<>();
		WEEKEND_LIST = wEEKEND_LIST;
	}
	
}
