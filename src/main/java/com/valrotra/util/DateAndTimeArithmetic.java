/*
 * Works out, for an end date and a reporting frequency, the start date of the period that ends on
 * that date, as a dd/MM/yyyy string, or an empty string when the date does not close a period of
 * that frequency. getDate is the entry point: it rejects end dates after the current instant and
 * dispatches on the frequency's period string to one helper per frequency. Most helpers first
 * check that the date is a valid period end and then derive the start, often by moving the
 * Calendar they are given. Fortnight-based frequencies step forward 14 days at a time from
 * DateUtilsParser.BASE_DATE, read as dd-MM-yyyy, to find period ends. Holiday and weekend lists
 * are static state shared by every caller and set through setters; the half-monthly exclusion path
 * reads them. The two range methods call getDate for each day of a range and keep the days that
 * end a period.
 */
package com.valrotra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All members are static, so the holiday and weekend lists below act as process-wide settings: a
 * setter call changes results for every later caller.
 */
public class DateAndTimeArithmetic {

	/**
	 * Holidays are matched by formatting each Date to a dd/MM/yyyy string, so their time of day
	 * plays no part in the match.
	 */
	private static List<Date> HOLIDAY_LIST = new ArrayList<>();

	/**
	 * Holds Calendar.DAY_OF_WEEK values (Calendar.SUNDAY is 1, Calendar.SATURDAY is 7); while it
	 * stays empty, no day counts as a weekend.
	 */
	private static List<Integer> WEEKEND_LIST = new ArrayList<>();

	/**
	 * Applied only where formatDate, getDateFromString and getStringFromDate build their
	 * formatter; the other SimpleDateFormat instances in this class keep the default lenient
	 * parsing, which lets out-of-range days roll over.
	 */
	private static boolean SET_LENIENT = false;

	private static final String YYYY = "yyyy";

	private static final String MM = "MM";

	private static final String dd = "dd";

	private static final String ddSlashMMSlashYYYY = "dd/MM/yyyy";

	private static final String ddHypenMMSHypenYYYY = "dd-MM-yyyy";

	private static final Logger LOGGER = LogManager.getLogger(DateAndTimeArithmetic.class);

	/**
	 * Parses a fixed ddMMyyyy end date, checks it with DateUtilsParser.isDateValidWithLength, and
	 * prints what getDate returns for the customized monthly last-fortnight frequency.
	 */
	public static void main(String[] args) {
		System.out.println("-----------START-----------");
		try {
			List<String> endDateList = new ArrayList<>();
			endDateList.add("19112021");
			for (String endDateStr : endDateList) {
				System.out.println("################################");
				System.out.println("End Date - " + endDateStr);
				SimpleDateFormat format1 = new SimpleDateFormat("ddMMyyyy");
				SimpleDateFormat format2 = new SimpleDateFormat(ddSlashMMSlashYYYY);
				// The parse runs before the validity check, so a string that cannot be parsed at
				// all ends in the catch block below rather than the "Not a valid date" branch.
				Date endDate = format1.parse(endDateStr);
				if (DateUtilsParser.isDateValidWithLength(endDateStr, "ddMMyyyy")) {
					System.out.println("End date in dd/MM/yyyy : " + format2.format(endDate));
					Calendar cal = Calendar.getInstance();
					cal.setTime(endDate);
					System.out.println("Start Date Daily: " + getDate(endDate, Boolean.valueOf(true),
							DateUtilsParser.Frequency.CUSTOMIZED_MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH));
				} else {
					System.out.println("Not a valid date : " + endDateStr);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("-----------END-----------");
	}

	/**
	 * The start equals the end; passing the day through getStartDateInFormat only re-pads it, so a
	 * Calendar on the 5th of March gives "05/03/yyyy".
	 */
	public static String getStartDateForDaily(Calendar cal) throws ParseException {
		return getStartDateInFormat(cal.get(Calendar.DAY_OF_MONTH) + "", cal);
	}

	/**
	 * One day before the end. On the 1st this yields day "0", which the lenient parse in
	 * getStartDateInFormat rolls back to the last day of the previous month, e.g. 0/3 becomes
	 * 28/02 in a non-leap year.
	 */
	public static String getStartDateForAsAnWhen(Calendar cal) throws ParseException {
		int date = cal.get(Calendar.DAY_OF_MONTH) - 1;
		return getStartDateInFormat(date + "", cal);
	}

	/**
	 * The 15th closes the first half, which starts on the 1st; the month's last day (28 to 31)
	 * closes the second half, which starts on the 16th. Every other day returns "".
	 */
	public static String getStartDateForHalfMonthly(Calendar cal) throws ParseException {
		String date = "";
		int endDateDate = cal.get(Calendar.DAY_OF_MONTH);
		if (endDateDate == 15) {
			date = "01";
		} else if (endDateDate == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			date = "16";
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * Only the first half of the month is handled. Its end is the 15th moved back past holidays,
	 * and past weekends when isExcludeWeekend is true; the given date qualifies only if it is
	 * exactly that adjusted day. Example: if the 15th is a listed holiday and the 14th is not,
	 * only the 14th returns the 1st of the month.
	 */
	public static String getStartDateForHalfMonthlyExcludeHoliday(Calendar cal, boolean isExcludeWeekend) throws ParseException {
		String date = "";
		int endDateDate = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence +1. The month is zero-padded so the built string
		// matches holidays formatted with the dd/MM/yyyy pattern.
		int month = cal.get(Calendar.MONTH) + 1;
		String monthInString = "";
		if (month > 0 && month < 10) {
			monthInString = "0" + month;
		} else {
			monthInString = month + "";
		}
		int year = cal.get(Calendar.YEAR);
		String calculatedEndDate = "";

		// Days before the adjusted end also enter this branch but fail the equality test and
		// return "".
		if (endDateDate <= 15) {
			calculatedEndDate = getHalfMonthlyDateExcludeHoliday(monthInString, year, 15, isExcludeWeekend);
			// calculatedEndDate has the form day/MM/yyyy, so the first split part is the adjusted
			// day number.
			if (endDateDate == Integer.parseInt(calculatedEndDate.split("/")[0])) {
				date = "01";
			} else {
				return "";
			}
		} else if (endDateDate > 15 && endDateDate <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "";
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * Recurses one day earlier for each excluded day and stops at the first day that is neither a
	 * listed holiday nor, when weekends are excluded, a weekend day. The weekend test parses
	 * dateString strictly through checkWeekEndDate, so a string that is not a real date throws
	 * ParseException there.
	 */
	private static String getHalfMonthlyDateExcludeHoliday(String month, int year, int day, boolean isExcludeWeekend) throws NumberFormatException, ParseException {
		String dateString = day + "/" + month + "/" + year;
		// The holiday list is reformatted on every recursive call, so holidays changed through
		// setHOLIDAY_LIST between calls are picked up.
		List<String> holidayList = getHolidayListInGivenFormat(ddSlashMMSlashYYYY);
		if (isExcludeWeekend) {
			if (holidayList.contains(dateString) || checkWeekEndDate(dateString, ddSlashMMSlashYYYY)) {
				day--;
				return getHalfMonthlyDateExcludeHoliday(month, year, day, isExcludeWeekend);
			}
		} else {
			if (holidayList.contains(dateString)) {
				day--;
				return getHalfMonthlyDateExcludeHoliday(month, year, day, isExcludeWeekend);
			}
		}

		return dateString;
	}

	/**
	 * Builds a fresh list each call. CollectionUtils.isEmpty treats null as empty, so a null
	 * HOLIDAY_LIST yields an empty list rather than an exception.
	 */
	private static List<String> getHolidayListInGivenFormat(String format) {
		List<String> stringHolidayList = new ArrayList<>();
		SimpleDateFormat format2 = new SimpleDateFormat(format);
		if (!CollectionUtils.isEmpty(HOLIDAY_LIST)) {
			HOLIDAY_LIST.forEach(f -> stringHolidayList.add(format2.format(f)));
		}
		return stringHolidayList;
	}

	/**
	 * Only the month's last day qualifies, and the period starts on the 1st of the same month.
	 */
	public static String getStartDateForMonthly(Calendar cal) throws ParseException {
		String date = "";
		if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			date = "01";
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * Calendar quarters end on the last day of March, June, September or December. Moving the
	 * caller's Calendar back two months and taking day 01 gives the quarter start, e.g. 30/06
	 * becomes 30/04 and then 01/04.
	 */
	public static String getStartDateForQuaterly(Calendar cal) throws ParseException {
		String date = "";
		int month = cal.get(Calendar.MONTH) + 1;
		if (month == 3 || month == 6 || month == 9 || month == 12) {
			if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				date = "01";
				cal.add(Calendar.MONTH, -2);
			} else {
				return "";
			}
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * Builds "day/month/year" from the given day and the Calendar's month and year. It parses that
	 * text leniently and formats it again, which zero-pads the result and rolls an out-of-range
	 * day into a neighbouring month. An empty day leaves text such as "/6/2021", which fails to
	 * parse and throws ParseException.
	 */
	public static String getStartDateInFormat(String date, Calendar cal) throws ParseException {
		String finalDate = date + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
		SimpleDateFormat format2 = new SimpleDateFormat(ddSlashMMSlashYYYY);
		Date startDate = format2.parse(finalDate);
		return format2.format(startDate);
	}

	/**
	 * For JAN_TO_DES a half ends in June or December; for APR_TO_MAR it ends in September or
	 * March. Any other code skips the month test, so any month end passes. Going back five months
	 * from the month end and taking day 01 gives the start, e.g. 31/03 moves to 31/10 of the prior
	 * year, giving 01/10.
	 */
	public static String getStartDateForHalfYearly(Calendar cal, int financialYearCode) throws ParseException {
		String date = "";
		int month = cal.get(Calendar.MONTH) + 1;
		if (financialYearCode == DateUtilsParser.FinancialYear.JAN_TO_DES.getId()) {
			if (month == 6 || month == 12) {

			} else {
				return "";
			}
		} else if (financialYearCode == DateUtilsParser.FinancialYear.APR_TO_MAR.getId()) {
			if (month == 9 || month == 3) {

			} else {
				return "";
			}
		}

		if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			date = "01";
			cal.add(Calendar.MONTH, -5);
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * The year ends in December for JAN_TO_DES or in March for APR_TO_MAR; any other code accepts
	 * any month end. Calendar.add clamps the day when the target month is shorter, so 31/03 minus
	 * 11 months lands on 30/04 of the prior year, and day 01 then gives 01/04.
	 */
	public static String getStartDateForYearly(Calendar cal, int financialYearCode) throws ParseException {
		String date = "";
		int month = cal.get(Calendar.MONTH) + 1;
		if (financialYearCode == DateUtilsParser.FinancialYear.JAN_TO_DES.getId()) {
			if (month == 12) {

			} else {
				return "";
			}
		} else if (financialYearCode == DateUtilsParser.FinancialYear.APR_TO_MAR.getId()) {
			if (month == 3) {

			} else {
				return "";
			}
		}

		if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			date = "01";
			cal.add(Calendar.MONTH, -11);
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * Period ends fall on the base date plus a multiple of 14 days. The loop steps forward until a
	 * step lands in the checked date's month, then compares the day. On a hit, the start is 13
	 * days earlier, giving a 14-day period that includes both ends: an end on the 15th starts on
	 * the 2nd. Once the steps have been in the month and leave it, or a third step in the month
	 * misses, the date is not a period end and "" is returned.
	 */
	public static String getStartDateForFortNightly(Calendar dateToCheckCal, String baseDateStr) throws ParseException {

		SimpleDateFormat format1 = new SimpleDateFormat(ddHypenMMSHypenYYYY);
		Date baseDate = format1.parse(baseDateStr);
		Calendar baseDateCal = Calendar.getInstance();
		baseDateCal.setTime(baseDate);
		// Month and year are joined without a separator, e.g. "112021"; the base-date string at
		// each step is built the same way so the two compare as equal text.
		String dateToCheckMonthYearStr = (dateToCheckCal.get(Calendar.MONTH) + 1) + "" + dateToCheckCal.get(Calendar.YEAR);
		String baseDateMonthYearStr = "";
		int match = 0;
		// after compares full instants, so a date on the base date at or before its midnight is
		// not after it and returns "". The loop ends because each step moves forward and the
		// checked month is eventually reached and passed.
		if (dateToCheckCal.after(baseDateCal)) {
			do {
				baseDateMonthYearStr = (baseDateCal.get(Calendar.MONTH) + 1) + "" + baseDateCal.get(Calendar.YEAR);
				if (dateToCheckMonthYearStr.equalsIgnoreCase(baseDateMonthYearStr)) {
					match++;
					if ((dateToCheckCal.get(Calendar.DAY_OF_MONTH) + "" + dateToCheckMonthYearStr)
							.equalsIgnoreCase(baseDateCal.get(Calendar.DAY_OF_MONTH) + "" + baseDateMonthYearStr)) {
						baseDateCal.add(Calendar.DAY_OF_MONTH, -13);
						return getStartDateInFormat(baseDateCal.get(Calendar.DAY_OF_MONTH) + "", baseDateCal);
					} else {
						if (match > 2) {
							return "";
						}

					}
				} else {
					if (match > 0) {
						return "";
					}
				}
				baseDateCal.add(Calendar.DAY_OF_MONTH, 14);
			} while (true);
		} else {
			return "";
		}
	}

	/**
	 * True when the date, formatted as dd-MM-yyyy, equals the last fortnight end that
	 * getFortnightListOfMonth finds in its month; an empty list gives false.
	 */
	private static boolean isLastFortnightOfMonth(Calendar dateToCheckCal, String baseDateStr) throws ParseException {
		List<String> fortNightList = getFortnightListOfMonth(dateToCheckCal, baseDateStr);
		SimpleDateFormat format1 = new SimpleDateFormat(ddHypenMMSHypenYYYY);
		if ((!CollectionUtils.isEmpty(fortNightList)) && fortNightList.get(fortNightList.size() - 1).equalsIgnoreCase(format1.format(dateToCheckCal.getTime()))) {
			return true;
		}
		return false;
	}

	/**
	 * Compares the two dates as dd-MM-yyyy text, so the time of day on either side is ignored.
	 */
	private static boolean isLastFridayOfMonth(Calendar dateToCheckCal) throws ParseException {
		Date lastFridayDateOfMonth = getLastFridayOfMonth(dateToCheckCal.get(Calendar.YEAR), dateToCheckCal.get(Calendar.MONTH));
		SimpleDateFormat format1 = new SimpleDateFormat(ddHypenMMSHypenYYYY);
		if (format1.format(lastFridayDateOfMonth).equalsIgnoreCase(format1.format(dateToCheckCal.getTime()))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns, in ascending order and as dd-MM-yyyy strings, every base-date-plus-14k date that
	 * falls in the checked date's month, the base date itself included. Stepping stops once a step
	 * is in a later month of the same year or in a later year. The list is empty when the checked
	 * date is not after the base date.
	 */
	static List<String> getFortnightListOfMonth(Calendar dateToCheckCal, String baseDateStr) throws ParseException {

		SimpleDateFormat format1 = new SimpleDateFormat(ddHypenMMSHypenYYYY);
		Date baseDate = format1.parse(baseDateStr);
		Calendar baseDateCal = Calendar.getInstance();
		baseDateCal.setTime(baseDate);

		int month = dateToCheckCal.get(Calendar.MONTH) + 1;
		int year = dateToCheckCal.get(Calendar.YEAR);

		List<String> monthFortnightList = new ArrayList<>();
		String dateToCheckMonthYearStr = (dateToCheckCal.get(Calendar.MONTH) + 1) + "" + dateToCheckCal.get(Calendar.YEAR);
		String baseDateMonthYearStr = "";
		if (dateToCheckCal.after(baseDateCal)) {
			do {
				baseDateMonthYearStr = (baseDateCal.get(Calendar.MONTH) + 1) + "" + baseDateCal.get(Calendar.YEAR);
				if (dateToCheckMonthYearStr.equalsIgnoreCase(baseDateMonthYearStr)) {
					monthFortnightList.add(format1.format(baseDateCal.getTime()));
				} else {
					if (year == baseDateCal.get(Calendar.YEAR) && baseDateCal.get(Calendar.MONTH) + 1 > month) {
						return monthFortnightList;
					} else if (year < baseDateCal.get(Calendar.YEAR)) {
						return monthFortnightList;
					}

				}
				baseDateCal.add(Calendar.DAY_OF_MONTH, 14);
			} while (true);
		}
		return monthFortnightList;
	}

	/**
	 * month is zero-based. Setting month + 1 with day 1 gives the first day of the next month;
	 * Calendar rolls month 12 over to January of the next year. Stepping back DAY_OF_WEEK % 7 + 1
	 * days lands on the last Friday before it: a Sunday (1) goes back 2 days, a Saturday (7) goes
	 * back 1, and a Friday (6) goes back 7. The hour fields keep the current time of day.
	 */
	static Date getLastFridayOfMonth(int year, int month) throws ParseException {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month + 1, 1);
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) % 7 + 1)));
		return cal.getTime();
	}

	/**
	 * Same walk as getStartDateForFortNightly, but the start is 14 days before the end. The period
	 * then spans 15 days, and its first day is the previous period's end: an end on the 15th
	 * starts on the 1st.
	 */
	public static String getStartDateForFortNightlyWithFifteenDays(Calendar dateToCheckCal, String baseDateStr)
			throws ParseException {
		SimpleDateFormat format1 = new SimpleDateFormat(ddHypenMMSHypenYYYY);
		Date baseDate = format1.parse(baseDateStr);

		Calendar baseDateCal = Calendar.getInstance();
		baseDateCal.setTime(baseDate);

		String dateToCheckMonthYearStr = (dateToCheckCal.get(Calendar.MONTH) + 1) + "" + dateToCheckCal.get(Calendar.YEAR);
		String baseDateMonthYearStr = "";
		int match = 0;
		if (dateToCheckCal.after(baseDateCal)) {
			do {
				baseDateMonthYearStr = (baseDateCal.get(Calendar.MONTH) + 1) + "" + baseDateCal.get(Calendar.YEAR);
				if (dateToCheckMonthYearStr.equalsIgnoreCase(baseDateMonthYearStr)) {
					match++;
					if ((dateToCheckCal.get(Calendar.DAY_OF_MONTH) + "" + dateToCheckMonthYearStr)
							.equalsIgnoreCase(baseDateCal.get(Calendar.DAY_OF_MONTH) + "" + baseDateMonthYearStr)) {
						baseDateCal.add(Calendar.DAY_OF_MONTH, -14);
						return getStartDateInFormat(baseDateCal.get(Calendar.DAY_OF_MONTH) + "", baseDateCal);
					} else {
						if (match > 2) {
							return "";
						}

					}
				} else {
					if (match > 0) {
						return "";
					}
				}
				baseDateCal.add(Calendar.DAY_OF_MONTH, 14);
			} while (true);
		} else {
			return "";
		}
	}

	/**
	 * The end must be the last fortnight end in March, June, September or December; the start is
	 * the 1st of the month two months earlier, found on the caller's Calendar.
	 */
	public static String getStartDateForQuaterlyWithLastFortnight(Calendar cal, String baseDateStr) throws ParseException {
		String date = "";
		int month = cal.get(Calendar.MONTH) + 1;
		if (month == 3 || month == 6 || month == 9 || month == 12) {
			if (isLastFortnightOfMonth(cal, baseDateStr)) {
				date = "01";
				cal.add(Calendar.MONTH, -2);
			} else {
				return "";
			}
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * The start is the day after the last fortnight end in the month three months earlier, so
	 * consecutive quarters of this kind meet with no gap. If that earlier month has no fortnight
	 * end, for example because it lies before the base date, control falls through to
	 * getStartDateInFormat with the day still empty.
	 */
	public static String getCustomizedStartDateForQuaterlyWithLastFortnight(Calendar cal, String baseDateStr)
			throws ParseException {
		String date = "";
		int month = cal.get(Calendar.MONTH) + 1;
		if (month == 3 || month == 6 || month == 9 || month == 12) {
			if (isLastFortnightOfMonth(cal, baseDateStr)) {
				// month is 1-based while the field is 0-based, so month - 4 moves three months
				// back. For March it is -1, which Calendar reads as December of the prior year.
				// The day goes to 1 first, so a 31st does not roll over into the following month.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(cal.MONTH, month - 4);

				List<String> fortNightList = getFortnightListOfMonth(cal, baseDateStr);
				if (!CollectionUtils.isEmpty(fortNightList)) {
					cal.setTime(getDateFromString(fortNightList.get(fortNightList.size() - 1), ddHypenMMSHypenYYYY));
					// Adding one through set relies on Calendar's default leniency, so a fortnight
					// end on the 30th of a 30-day month becomes the 1st of the next month.
					cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
					return getStringFromDate(cal.getTime(), ddSlashMMSlashYYYY);
				}
				return getStartDateInFormat(date, cal);
			} else {
				return "";
			}

		} else {
			return "";
		}
	}

	/**
	 * Accepts only a March end date that lies before the current instant and is the last Friday of
	 * March. The start is the day after the last Friday of March in the previous year. month is
	 * one-based, while cal.get(Calendar.MONTH) passed below is zero-based, as getLastFridayOfMonth
	 * expects.
	 */
	public static String getCustomizedStartDateForAnnuallyWithLastFriday(Calendar cal) throws ParseException {
		int month = cal.get(Calendar.MONTH) + 1;
		Calendar currentDate = Calendar.getInstance();
		if (month == 3 && currentDate.after(cal)) {

			if (!isLastFridayOfMonth(cal)) {
				return "";
			}

			Date lastFridayDateOfMonth = getLastFridayOfMonth(cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH));
			if (lastFridayDateOfMonth != null) {
				cal.setTime(lastFridayDateOfMonth);
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
				return getStringFromDate(cal.getTime(), ddSlashMMSlashYYYY);
			}

		} else {

			return "";
		}
		return "";
	}

	/**
	 * Same rule as the March variant, applied to June: the end must be June's last Friday and
	 * before now, and the start is the day after the last Friday of June a year earlier.
	 */
	public static String getCustomizedStartDateForAnnuallyWithLastFridayOfJune(Calendar cal) throws ParseException {
		int month = cal.get(Calendar.MONTH) + 1;
		Calendar currentDate = Calendar.getInstance();
		if (month == 6 && currentDate.after(cal)) {

			if (!isLastFridayOfMonth(cal)) {
				return "";
			}

			Date lastFridayDateOfMonth = getLastFridayOfMonth(cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH));
			if (lastFridayDateOfMonth != null) {
				cal.setTime(lastFridayDateOfMonth);
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
				return getStringFromDate(cal.getTime(), ddSlashMMSlashYYYY);
			}

		} else {

			return "";
		}
		return "";
	}

	/**
	 * The end must be the month's last fortnight end, and the start is the 1st of that same month,
	 * so the days after that fortnight end fall into the next month's period.
	 */
	public static String getStartDateForMonthlyWithLastFortnight(Calendar cal, String baseDateStr)
			throws ParseException {
		String date = "";
		if (isLastFortnightOfMonth(cal, baseDateStr)) {
			date = "01";
		} else {
			return "";
		}
		return getStartDateInFormat(date, cal);
	}

	/**
	 * The start is the day after the previous month's last fortnight end, so periods run fortnight
	 * end to fortnight end. add clamps the day, so from 31/03 the Calendar moves to the last day
	 * of February, which stays inside the right month for the lookup. Returns "" when the previous
	 * month has no fortnight end.
	 */
	public static String getStartDateForCustomizedMonthlyWithLastFortnight(Calendar cal, String baseDateStr)
			throws ParseException {
		if (isLastFortnightOfMonth(cal, baseDateStr)) {
			cal.add(Calendar.MONTH, -1);

			List<String> fortNightList = getFortnightListOfMonth(cal, baseDateStr);
			if (!CollectionUtils.isEmpty(fortNightList)) {
				cal.setTime(getDateFromString(fortNightList.get(fortNightList.size() - 1), ddHypenMMSHypenYYYY));
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
				return getStringFromDate(cal.getTime(), ddSlashMMSlashYYYY);
			}
		} else {
			return "";
		}
		return "";
	}

	/**
	 * Moves the caller's Calendar by the day count that WEEKLY supplies, and then pads the
	 * resulting day through getStartDateInFormat.
	 */
	public static String getStartDateForWeekly(Calendar cal) throws ParseException {
		// Only Fridays end a weekly period. The start moves by WEEKLY's day count.
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			cal.add(Calendar.DATE, DateUtilsParser.Frequency.WEEKLY.getDays());
			return getStartDateInFormat(cal.get(Calendar.DAY_OF_MONTH) + "", cal);
		} else {
			return "";
		}
	}

	/**
	 * <p>
	 * Check the date is Weekend or not
	 * </p>
	 * 
	 * @param date
	 * @param dateFormat
	 * @return boolean
	 * @throws ParseException
	 * @throws NumberFormatException
	 */
	public static boolean checkWeekEndDate(String date, String dateFormat) throws NumberFormatException, ParseException {

		// Getting the year associate with the date
		int year = Integer.parseInt(formatDate(date, dateFormat, YYYY));
		// Getting the month associate with the date
		int month = Integer.parseInt(formatDate(date, dateFormat, MM));
		// Getting the day associate with the date
		int day = Integer.parseInt(formatDate(date, dateFormat, dd));

		// The three parts come from strict parsing, so an impossible date such as 31/02 throws
		// ParseException rather than rolling over. Calendar months are zero-based, hence month -
		// 1.
		Calendar cal = Calendar.getInstance();
		// Setting the date in calender
		cal.set(year, month - 1, day);
		// Get day of week from calender
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

		// The boxed day of week is matched against WEEKEND_LIST with Integer equality.
		if (isWeekend(dayOfWeek)) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether the given day of week is configured as weekend
	 * 
	 * @param day
	 * @return boolean
	 */
	private static boolean isWeekend(Integer day) {
		// A null list, possible after setWEEKEND_LIST(null), is treated as having no weekend days.
		if (WEEKEND_LIST != null) {
			return WEEKEND_LIST.contains(day);
		}
		return false;
	}

	/**
	 * <p>
	 * Format date from one format to other
	 * </p>
	 * 
	 * @param date
	 * @param inputFormat
	 * @param outFormat
	 * @return formatted date or null
	 * @throws ParseException
	 */
	public static String formatDate(String date, final String inputFormat, final String outFormat) throws ParseException {
		// Any null argument gives null rather than an exception. Parsing is strict under
		// SET_LENIENT, so text that is not a real date in inputFormat throws ParseException.
		if (date != null && inputFormat != null && outFormat != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
			sdf.setLenient(SET_LENIENT);
			Date dt = sdf.parse(date);
			SimpleDateFormat sdfOut = new SimpleDateFormat(outFormat);
			return sdfOut.format(dt);
		}
		return null;
	}

	/**
	 * When the date is its month's last Friday, the start is the day after the previous month's
	 * last Friday. For January, month - 1 is -1, so getLastFridayOfMonth sets month 0 and looks
	 * before January 1, which is December of the prior year. Example: if the previous month's last
	 * Friday is the 30th of a 30-day month, the start is the 1st of this month.
	 */
	public static String getCustomizedStartDateForCustMonthlyWithLastFridayOfMonth(Calendar cal) throws ParseException {

		if (isLastFridayOfMonth(cal)) {
			Date lastFridayDateOfMonth = getLastFridayOfMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) - 1);
			if (lastFridayDateOfMonth != null) {
				cal.setTime(lastFridayDateOfMonth);
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
				return getStringFromDate(cal.getTime(), ddSlashMMSlashYYYY);
			}
		}
		return "";
	}

	/**
	 * <p>
	 * Format string type date to date type
	 * </p>
	 * 
	 * @param date
	 * @param inputFormat
	 * @return Date
	 * @throws ParseException
	 */
	public static Date getDateFromString(String date, String inputFormat) throws ParseException {

		// A null date or pattern gives null. Parsing is strict, so "31-02-2021" throws
		// ParseException instead of becoming March.
		if (date != null && inputFormat != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
			sdf.setLenient(SET_LENIENT);
			return sdf.parse(date);
		}
		return null;
	}

	/**
	 * <p>
	 * Format date type to string
	 * </p>
	 * 
	 * @param date
	 * @param outputFormat
	 * @return String
	 * @throws ParseException
	 */
	public static String getStringFromDate(Date date, String outputFormat) throws ParseException {

		// Leniency only affects parsing, so formatting here behaves like any SimpleDateFormat;
		// either argument being null gives null.
		if (date != null && outputFormat != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(outputFormat);
			sdf.setLenient(SET_LENIENT);
			return sdf.format(date);
		}
		return null;
	}

	/**
	 * Returns "" for an end date after the current instant; an end date of today at midnight still
	 * passes. The frequency is matched by comparing period strings ignoring case, and the first
	 * matching branch wins. The local Calendar is the one the helpers move, so the caller's
	 * endDate is not changed.
	 */
	public static String getDate(Date endDate, Boolean excludeWeekend, DateUtilsParser.Frequency frequency)
			throws ParseException {
		Calendar cal = Calendar.getInstance();
		cal.setTime(endDate);
		Date todaysDate = new Date();
		if (todaysDate.before(endDate)) {
			return "";
		}
		String startDate = "";
		if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.FORT_NIGHTLY.getFreqPeriod())) {
			startDate = getStartDateForFortNightly(cal, DateUtilsParser.BASE_DATE);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.HALF_MONTHLY.getFreqPeriod())) {
			startDate = getStartDateForHalfMonthly(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.MONTHLY.getFreqPeriod())) {
			startDate = getStartDateForMonthly(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.QUATERLY.getFreqPeriod())) {
			startDate = getStartDateForQuaterly(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.HALF_YEARLY.getFreqPeriod())) {
			// Plain half-yearly and annual frequencies use the April-to-March year; the customized
			// variants below use January to December.
			startDate = getStartDateForHalfYearly(cal, DateUtilsParser.FinancialYear.APR_TO_MAR.getId());
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.ANNUALLY.getFreqPeriod())) {
			startDate = getStartDateForYearly(cal, DateUtilsParser.FinancialYear.APR_TO_MAR.getId());
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZE_ANNUALLY.getFreqPeriod())) {
			// financial year from January to December
			startDate = getStartDateForYearly(cal, DateUtilsParser.FinancialYear.JAN_TO_DES.getId());
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZE_HALF_YEARLY.getFreqPeriod())) {
			// financial year from January to December
			startDate = getStartDateForHalfYearly(cal, DateUtilsParser.FinancialYear.JAN_TO_DES.getId());
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.DAILY.getFreqPeriod())) {
			startDate = getStartDateForDaily(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.WEEKLY.getFreqPeriod())) {
			startDate = getStartDateForWeekly(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.FIRST_HALF_MONTHLY_EXCLUDE_HOLIDAY.getFreqPeriod())) {

			// excludeWeekend is unboxed here, so a null Boolean throws NullPointerException on
			// this path only.
			startDate = getStartDateForHalfMonthlyExcludeHoliday(cal, excludeWeekend);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.FORT_NIGHTLY_WITH_FIFTEEN_DAYS.getFreqPeriod())) {
			startDate = getStartDateForFortNightlyWithFifteenDays(cal, DateUtilsParser.BASE_DATE);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER.getFreqPeriod())) {
			startDate = getStartDateForQuaterlyWithLastFortnight(cal, DateUtilsParser.BASE_DATE);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.AS_AN_WHEN.getFreqPeriod())) {
			startDate = getStartDateForAsAnWhen(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH.getFreqPeriod())) {
			startDate = getStartDateForMonthlyWithLastFortnight(cal, DateUtilsParser.BASE_DATE);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZED_MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH.getFreqPeriod())) {
			startDate = getStartDateForCustomizedMonthlyWithLastFortnight(cal, DateUtilsParser.BASE_DATE);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZED_QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER.getFreqPeriod())) {
			startDate = getCustomizedStartDateForQuaterlyWithLastFortnight(cal, DateUtilsParser.BASE_DATE);
		}

		else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_FIN_YEAR.getFreqPeriod())) {
			startDate = getCustomizedStartDateForAnnuallyWithLastFriday(cal);
		} else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_JUNE.getFreqPeriod())) {
			startDate = getCustomizedStartDateForAnnuallyWithLastFridayOfJune(cal);
		}
		/*
		 * For customized Monthly ending on the last Friday of the month, the start date
		 * is the day after the last Friday of the previous month
		 */
		else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.CUSTOMIZED_MONTHLY_WITH_LAST_FRIDAY_OF_MONTH.getFreqPeriod())) {
			startDate = getCustomizedStartDateForCustMonthlyWithLastFridayOfMonth(cal);
		} // Adhoc frequency type
		else if (frequency.getFreqPeriod().equalsIgnoreCase(DateUtilsParser.Frequency.ADHOCK.getFreqPeriod())) {
			startDate = getCustomizedStartDateForAdhock(cal);
		} else {
			// An unmatched frequency is logged and "" is returned, which the range methods treat
			// as "not a period end".
			LOGGER.error("Enum condition not handled for calculating date");
		}
		return startDate;
	}

	/**
	 * Returns the shared list itself, so changes made through it affect every later holiday check.
	 */
	public static List<Date> getHolidayList() {
		return HOLIDAY_LIST;
	}

	/**
	 * Replaces the shared holiday list for all callers; null is accepted and later read as an
	 * empty list.
	 */
	public static void setHOLIDAY_LIST(List<Date> HOLIDAY_LIST) {
		DateAndTimeArithmetic.HOLIDAY_LIST = HOLIDAY_LIST;
	}

	/**
	 * Replaces the shared weekend-day list for all callers; values are Calendar.DAY_OF_WEEK
	 * constants.
	 */
	public static void setWEEKEND_LIST(List<Integer> wEEKEND_LIST) {
		WEEKEND_LIST = wEEKEND_LIST;
	}

	/**
	 * <p>
	 * Get the valid dates between period.
	 * 
	 * Invalid dates are those for which Calculated Start Date is blank.
	 * 
	 * @param dateformatter
	 * 
	 * @throws ParseException
	 * 
	 */

	public static List<String> getAllPossibleEndDatesBetweenPeriod(DateUtilsParser.Frequency frequency, Boolean excludeWeekend, Date startDate, Date endDate, String dateformatter) throws ParseException {
		// Walks one day at a time from startDate towards endDate and keeps each day for which
		// getDate returns a non-empty start, formatted with dateformatter. The loop stops once
		// calStart's instant passes calEnd, so endDate's own day is included only when startDate's
		// time of day is not later than endDate's.
		ArrayList<String> endDates = new ArrayList<>();
		String calculatedStartDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat(dateformatter);
		Calendar calStart = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
		try {
			calStart.setTime(startDate);
			calEnd.setTime(endDate);
			while (calStart.before(calEnd) || calStart.equals(calEnd)) {

				calculatedStartDate = getDate(calStart.getTime(), excludeWeekend, frequency);
				if (calculatedStartDate != null && !calculatedStartDate.isEmpty()) {
					endDates.add(sdf.format(calStart.getTime()));
				}
				calStart.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			LOGGER.error("getAllPossibleEndDatesBetweenPeriod:Error while parsing the date" + e.getMessage());
		}

		return endDates;
	}

	/**
	 * <p>
	 * Get the valid start and end dates between period.
	 * 
	 * Invalid dates are those for which Calculated Start Date is blank.
	 * 
	 * @throws ParseException
	 * 
	 */

	public static Map<String, String> getAllPossibleStartAndEndDatesBetweenPeriod(DateUtilsParser.Frequency frequency, Boolean excludeWeekend, Date startDate, Date endDate) throws ParseException {
		// Maps each computed start date to its end date in dd/MM/yyyy. The map is keyed by start
		// date, so two end dates sharing a start keep one entry: the later end date becomes its
		// value, and the entry stays at its first insertion position.
		Map<String, String> endDates = new LinkedHashMap<>();
		String calculatedStartDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calStart = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
		try {
			calStart.setTime(startDate);
			calEnd.setTime(endDate);
			while (calStart.before(calEnd) || calStart.equals(calEnd)) {

				calculatedStartDate = getDate(calStart.getTime(), excludeWeekend, frequency);
				if (calculatedStartDate != null && !calculatedStartDate.isEmpty()) {
					endDates.put(calculatedStartDate, sdf.format(calStart.getTime()));
				}
				calStart.add(Calendar.DATE, 1);
			}
		} catch (ParseException e) {
			LOGGER.error("getAllPossibleStartAndEndDatesBetweenPeriod while parsing the date" + e.getMessage());
		}

		return endDates;
	}

	// Getting start date same as end Date
	public static String getCustomizedStartDateForAdhock(Calendar cal) throws ParseException {
		// The start equals the end; a null Calendar gives "" rather than an exception.
		if (cal != null) {
			return getStringFromDate(cal.getTime(), ddSlashMMSlashYYYY);
		}
		return "";
	}
}
