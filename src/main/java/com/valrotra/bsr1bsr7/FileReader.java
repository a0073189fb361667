/*
 * Validates fixed-format return text files and reports each problem as an ErrorDetails object
 * whose code and reason are looked up in two caller-supplied maps under keys of the form "E" +
 * return code + "T01nnn". Each validate method first parses the file's first line as a
 * colon-separated header and turns its MMyyyy period into start and end dates through a
 * month-to-"ddMM~ddMM" map. It then reopens the file and streams the remaining lines through
 * per-row checks, using a counter, an amount total and a duplicate-ID set local to that call.
 * Header-level errors come first in the result list, then row errors in file order, then the
 * header-versus-file total checks. getBSR1Header fills a caller-configured header model in place
 * instead of building a list, and two small helpers count lines and page through them.
 */
package com.valrotra.bsr1bsr7;

import com.valrotra.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.ErrorRow;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderBSR1;
import com.valrotra.bsr1bsr7.bean.HeaderBSR7;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state; every method works only from its arguments and the files it opens.
 */
public class FileReader {

	private static final Logger LOGGER = LogManager.getLogger(FileReader.class);
	private static final String HEADERSEPERATOR = ":";
	/**
	 * Header name that getBSR1Header matches against each configured HeaderDetail to decide which
	 * header cell holds the reporting period.
	 */
	private static final String REPORTING_PERIOD = "#reportingPeriod";

	/**
	 * Reads the first line as a BSR1 header and turns its MMyyyy period into a start date and end
	 * date. Returns null for an empty file, a header without six fields, a period shorter than
	 * six characters, or a month with no map entry.
	 * Example: R002 with "062024" gives start "01042024" and end "30062024".
	 */
	public HeaderBSR1 getHeaderBSR1(String path, String returnCode) throws ParseException {

		LOGGER.info("path :" + path);
		try (Stream<String> stream = Files.lines(Paths.get(path))) {

			// Only the first line is needed, and findFirst stops the stream there, so the rest of
			// the file is not read.
			Optional<String> header = stream.findFirst();
			if (header.isPresent()) {
				HeaderBSR1 headerBSR1 = prepareHeaderBSR1(header.get());
				String reportingPeriod = headerBSR1 != null ? headerBSR1.getReportingPeriod() : null;
				Map<String, String> dateMap = getDateMapBSR1(returnCode, null);
				// Checked before the substrings below because substring(2, 6) throws on a period
				// shorter than six characters.
				if (reportingPeriod == null || reportingPeriod.length() < 6) {
					return null;
				}

				String month = reportingPeriod.substring(0, 2);
				String year = reportingPeriod.substring(2, 6);
				if (dateMap.get(month) == null) {
					return null;
				}
				// Map values have the form "ddMM~ddMM"; the year from the period is appended to
				// both halves to make ddMMyyyy dates.
				String startDate = dateMap.get(month).split("~")[0];
				String endDate = dateMap.get(month).split("~")[1];
				startDate += year;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
				Date startDt = simpleDateFormat.parse(startDate);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(startDt);
				// R088 falls in the map's default branch, where only "03" exists: "032024" gives
				// start 01042024, moved here to 01042023, and end 31032024.
				if (returnCode.equalsIgnoreCase("R088")) {
					calendar.add(Calendar.YEAR, -1);
				}
				startDt = calendar.getTime();
				startDate = simpleDateFormat.format(startDt);
				endDate += year;

				headerBSR1.setReportingStartDate(startDate);
				// The reporting period field is overwritten with the ddMMyyyy end date, so after
				// this call it holds eight characters; compareFilePrepAndRefQuarter depends on
				// that and reads characters 2 to 8 as MMyyyy.
				headerBSR1.setReportingPeriod(endDate);
				return headerBSR1;
			}
		} catch (IOException e) {
			LOGGER.error("Exception : ", e);
		}
		return null;
	}

	/**
	 * Splits on every colon and needs exactly six cells, or returns null. The last cell is cut at
	 * its first semicolon, so a header ending "...:3:1500;" gets row count "3" and total amount
	 * "1500".
	 */
	private HeaderBSR1 prepareHeaderBSR1(String header) {

		HeaderBSR1 bsr1Header = new HeaderBSR1();
		String[] headerSplit = header.split(":");
		if (headerSplit.length != 6)
			return null;
		bsr1Header.setReturnCode(headerSplit[0]);
		bsr1Header.setReportingPeriod(headerSplit[1]);
		bsr1Header.setBankCode(headerSplit[2]);
		bsr1Header.setReportingDate(headerSplit[3]);
		bsr1Header.setRowCount(headerSplit[4]);
		bsr1Header.setTotalAmount(StringUtils.substringBefore(headerSplit[5], ";"));

		return bsr1Header;
	}

	/**
	 * Returns null, not an empty list, when getHeaderBSR1 cannot build a header, which includes a
	 * missing file, so callers must tell the two apart. Otherwise the file is opened a second time
	 * for the row pass, and every check adds to the returned list rather than stopping at the
	 * first error.
	 */
	public List<ErrorDetails> validateBSR1(String path, String returnCode, Map<String, String> errorCodeMessageLabelMap,
			Map<String, String> errorCodeBusinessLabelMap) throws ParseException {
		LOGGER.info("------------- BSR Validation START -----------");
		List<ErrorDetails> violation = new ArrayList<>();

		// The atomics serve as mutable counters the lambda below can update. The stream is
		// sequential.
		AtomicInteger rowCount = new AtomicInteger(0);
		// Sums Amount Outstanding from each 94-character row whose amount field is numeric; the
		// sum happens inside validateDataType, so a row that fails another field still adds its
		// amount.
		AtomicLong totalAmount = new AtomicLong(0);
		// Holds the first semicolon piece of each unique ID seen so far in this call, so
		// duplicates are found across the whole file.
		Set<String> dulpliCateCheck = new HashSet<String>();
		HeaderBSR1 bsr1Header = getHeaderBSR1(path, returnCode);
		if (bsr1Header == null)
			return null;
		try (Stream<String> stream = Files.lines(Paths.get(path))) {
			// SimpleDateFormat parses leniently by default, so an out-of-range value such as
			// 31022024 still parses by rolling forward to 02032024; only text that does not parse,
			// or a length other than eight, is reported here.
			Boolean isDateParsable = Boolean.FALSE;
            try {
               DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
               dateFormat.parse(bsr1Header.getReportingDate());
               isDateParsable = Boolean.TRUE;

            } catch(ParseException ex) {
               isDateParsable = Boolean.FALSE;
            }
			if(bsr1Header.getReportingDate().length()!= 8 || !isDateParsable  ){

			    ErrorDetails error = new ErrorDetails();

                String errorCode = "E" + returnCode + "T01011";
                error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
                error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

                error.setErrorTarget("doc");
                ErrorRow errorHeader = new ErrorRow();
                errorHeader.setColumn("File preparation date");
                errorHeader.setValue(bsr1Header.getReportingDate());
                error.setErrorHeader(errorHeader);
                error.setComparedValue("-");
                error.setExpectedValue("-");
                violation.add(error);
			}

            // Returns true when the preparation date is on or before the same day of the period's
            // end month, or when either date fails to parse. Example: prepared 15062024 with
            // period end 30062024 is compared with 15062024 and reported; prepared 15072024 is
            // later and passes. An unparsable date therefore gives this error as well as the
            // format error above, both under T01011.
            if (compareFilePrepAndRefQuarter(bsr1Header)) {
                ErrorDetails error = new ErrorDetails();

                String errorCode = "E" + returnCode + "T01011";
                error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
                error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

                error.setErrorTarget("doc");
                ErrorRow errorHeader = new ErrorRow();
                errorHeader.setColumn("File preparation date");
                errorHeader.setValue(bsr1Header.getReportingDate());
                error.setErrorHeader(errorHeader);
                error.setComparedValue("-");
				error.setExpectedValue("-");
                violation.add(error);
            }

            // Every line not starting with BSR1 counts as a data row, so row numbers in errors are
            // 1-based among those lines, and blank lines are counted too.
            stream.filter(x -> !x.startsWith("BSR1")).forEach(x -> {
				List<ErrorDetails> tempViolation = new ArrayList<>();
				rowCount.incrementAndGet();
				// A row of any other length gets only this error; its fields are not sliced, so
				// nothing is added to the amount total or the duplicate set, though it still
				// counts toward the row total.
				if (x.length() != 94) {
					ErrorDetails error = new ErrorDetails();
					error.setErrorTarget("row");
					String errorCode = "E" + returnCode + "T01013";
					error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
					error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

					error.setRowNo(String.valueOf(rowCount.get()));
					ErrorRow errorColumn = new ErrorRow();
					errorColumn.setColumn("Row");
					errorColumn.setValue("-");
					error.setErrorColumn(errorColumn);
					error.setComparedValue("-");
				    error.setExpectedValue("-");
					violation.add(error);
				} else {
					// Field errors go into the row's own tempViolation list, and the method
					// returns true only when that list stays empty, so the unique-ID length checks
					// below run only for rows with no field errors.
					if (validateDataType(x, tempViolation, rowCount.get(), returnCode, errorCodeMessageLabelMap,
							errorCodeBusinessLabelMap, totalAmount, dulpliCateCheck)) {

						String[] splitedRow = x.split(":");
						// Only the part after the first colon is examined here; a row with more
						// than two colon-separated parts matches neither this check nor the next.
						if (splitedRow.length < 2 || (splitedRow.length == 2 && splitedRow[1].split(";").length == 0)) {

							ErrorDetails error = new ErrorDetails();
							error.setErrorTarget("row");

							String errorCode = "E" + returnCode + "T01004";
							error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
							error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
							error.setRowNo(String.valueOf(rowCount.get()));
							ErrorRow errorColumn = new ErrorRow();
							errorColumn.setColumn("Unique ID");
							error.setErrorColumn(errorColumn);
							violation.add(error);
						}
						// The unique ID is the text between the colon and the first semicolon and
						// must be exactly 20 characters: ":ABCDEFGHIJ0123456789;" passes, while a
						// 19-character ID is reported with its value.
						if ((splitedRow.length == 2 && splitedRow[1].split(";").length != 0)
								&& splitedRow[1].split(";")[0].length() != 20) {

							ErrorDetails error = new ErrorDetails();
							error.setErrorTarget("row");
							String errorCode = "E" + returnCode + "T01005";
							error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
							error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
							error.setRowNo(String.valueOf(rowCount.get()));
							ErrorRow errorColumn = new ErrorRow();
							errorColumn.setColumn("Unique ID");
							errorColumn.setValue(splitedRow[1].split(";")[0]);
							error.setErrorColumn(errorColumn);
							violation.add(error);
						}

					} else {
						// Adds the row's field errors to the file result only when
						// validateDataType found some; on the true branch the temporary list is
						// empty.
						violation.addAll(tempViolation);
					}

				}
			});

			// A header total that does not parse as a number never matches, so it is reported.
			if (totalAmount.get() != NumberUtils.toLong(bsr1Header.getTotalAmount(), -1)) {

				ErrorDetails error = new ErrorDetails();
				String errorCode = "E" + returnCode + "T01001";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("Total Amount");
				errorHeader.setValue(bsr1Header.getTotalAmount());
				error.setErrorHeader(errorHeader);
				error.setExpectedValue(errorHeader.getValue());
				error.setComparedValue(String.valueOf(totalAmount.get()));
				violation.add(error);

			}

			// The count includes rows of the wrong length, and a header count that does not parse
			// becomes -1, which no count can equal, so it is always reported. The header value is
			// the expected value and the counted rows are the compared value.
			if (rowCount.get() != NumberUtils.toInt(bsr1Header.getRowCount(), -1)) {

				ErrorDetails error = new ErrorDetails();
				String errorCode = "E" + returnCode + "T01002";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("Total Row");
				errorHeader.setValue(bsr1Header.getRowCount());
				error.setExpectedValue(errorHeader.getValue());
				error.setErrorHeader(errorHeader);
				error.setComparedValue(String.valueOf(rowCount.get()));
				violation.add(error);
			}

		} catch (IOException e) {
			LOGGER.error("Exception : ", e);

			ErrorDetails error = new ErrorDetails();
			String errorCode = "E" + returnCode + "T01000";
			error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
			error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

			error.setErrorTarget("doc");
			violation.add(error);
		}

		LOGGER.info("------------- BSR Validation END -----------");
		return violation;
	}

	/**
	 * Repeats validateBSR1's header, row and total checks with the same error codes and order;
	 * only the log lines differ, and the R088 start-date shift still depends on the return code
	 * passed.
	 */
	public List<ErrorDetails> validateBSR1Annually(String path, String returnCode,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws ParseException {

		List<ErrorDetails> violation = new ArrayList<>();
		AtomicInteger rowCount = new AtomicInteger(0);
		AtomicLong totalAmount = new AtomicLong(0);
		Set<String> dulpliCateCheck = new HashSet<String>();
		HeaderBSR1 bsr1Header = getHeaderBSR1(path, returnCode);

		if (bsr1Header == null)
			return null;

		try (Stream<String> stream = Files.lines(Paths.get(path))) {
			Boolean isDateParsable = Boolean.FALSE;
			try {
				DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
				dateFormat.parse(bsr1Header.getReportingDate());
				isDateParsable = Boolean.TRUE;

			} catch (ParseException ex) {
				isDateParsable = Boolean.FALSE;
			}
			if (bsr1Header.getReportingDate().length() != 8 || !isDateParsable) {

				ErrorDetails error = new ErrorDetails();

				String errorCode = "E" + returnCode + "T01011";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("File preparation date");
				errorHeader.setValue(bsr1Header.getReportingDate());
				error.setErrorHeader(errorHeader);
				error.setComparedValue("-");
				error.setExpectedValue("-");
				violation.add(error);
			}
			if (compareFilePrepAndRefQuarter(bsr1Header)) {
				ErrorDetails error = new ErrorDetails();

				String errorCode = "E" + returnCode + "T01011";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("File preparation date");
				errorHeader.setValue(bsr1Header.getReportingDate());
				error.setErrorHeader(errorHeader);
				error.setComparedValue("-");
				error.setExpectedValue("-");
				violation.add(error);
			}
			stream.filter(x -> !x.startsWith("BSR1")).forEach(x -> {
				List<ErrorDetails> tempViolation = new ArrayList<>();
				rowCount.incrementAndGet();
				if (x.length() != 94) {
					ErrorDetails error = new ErrorDetails();
					error.setErrorTarget("row");
					String errorCode = "E" + returnCode + "T01013";
					error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
					error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
					error.setRowNo(String.valueOf(rowCount.get()));
					ErrorRow errorColumn = new ErrorRow();
					errorColumn.setColumn("Row");
					errorColumn.setValue("-");
					error.setErrorColumn(errorColumn);
					error.setComparedValue("-");
					error.setExpectedValue("-");
					violation.add(error);
				} else {
					if (validateDataType(x, tempViolation, rowCount.get(), returnCode, errorCodeMessageLabelMap,
							errorCodeBusinessLabelMap, totalAmount, dulpliCateCheck)) {

						String[] splitedRow = x.split(":");
						if (splitedRow.length < 2 || (splitedRow.length == 2 && splitedRow[1].split(";").length == 0)) {

							ErrorDetails error = new ErrorDetails();
							error.setErrorTarget("row");
							String errorCode = "E" + returnCode + "T01004";
							error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
							error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
							error.setRowNo(String.valueOf(rowCount.get()));
							ErrorRow errorColumn = new ErrorRow();
							errorColumn.setColumn("Unique ID");
							error.setErrorColumn(errorColumn);
							violation.add(error);
						}
						if ((splitedRow.length == 2 && splitedRow[1].split(";").length != 0)
								&& splitedRow[1].split(";")[0].length() != 20) {

							ErrorDetails error = new ErrorDetails();
							error.setErrorTarget("row");
							String errorCode = "E" + returnCode + "T01005";
							error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
							error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
							error.setRowNo(String.valueOf(rowCount.get()));
							ErrorRow errorColumn = new ErrorRow();
							errorColumn.setColumn("Unique ID");
							errorColumn.setValue(splitedRow[1].split(";")[0]);
							error.setErrorColumn(errorColumn);
							violation.add(error);
						}

					} else {
						violation.addAll(tempViolation);
					}

				}
			});

			if (totalAmount.get() != NumberUtils.toLong(bsr1Header.getTotalAmount(), -1)) {

				ErrorDetails error = new ErrorDetails();
				String errorCode = "E" + returnCode + "T01001";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("Total Amount");
				errorHeader.setValue(bsr1Header.getTotalAmount());
				error.setErrorHeader(errorHeader);
				error.setExpectedValue(errorHeader.getValue());
				error.setComparedValue(String.valueOf(totalAmount.get()));
				violation.add(error);
			}

			if (rowCount.get() != NumberUtils.toInt(bsr1Header.getRowCount(), -1)) {

				ErrorDetails error = new ErrorDetails();
				String errorCode = "E" + returnCode + "T01002";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("Total Row");
				errorHeader.setValue(bsr1Header.getRowCount());
				error.setExpectedValue(errorHeader.getValue());
				error.setErrorHeader(errorHeader);
				error.setComparedValue(String.valueOf(rowCount.get()));
				violation.add(error);

			}

		} catch (IOException e) {
			LOGGER.error("Exception : ", e);

			ErrorDetails error = new ErrorDetails();
			String errorCode = "E" + returnCode + "T01000";
			error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
			error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));

			error.setErrorTarget("doc");
			violation.add(error);
		}

		return violation;
	}

	/**
	 * Slices each field by fixed zero-based positions in the 94-character row and adds one error
	 * per failing field to the given list, then returns true only if that list is empty. Each
	 * alphanumeric check runs on the trimmed slice and is skipped when the slice is blank, so an
	 * all-space field passes. The length guards always hold for 94-character rows.
	 */
	private boolean validateDataType(String x, List<ErrorDetails> violation, int rowNo, String returnCode,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			AtomicLong totalAmount, Set<String> dulpliCateCheck) {

		// Job Code
		String jobCode = x.length() > 1 ? x.substring(0, 2) : "";

		if (StringUtils.isNotBlank(jobCode) && !StringUtils.isAlphanumeric(jobCode.trim())) {

			ErrorDetails error = prepareError("Job Code ", jobCode, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Month of Survey
		String monthOfSurvey = x.length() > 3 ? x.substring(2, 4) : "";

		if (StringUtils.isNotBlank(monthOfSurvey) && !StringUtils.isAlphanumeric(monthOfSurvey.trim())) {

			ErrorDetails error = prepareError("Month of Survey", monthOfSurvey, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Year of Survey
		String yearOfSurvey = x.length() > 7 ? x.substring(4, 8) : "";

		if (StringUtils.isNotBlank(yearOfSurvey) && !StringUtils.isAlphanumeric(yearOfSurvey.trim())) {

			ErrorDetails error = prepareError("Year of Survey", yearOfSurvey, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Uniform Code
		String uniforCodePart = x.length() > 15 ? x.substring(9, 16).trim() : "";

		// The slice is trimmed before both checks, so a padded code such as "AB12   " trims to
		// four characters and fails the length rule below with T01008.
		if (StringUtils.isNotBlank(uniforCodePart) && !StringUtils.isAlphanumeric(uniforCodePart.trim())) {

			ErrorDetails error = prepareError("Uniform Code ", uniforCodePart, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		if (StringUtils.isNotBlank(uniforCodePart) && uniforCodePart.length() != 7) {

			ErrorDetails error = prepareError("Uniform Code ", uniforCodePart, rowNo, "E" + returnCode + "T01008",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);

		}

		// Page Number
		String pageNumber = x.length() > 20 ? x.substring(17, 21) : "";

		if (StringUtils.isNotBlank(pageNumber) && !StringUtils.isAlphanumeric(pageNumber.trim())) {

			ErrorDetails error = prepareError("Page Number", pageNumber, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Place of Utilisation of Credit- District Code
		String districtCode = x.length() > 28 ? x.substring(26, 29) : "";

		if (StringUtils.isNotBlank(districtCode) && !StringUtils.isAlphanumeric(districtCode.trim())) {

			ErrorDetails error = prepareError("Place of Utilisation of Credit- District Code", districtCode, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Place of Utilisation of Credit- Population Group Code
		String groupCode = x.length() > 29 ? x.substring(29, 30) : "";

		if (StringUtils.isNotBlank(groupCode) && !StringUtils.isAlphanumeric(groupCode.trim())) {

			ErrorDetails error = prepareError("Place of Utilisation of Credit- Population Group Code", groupCode, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Type of Account Code
		String accountType = x.length() > 31 ? x.substring(30, 32) : "";

		if (StringUtils.isNotBlank(accountType) && !StringUtils.isAlphanumeric(accountType.trim())) {

			ErrorDetails error = prepareError("Type of Account Code ", accountType, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Organisation Code
		String orgCode = x.length() > 33 ? x.substring(32, 34) : "";

		if (StringUtils.isNotBlank(orgCode) && !StringUtils.isAlphanumeric(orgCode.trim())) {

			ErrorDetails error = prepareError("Organisation Code ", orgCode, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Occupation Code
		String ocupCode = x.length() > 38 ? x.substring(34, 39) : "";

		if (StringUtils.isNotBlank(ocupCode) && !StringUtils.isAlphanumeric(ocupCode.trim())) {

			ErrorDetails error = prepareError("Occupation Code", ocupCode, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Category of Borrower Code
		String brwCode = x.length() > 40 ? x.substring(39, 41) : "";

		if (StringUtils.isNotBlank(brwCode) && !StringUtils.isAlphanumeric(brwCode.trim())) {

			ErrorDetails error = prepareError("Category of Borrower Code ", brwCode, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Asset Classification of Borrowal Account Code
		String assetbrwCode = x.length() > 41 ? x.substring(41, 42) : "";

		if (StringUtils.isNotBlank(assetbrwCode) && !StringUtils.isAlphanumeric(assetbrwCode.trim())) {

			ErrorDetails error = prepareError("Asset Classification of Borrowal Account Code", assetbrwCode, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Secured/ Un-Secured Loan Code
		String lnCode = x.length() > 42 ? x.substring(42, 43) : "";

		if (StringUtils.isNotBlank(lnCode) && !StringUtils.isAlphanumeric(lnCode.trim())) {

			ErrorDetails error = prepareError("Secured/ Un-Secured Loan Code", lnCode, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Fixed/ Floating Rate of Interest Code
		String intCode = x.length() > 43 ? x.substring(43, 44) : "";

		if (StringUtils.isNotBlank(intCode) && !StringUtils.isAlphanumeric(intCode.trim())) {

			ErrorDetails error = prepareError("Fixed/ Floating Rate of Interest Code", intCode, rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Rate of Interest
		String rateInt = x.length() > 47 ? x.substring(44, 45) : "";

		if (StringUtils.isNotBlank(rateInt) && !StringUtils.isAlphanumeric(rateInt.trim())) {

			ErrorDetails error = prepareError("Rate of Interest ", rateInt, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Credit Limit
		String crLimit = x.length() > 57 ? x.substring(48, 58) : "";

		if (StringUtils.isNotBlank(crLimit) && !StringUtils.isAlphanumeric(crLimit.trim())) {

			ErrorDetails error = prepareError("Credit Limit ", crLimit, rowNo, "E" + returnCode + "T01006",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}

		// Amount Outstanding

		String amountOut = x.length() > 67 ? x.substring(58, 68) : "";

		// isNumeric accepts digits only, so a sign or decimal point gives T01007; ten digits
		// cannot overflow a long, and "0000001500" adds 1500 to the total.
		if (StringUtils.isNotBlank(amountOut) && !StringUtils.isNumeric(amountOut.trim())) {

			ErrorDetails error = prepareError("Amount Outstanding", amountOut, rowNo, "E" + returnCode + "T01007",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		} else if (StringUtils.isNotBlank(amountOut)) {
			// The running total is the file-wide sum compared against the header total amount.
			totalAmount.addAndGet(Long.parseLong(amountOut.trim()));
		}

		// Lot Number
		String lotNo = x.length() > 71 ? x.substring(68, 72) : "";

		if (StringUtils.isNotBlank(lotNo) && !StringUtils.isNumeric(lotNo.trim())) {

			ErrorDetails error = prepareError("Lot Number", lotNo, rowNo, "E" + returnCode + "T01007",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
		}
		// Unique ID
		Boolean isUniqueFieldValid = Boolean.TRUE;
		// The unique ID is everything between the first and second colon, semicolon included, for
		// example "ABCDEFGHIJ0123456789;".
		String uniqueId = x.split(":").length > 1 ? x.split(":")[1] : "";

		if (StringUtils.isBlank(uniqueId)) {
			ErrorDetails error = prepareError("Unique ID", "-", rowNo, "E" + returnCode + "T01004",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
			isUniqueFieldValid = Boolean.FALSE;
		}
		// A lone ";" splits into an empty array and lands here with T01004, as does an ID with no
		// semicolon; isUniqueFieldValid stops later checks from piling up further errors for the
		// same ID.
		if (isUniqueFieldValid && (uniqueId.indexOf(";") < 0 || uniqueId.split(";").length <= 0)) {
			ErrorDetails error = prepareError("Unique ID", uniqueId, rowNo, "E" + returnCode + "T01004",
					errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
			isUniqueFieldValid = Boolean.FALSE;
		}
		// Runs regardless of the earlier ID flags, but the semicolon guard keeps it from indexing
		// an empty split; the value shown in the error has semicolons removed.
		if (!StringUtils.isBlank(uniqueId) && uniqueId.split(";").length > 0
				&& !StringUtils.isAlphanumeric(uniqueId.split(";")[0].trim())) {
			ErrorDetails error = prepareError("Unique ID", uniqueId.replace(";", ""), rowNo,
					"E" + returnCode + "T01006", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
			isUniqueFieldValid = Boolean.FALSE;
		}
		// Only an ID that passed every earlier ID check enters the set. Because this ignores the
		// other field checks, a row rejected for another field still registers its ID, and a later
		// row with the same ID is reported as a duplicate with T01012.
		if (isUniqueFieldValid && !dulpliCateCheck.add(uniqueId.split(";")[0].trim())) {
			ErrorDetails error = prepareError("Unique ID", uniqueId.replace(";", ""), rowNo,
					"E" + returnCode + "T01012", errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
			violation.add(error);
			isUniqueFieldValid = Boolean.FALSE;
		}

		// Callers pass a fresh list per row, so an empty list here means this row had no field
		// errors.
		return (violation.size() > 0) ? false : true;
	}

	/**
	 * Same header flow as getHeaderBSR1 but with the fixed quarter-end map and no year shift:
	 * "062024" gives start 01042024 and end 30062024. A missing or empty file, a header without
	 * seven cells, a short period or a month other than 03, 06, 09 or 12 all give null.
	 */
	public HeaderBSR7 getHeaderBSR7(String path) {

		try (Stream<String> stream = Files.lines(Paths.get(path))) {

			Optional<String> header = stream.findFirst();
			if (header.isPresent()) {
				HeaderBSR7 headerBSR7 = prepareHeaderBSR7(header.get());
				String reportingPeriod = headerBSR7 != null ? headerBSR7.getReportingPeriod() : null;
				Map<String, String> dateMap = getDateMap();
				if (reportingPeriod == null || reportingPeriod.length() < 6) {
					return null;
				}
				String month = reportingPeriod.substring(0, 2);
				String year = reportingPeriod.substring(2, 6);
				if (dateMap.get(month) == null) {
					return null;
				}
				String startDate = dateMap.get(month).split("~")[0];
				String endDate = dateMap.get(month).split("~")[1];
				startDate += year;
				endDate += year;
				headerBSR7.setReportingStartDate(startDate);
				headerBSR7.setReportingPeriod(endDate);
				return headerBSR7;
			}
		} catch (IOException e) {
			LOGGER.error("Exception : ", e);
		}
		return null;
	}

	/**
	 * Needs exactly seven colon-separated cells, or returns null; the final row-count cell is cut
	 * at its first semicolon, so "12;" becomes "12".
	 */
	private HeaderBSR7 prepareHeaderBSR7(String header) {
		HeaderBSR7 bsr7Header = new HeaderBSR7();

		String[] headerSplit = header.split(":");
		if (headerSplit.length != 7)
			return null;
		bsr7Header.setReturnCode(headerSplit[0]);
		bsr7Header.setFileType(headerSplit[1]);
		bsr7Header.setReportingPeriod(headerSplit[2]);
		bsr7Header.setBankCode(headerSplit[3]);
		bsr7Header.setAuditStatus(headerSplit[4]);
		bsr7Header.setReportingDate(headerSplit[5]);
		bsr7Header.setRowCount(StringUtils.substringBefore(headerSplit[6], ";"));
		return bsr7Header;
	}

	/**
	 * Header checks run before the file is reopened, so file type (T01009), date format (T01013)
	 * and date-versus-period (T01010) errors lead the list, followed by row errors, then the audit
	 * status and row count checks. Returns null when getHeaderBSR7 cannot build a header.
	 */
	public List<ErrorDetails> validateBSR7(String path, String returnCode,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap)
			throws ParseException {
		LOGGER.info("---------------- BSR validation start ----------------");
		List<ErrorDetails> violation = new ArrayList<>();
		AtomicInteger rowCount = new AtomicInteger(0);
		HeaderBSR7 bsr7Header = getHeaderBSR7(path);

		if (bsr7Header == null)
			return null;

		Set<String> dulpliCateCheck = new HashSet<String>();

		if (!StringUtils.equalsAny(bsr7Header.getFileType(), "D", "I")) {
			ErrorDetails error = new ErrorDetails();
			String errorCode = "E" + returnCode + "T01009";
			error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
			error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
			error.setErrorTarget("doc");
			ErrorRow errorHeader = new ErrorRow();
			errorHeader.setColumn("File Type");
			errorHeader.setValue(bsr7Header.getFileType());
			error.setErrorHeader(errorHeader);
			error.setComparedValue("D or I");
			violation.add(error);
		}
		Boolean isDateParsable = Boolean.FALSE;
		try {
			DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
			dateFormat.parse(bsr7Header.getReportingDate());
			isDateParsable = Boolean.TRUE;

		} catch (ParseException ex) {
			isDateParsable = Boolean.FALSE;
		}
		if (bsr7Header.getReportingDate().length() != 8 || !isDateParsable) {
			ErrorDetails error = new ErrorDetails();
			String errorCode = "E" + returnCode + "T01013";
			error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
			error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
			error.setErrorTarget("doc");
			ErrorRow errorHeader = new ErrorRow();
			errorHeader.setColumn("File preparation date");
			errorHeader.setValue(bsr7Header.getReportingDate());
			error.setErrorHeader(errorHeader);
			violation.add(error);
		}

		// Uses the BSR7 overload, which reads the eight-character end date that getHeaderBSR7
		// stored as the reporting period.
		if (compareFilePrepAndRefQuarter(bsr7Header)) {
			ErrorDetails error = new ErrorDetails();
			String errorCode = "E" + returnCode + "T01010";
			error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
			error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
			error.setErrorTarget("doc");
			ErrorRow errorHeader = new ErrorRow();
			errorHeader.setColumn("File preparation date");
			errorHeader.setValue(bsr7Header.getReportingDate());
			error.setErrorHeader(errorHeader);
			violation.add(error);
		}

		// Header errors already collected stay in the list even if this second open fails and
		// T01000 is added.
		try (Stream<String> stream = Files.lines(Paths.get(path))) {

			stream.filter(x -> !x.startsWith("BSR7")).forEach(x -> {

				rowCount.incrementAndGet();
				// The pipe is escaped because String.split takes a regular expression. Trailing
				// empty cells are dropped by split, so "ABC1234|100|20|30|50|0||" yields six
				// columns and fails the seven-column rule.
				String[] columns = x.split("\\|");
				if ((bsr7Header.getFileType().equals("D") && columns.length != 7)
						|| (bsr7Header.getFileType().equals("I") && columns.length != 5)) {
					ErrorDetails error = new ErrorDetails();
					error.setErrorTarget("row");
					String errorCode = "E" + returnCode + "T01003";
					error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
					error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
					error.setRowNo(String.valueOf(rowCount.get()));
					ErrorRow errorRow = new ErrorRow();
					errorRow.setColumn(" - ");
					errorRow.setValue(" - ");
					error.setErrorColumn(errorRow);
					// Mirrors the rule above: seven columns for D, five for I, shown as expected
					// against the actual count.
					Integer expectedValue = (StringUtils.equals(bsr7Header.getFileType(), "D")) ? 7 : 5;
					error.setExpectedValue(expectedValue.toString());
					error.setComparedValue(String.valueOf(columns.length));
					violation.add(error);
				} else {

					if (StringUtils.equals(bsr7Header.getFileType(), "D")) {

						// BSR Part-I code
						if (!StringUtils.isAlphanumeric(columns[0])) {

							ErrorDetails error = prepareError("BSR Part-I code", columns[0], rowCount.get(),
									"E" + returnCode + "T01005", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// The alphanumeric check above uses the untrimmed value while this one
						// trims, so a padded code like "ABC1234 " passes the length rule but fails
						// the alphanumeric one.
						if (StringUtils.trim(columns[0]).length() != 7) {

							ErrorDetails error = prepareError("BSR Part-I code", columns[0], rowCount.get(),
									"E" + returnCode + "T01007", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Aggregate Deposits
						Boolean isAggregateDepositsNumeric = Boolean.FALSE;
						try {
							// Double.parseDouble accepts decimals and a leading minus, so a
							// negative value gives T01014 and only unparsable text gives T01006;
							// the flag records that the value can join the sum check.
							if (Double.parseDouble(columns[1]) < 0) {
								ErrorDetails error = prepareError("Aggregate Deposits", columns[1], rowCount.get(),
										"E" + returnCode + "T01014", errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap);
								violation.add(error);
							} else {
								isAggregateDepositsNumeric = Boolean.TRUE;
							}
						} catch (NumberFormatException nfe) {
							ErrorDetails error = prepareError("Aggregate Deposits", columns[1], rowCount.get(),
									"E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Bank Credit
						Boolean isBanCreditNumeric = Boolean.FALSE;
						// isNumeric allows digits only, so here a decimal or negative value is a
						// format error (T01006) rather than a range error.
						if (!StringUtils.isNumeric(columns[2])) {
							ErrorDetails error = prepareError("Bank Credit", columns[2], rowCount.get(),
									"E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						} else {
							isBanCreditNumeric = Boolean.TRUE;
						}

						// Current deposit
						Boolean isCurrentDepositNumeric = Boolean.FALSE;
						if (!StringUtils.isNumeric(columns[3])) {
							ErrorDetails error = prepareError("Current deposit", columns[3], rowCount.get(),
									"E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						} else {
							isCurrentDepositNumeric = Boolean.TRUE;
						}

						// Saving deposit
						Boolean isSavingDepositNumeric = Boolean.FALSE;
						try {
							if (Double.parseDouble(columns[4]) < 0) {
								ErrorDetails error = prepareError("Saving deposit", columns[4], rowCount.get(),
										"E" + returnCode + "T01014", errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap);
								violation.add(error);
							} else {
								isSavingDepositNumeric = Boolean.TRUE;
							}
						} catch (NumberFormatException nfe) {
							ErrorDetails error = prepareError("Saving deposit", columns[4], rowCount.get(),
									"E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Term deposit

						try {
							// The sum check sits in the non-negative branch of term deposit so all
							// four values are known to parse. BigDecimal.valueOf goes through the
							// double's decimal string, so 0.3 == 0.1 + 0.2 compares equal, which
							// plain double addition would not, and compareTo ignores scale, so 100
							// and 100.0 match. Example: 100 against 20 + 30 + 40 = 90 gives
							// T01015.
							if (Double.parseDouble(columns[5]) < 0) {
								ErrorDetails error = prepareError("Term deposit", columns[5], rowCount.get(),
										"E" + returnCode + "T01014", errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap);
								violation.add(error);
							} else {
								// Aggregate Deposits == Current deposit + Saving deposit + Term deposit
								if (isCurrentDepositNumeric && isAggregateDepositsNumeric && isSavingDepositNumeric) {
									if (BigDecimal.valueOf(Double.parseDouble(columns[1])).compareTo(
											BigDecimal.valueOf(Double.parseDouble(columns[3])).add(BigDecimal.valueOf(Double.parseDouble(columns[4])))
													.add(BigDecimal.valueOf(Double.parseDouble(columns[5])))) != 0) {
										ErrorDetails error = prepareErrorWithMultipleValues(
												"Aggregate Deposites == Current deposit + Saving deposit + Term deposit",
												columns[1], rowCount.get(), "E" + returnCode + "T01015",
												errorCodeMessageLabelMap, errorCodeBusinessLabelMap, columns[3], columns[4],
												columns[5]);
										violation.add(error);
									}
								}
							}
						} catch (NumberFormatException nfe) {
							ErrorDetails error = prepareError("Term deposit", columns[5], rowCount.get(),
									"E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Food Credit
						if (!StringUtils.isNumeric(columns[6])) {
							ErrorDetails error = prepareError("Food Credit", columns[6], rowCount.get(),
									"E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						} else {
							// Runs only when bank credit was numeric, since its parse would
							// otherwise throw; food credit 60 with bank credit 50 is reported as
							// "60 <= 50".
							if (isBanCreditNumeric && !(Double.parseDouble(columns[6]) <= Double.parseDouble(columns[2]))) {
								ErrorDetails error = prepareErrorWithAnotherColumn("Food Credit <= Bank Credit",
										columns[6], rowCount.get(), "E" + returnCode + "T01016", errorCodeMessageLabelMap,
										errorCodeBusinessLabelMap, columns[2]);
								violation.add(error);
							}
						}

						// The key is the untrimmed code, so "ABC1234" and "ABC1234 " count as
						// different codes.
						if (!dulpliCateCheck.add(columns[0])) {
							ErrorDetails error = prepareError("BSR Part-I code", columns[0], rowCount.get(),
									"E" + returnCode + "T01011", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

					}

					if (StringUtils.equals(bsr7Header.getFileType(), "I")) {

						// BSR Part-I code
						if (!StringUtils.isAlphanumeric(columns[0])) {

							ErrorDetails error = prepareError("BSR Part-I code", columns[0], rowCount.get(),
									"E" + returnCode + "T01005", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						if (StringUtils.trim(columns[0]).length() != 7) {

							ErrorDetails error = prepareError("BSR Part-I code", columns[0], rowCount.get(),
									"E" + returnCode + "T01007", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						if (!dulpliCateCheck.add(columns[0])) {
							ErrorDetails error = prepareError("BSR Part-I code", columns[0], rowCount.get(),
									"E" + returnCode + "T01011", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Outstanding Amount of IBPC Sold
						if (!StringUtils.isNumeric(columns[2])) {
							ErrorDetails error = prepareError("Outstanding Amount of IBPC Sold", columns[2],
									rowCount.get(), "E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Outstanding Amount of IBPC Purchased
						if (!StringUtils.isNumeric(columns[3])) {
							ErrorDetails error = prepareError("Outstanding Amount of IBPC Purchased", columns[3],
									rowCount.get(), "E" + returnCode + "T01006", errorCodeMessageLabelMap,
									errorCodeBusinessLabelMap);
							violation.add(error);
						}

						// Outstanding Inter Bank Deposits in the form of CDs
						if (!StringUtils.isNumeric(columns[4])) {
							ErrorDetails error = prepareError("Outstanding Inter Bank Deposits in the form of CDs",
									columns[4], rowCount.get(), "E" + returnCode + "T01006",
									errorCodeMessageLabelMap, errorCodeBusinessLabelMap);
							violation.add(error);
						}

					}

				}

			});

			// Checked after the row pass, so its error follows all row errors in the list.
			if (!StringUtils.equalsAny(bsr7Header.getAuditStatus(), "U", "A")) {
				ErrorDetails error = new ErrorDetails();
				String errorCode = "E" + returnCode + "T01008";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("Un-audited / Audited");
				errorHeader.setValue(bsr7Header.getAuditStatus());
				error.setErrorHeader(errorHeader);
				error.setComparedValue("U or A");
				violation.add(error);
			}

			// Counts every non-header line, including rows that failed the column-count rule; a
			// non-numeric header count becomes -1 and never matches.
			if (rowCount.get() != NumberUtils.toInt(bsr7Header.getRowCount(), -1)) {
				ErrorDetails error = new ErrorDetails();
				String errorCode = "E" + returnCode + "T01002";
				error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
				error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
				error.setErrorTarget("doc");
				ErrorRow errorHeader = new ErrorRow();
				errorHeader.setColumn("Total Row");
				errorHeader.setValue(bsr7Header.getRowCount());
				error.setErrorHeader(errorHeader);
				error.setExpectedValue(errorHeader.getValue());
				error.setComparedValue(String.valueOf(rowCount.get()));
				violation.add(error);
			}

		} catch (IOException e) {
			LOGGER.error("Exception : ", e);

			ErrorDetails error = new ErrorDetails();
			String errorCode = "E" + returnCode + "T01000";
			error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
			error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
			error.setErrorTarget("doc");
			violation.add(error);
		}

		LOGGER.info("---------------- BSR validation End ---------------- ");
		return violation;
	}

	/**
	 * The period must already be the eight-character ddMMyyyy end date; characters 2 to 8 give
	 * MMyyyy and the preparation date's own day is put in front. Example: prepared 15062024 and
	 * end 30062024 give 15062024, which is not later, so true. With a shorter period the day alone
	 * fails to parse and the method returns true, so callers report it. Parsing is lenient, so day
	 * 31 with "062024" rolls to 01072024.
	 */
	private boolean compareFilePrepAndRefQuarter(HeaderBSR7 bsr7Header) throws ParseException {
        try {

            String day = StringUtils.left(bsr7Header.getReportingDate(), 2);
            DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
	        Date fileCreationDate = dateFormat.parse(bsr7Header.getReportingDate());
	
	        String comparedValue = bsr7Header.getReportingPeriod().length() > 7
					? bsr7Header.getReportingPeriod().substring(2, 8) : "";
	            
	        Date reportQuarterDate = dateFormat.parse(day + comparedValue);
	        return fileCreationDate.compareTo(reportQuarterDate) <= 0 ? true : false;
        } catch (ParseException ex) {
            LOGGER.error("BSR Validation - Exception occured while comparing Date");
            return true;
        }
    }

    /**
     * Same comparison for the BSR1 header, which getHeaderBSR1 also leaves holding the ddMMyyyy
     * end date in its reporting period field.
     */
    private boolean compareFilePrepAndRefQuarter(HeaderBSR1 headerBSR1) throws ParseException {
        try {

            String day = StringUtils.left(headerBSR1.getReportingDate(), 2);
            DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
            Date fileCreationDate = dateFormat.parse(headerBSR1.getReportingDate());
            String comparedValue = headerBSR1.getReportingPeriod().length() > 7
					? headerBSR1.getReportingPeriod().substring(2, 8) : "";
            Date reportQuarterDate = dateFormat.parse(day + comparedValue);
            return fileCreationDate.compareTo(reportQuarterDate) <= 0 ? true : false;
        } catch (ParseException ex) {
            LOGGER.error("BSR Validation - Exception occured while comparing Date");
            return true;
        }
    }

	/**
	 * Builds a row-level error: the code comes from the business-label map and the reason from the
	 * message-label map under the same key, and the column and value are shown together.
	 */
	private ErrorDetails prepareError(String columnName, String columnValue, int rowNo, String errorCode,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap) {
		ErrorDetails error = new ErrorDetails();
		error.setErrorTarget("row");
		error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
		error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
		error.setRowNo(String.valueOf(rowNo));
		ErrorRow erorrRow = new ErrorRow();
		erorrRow.setColumn(columnName);
		erorrRow.setValue(columnValue);
		error.setErrorColumn(erorrRow);
		return error;
	}

	/**
	 * The shown value spells out the failed sum, for example "100 == 20 + 30 + 40". The total is
	 * formatted with pattern "#" and up to ten fraction digits, so 90.0 prints as "90" and 0.1 +
	 * 0.2 prints as "0.3"; DecimalFormat uses the default locale's decimal separator. The same
	 * total is set as both compared and expected value.
	 */
	private ErrorDetails prepareErrorWithMultipleValues(String columnName, String columnValue, int rowNo, String errorCode,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap, String currentDepositValue,
			String savingDepositeValue, String termDepositeValue) {

		ErrorDetails error = new ErrorDetails();
		error.setErrorTarget("row");
		error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
		error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
		error.setRowNo(String.valueOf(rowNo));
		ErrorRow erorrRow = new ErrorRow();
		erorrRow.setColumn(columnName);
		erorrRow.setValue(columnValue + " == " + currentDepositValue + " + " + savingDepositeValue
					+ " + " + termDepositeValue);
		error.setErrorColumn(erorrRow);
		DecimalFormat df = new DecimalFormat("#");
        df.setMaximumFractionDigits(10);
        String expactedTotal = df.format(Double.parseDouble(currentDepositValue) + Double.parseDouble(savingDepositeValue)
					+ Double.parseDouble(termDepositeValue));

		error.setComparedValue(expactedTotal);
		error.setExpectedValue(expactedTotal);
		return error;
	}

	/**
	 * Shows the two values in the failed relation, for example "60 <= 50", with no compared or
	 * expected value set.
	 */
	private ErrorDetails prepareErrorWithAnotherColumn(String columnName, String columnValue, int rowNo, String errorCode,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap, String anotherColumnValue) {

		ErrorDetails error = new ErrorDetails();
		error.setErrorTarget("row");
		error.setErrorCode(errorCodeBusinessLabelMap.get(errorCode));
		error.setErrorReason(errorCodeMessageLabelMap.get(errorCode));
		error.setRowNo(String.valueOf(rowNo));
		ErrorRow erorrRow = new ErrorRow();
		erorrRow.setColumn(columnName);
		erorrRow.setValue(columnValue + " <= " + anotherColumnValue);
		error.setErrorColumn(erorrRow);
		return error;
	}

	/**
	 * Only quarter-end months have entries; any other month gives null, and callers treat that as
	 * an invalid period.
	 */
	private Map<String, String> getDateMap() {
		Map<String, String> dateMap = new HashMap<>();
		dateMap.put("03", "0101~3103");
		dateMap.put("06", "0104~3006");
		dateMap.put("09", "0107~3009");
		dateMap.put("12", "0110~3112");
		return dateMap;
	}

	/**
	 * Maps each period month to "startDDMM~endDDMM" for the return code's group: quarterly codes
	 * and R336 get the four quarters, R250 gets the last one or two days of each month, R266,
	 * R267, R268 and R251 get whole months, and every other code gets only "03", running from 0104
	 * to 3103. February depends on year: divisible by 4 and not by 100, or by 400, gives 2902, so
	 * 2024 and 2000 get 29 days and 1900 gets 28. A null or non-numeric year gives 28.
	 */
	private Map<String, String> getDateMapBSR1(String returnCode, String year) {
		Map<String, String> dateMap = new HashMap<>();
		if (StringUtils.equalsAny(returnCode, "R002", "R014","R146","R327","R328","R150","R331","R252")) {
			dateMap.put("03", "0101~3103");
			dateMap.put("06", "0104~3006");
			dateMap.put("09", "0107~3009");
			dateMap.put("12", "0110~3112");
		} else if (StringUtils.equalsAny(returnCode, "R336")) {
			dateMap.put("03", "0101~3103");
			dateMap.put("06", "0104~3006");
			dateMap.put("09", "0107~3009");
			dateMap.put("12", "0110~3112");
		} else if (StringUtils.equalsAny(returnCode, "R250")) {
			dateMap.put("01", "3001~3101");
			if (StringUtils.isNumeric(year) && ((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0)
					|| (Integer.parseInt(year) % 400 == 0))) {
				dateMap.put("02", "0102~2902");
			} else {
				dateMap.put("02", "0102~2802");
			}
			dateMap.put("03", "3003~3103");
			dateMap.put("04", "2904~3004");
			dateMap.put("05", "3005~3105");
			dateMap.put("06", "2906~3006");
			dateMap.put("07", "3007~3107");
			dateMap.put("08", "3008~3108");
			dateMap.put("09", "2909~3009");
			dateMap.put("10", "3010~3110");
			dateMap.put("11", "2911~3011");
			dateMap.put("12", "3012~3112");
		} else if (StringUtils.equalsAny(returnCode, "R266", "R267", "R268", "R251")) {
			dateMap.put("01", "0101~3101");
			if (StringUtils.isNumeric(year) && ((Integer.parseInt(year) % 4 == 0 && Integer.parseInt(year) % 100 != 0)
					|| (Integer.parseInt(year) % 400 == 0))) {
				dateMap.put("02", "0102~2902");
			} else {
				dateMap.put("02", "0102~2802");
			}
			dateMap.put("03", "0103~3103");
			dateMap.put("04", "0104~3004");
			dateMap.put("05", "0105~3105");
			dateMap.put("06", "0106~3006");
			dateMap.put("07", "0107~3107");
			dateMap.put("08", "0108~3108");
			dateMap.put("09", "0109~3009");
			dateMap.put("10", "0110~3110");
			dateMap.put("11", "0111~3011");
			dateMap.put("12", "0112~3112");
		} else {
			dateMap.put("03", "0104~3103");
		}
		return dateMap;
	}

	/**
	 * Fills the caller's model in place and returns nothing: both validity flags start TRUE and
	 * are cleared on failure. An empty file leaves both TRUE because no branch runs. The split
	 * character and the terminator are used as regular expressions, and getHeaderDetail must hold
	 * at least as many entries as there are header cells, since each cell i is written to entry i.
	 */
	public void getBSR1Header(String filePath, Bsr1HeaderInputModel bsrInputModel) throws ParseException {
		LOGGER.error("getBSR1Header method called " + bsrInputModel.getReturnCode());
		bsrInputModel.setIsValidHeader(Boolean.TRUE);
		bsrInputModel.setIsValidHeaderFormat(Boolean.TRUE);

		try (Stream<String> stream = Files.lines(Paths.get(filePath))) {

			Optional<String> header = stream.findFirst();
			if (header.isPresent()) {

				LOGGER.info("header : " + header);

				LOGGER.info("bsrInputModel.getSplitChar() : " + bsrInputModel.getSplitChar());
				LOGGER.info("bsrInputModel : " + bsrInputModel.toString());
				String[] headerSplit = header.get().split(bsrInputModel.getSplitChar());
				String reportingPeriod = "";
				String startAndEndDate = "";
				// The header is accepted only when its cell count matches the configured count and
				// the trimmed line ends with the configured terminator.
				if (headerSplit.length == bsrInputModel.getTotalCellPosotionInHeader()
						&& header.get().trim().endsWith(bsrInputModel.getEndsWith())) {
					HeaderDetail headerDetails = null;
					// For R252 cell 6 holds the file type and cell 4 sets A or U, but only when no
					// return property value was set before; this needs at least seven cells.
					if (bsrInputModel.getReturnCode().equalsIgnoreCase("R252")  && headerSplit[6] != null) {

						bsrInputModel.setHeaderFileType(headerSplit[6]);
						if (bsrInputModel.getReturnPropValue() == null) {
							if (headerSplit[4].equalsIgnoreCase("A")) {
								bsrInputModel.setReturnPropValue("A");
							} else if (headerSplit[4].equalsIgnoreCase("U")) {
								bsrInputModel.setReturnPropValue("U");
							}
						}
					}

					for (int i = 0; i <= headerSplit.length - 1; i++) {
						headerDetails = bsrInputModel.getHeaderDetail().get(i);
						if (headerDetails.getHeaderName().equals(REPORTING_PERIOD)) {
							if (bsrInputModel.getReturnCode().equals("R327")
									|| bsrInputModel.getReturnCode().equals("R328")) {
								String reportingPeriodFormat = "yyyyQ";

								// Converts a yyyyQ period to MMyyyy and rewrites this model's
								// formula to MMyyyy. If the formula is anything else, including on
								// a second call with the same model after this rewrite, the period
								// stays empty, calculateStartAndEndDate returns empty and the
								// header is marked invalid.
								if (reportingPeriodFormat.equals(headerDetails.getFormula().get(0).getFormulaValues())) {

									bsrInputModel.getHeaderDetail().get(i).getFormula().get(0)
											.setFormulaValues("MMyyyy");

									bsrInputModel.getHeaderDetail().get(i).setHeaderVal(headerSplit[i]);

									reportingPeriod = headerSplit[i];
									// The quarter digit becomes its quarter-end month: "20243"
									// gives "092024". A digit outside 1 to 4, or none, gives month
									// "00", which has no map entry.
									String quarterMonth = StringUtils.substring(reportingPeriod, 4, 5);
									String month = "00";
									String year = StringUtils.substring(reportingPeriod, 0, 4);
									if (quarterMonth.equals("1")) {
										month = "03";
									} else if (quarterMonth.equals("2")) {
										month = "06";
									} else if (quarterMonth.equals("3")) {
										month = "09";
									} else if (quarterMonth.equals("4")) {
										month = "12";
									}

									reportingPeriod = month + year;

									bsrInputModel.getHeaderDetail().get(i).setHeaderVal(reportingPeriod);

								}

							} else if (bsrInputModel.getReturnCode().equals("R150") || bsrInputModel.getReturnCode().equals("R252")) {
								// The first two characters are dropped, so a ddMMyyyy value such
								// as "30062024" becomes the MMyyyy period "062024".
								bsrInputModel.getHeaderDetail().get(i).setHeaderVal(headerSplit[i]);
								reportingPeriod = StringUtils.substring(headerSplit[i], 2);

							} else {
								bsrInputModel.getHeaderDetail().get(i).setHeaderVal(headerSplit[i]);
								reportingPeriod = headerSplit[i];

							}

							startAndEndDate = calculateStartAndEndDate(reportingPeriod, bsrInputModel.getReturnCode());
						} else {
							// The last cell keeps only the text before the terminator, so "1500;"
							// is stored as "1500"; a cell that is only the terminator splits to an
							// empty array and is stored unchanged.
							if (headerDetails.getIsLastPositionInHeader() != null
									&& headerDetails.getIsLastPositionInHeader().equals(Boolean.TRUE)
									&& headerSplit[i].split(bsrInputModel.getEndsWith()).length > 0) {
								bsrInputModel.getHeaderDetail().get(i)
										.setHeaderVal(headerSplit[i].split(bsrInputModel.getEndsWith())[0]);
							} else {
								bsrInputModel.getHeaderDetail().get(i).setHeaderVal(headerSplit[i]);
							}
						}
					}
					// The start date goes to the start-date entry, and the end date joined with
					// the reporting-date entry's value goes to the end-date entry, for example
					// "30062024~15072024"; this runs after the loop so that value is already set.
					if (StringUtils.isNotBlank(startAndEndDate)) {
						headerDetails = bsrInputModel.getHeaderDetail().get(bsrInputModel.getStartDatePosition());
						headerDetails.setHeaderVal(startAndEndDate.split("~")[0]);
						headerDetails = bsrInputModel.getHeaderDetail().get(bsrInputModel.getEndDatePosition());
						headerDetails.setHeaderVal(startAndEndDate.split("~")[1] + "~"
								+ bsrInputModel.getHeaderDetail().get(bsrInputModel.getReportingDatePosition())
										.getHeaderVal());

					} else {
						bsrInputModel.setIsValidHeader(Boolean.FALSE);
					}

				} else {
					// One cell means the split character never matched; that or a missing
					// terminator sets the invalid-identifier flag, while a wrong count with the
					// right terminator clears only the format flag.
					if (headerSplit.length == 1 || !header.get().trim().endsWith(bsrInputModel.getEndsWith())) {
						bsrInputModel.setIsHeaderSplittedWithInvalidIdentifirer(Boolean.TRUE);
					}
					bsrInputModel.setIsValidHeaderFormat(Boolean.FALSE);
				}
			}
		} catch (IOException e) {
			// Only the header flag is cleared here; the format flag stays TRUE.
			bsrInputModel.setIsValidHeader(Boolean.FALSE);
			LOGGER.error("Exception : ", e);
		}
		LOGGER.error("getBSR1Header method called end -- >");
	}

	/**
	 * Returns "startddMMyyyy~endddMMyyyy", or an empty string when the month has no map entry, the
	 * year is not numeric, or anything throws; a period shorter than six characters throws in
	 * substring and lands in the catch. Example: R002 with "092024" gives "01072024~30092024", and
	 * R250 with "022024" gives "01022024~29022024". Unlike getHeaderBSR1, the year is passed to
	 * the map, and R105 as well as R088 moves the start back one year.
	 */
	private String calculateStartAndEndDate(String reportingPeriod, String returnCode) throws ParseException {
		String response = "";
		try {
			String month = reportingPeriod.substring(0, 2);
			String year = reportingPeriod.substring(2, 6);
			String startDate = "";
			Map<String, String> dateMap = getDateMapBSR1(returnCode, year);
			String endDate = "";
			if (dateMap.get(month) != null && StringUtils.isNumeric(year)) {
				startDate = dateMap.get(month).split("~")[0];
				endDate = dateMap.get(month).split("~")[1];
				startDate = startDate + year;
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
				Date startDt = simpleDateFormat.parse(startDate);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(startDt);
				startDt = calendar.getTime();
				if (returnCode.equalsIgnoreCase("R088") || returnCode.equalsIgnoreCase("R105")) {
					calendar.add(Calendar.YEAR, -1);
				}
				startDt = calendar.getTime();
				startDate = simpleDateFormat.format(startDt);
				endDate = endDate + year;
				response = startDate + "~" + endDate;
			}

		} catch (Exception e) {
			LOGGER.error("Exceotion in calculateStartAndEndDate()" + e);
		}
		return response;
	}

	/**
	 * Counts every line, header included; if the file cannot be opened the count stays 0, and the
	 * AtomicInteger is what lets the lambda increment it.
	 */
	public AtomicInteger getNumberOfRows(String filePath) {
		AtomicInteger rowCount = new AtomicInteger(0);
		try (Stream<String> stream = Files.lines(Paths.get(filePath))) {

			stream.forEach(x -> {
				rowCount.incrementAndGet();
			});
		} catch (IOException e) {
			LOGGER.error("Exception : ", e);
		}

		return rowCount;
	}

	public List<String> getRowDataByProvidedRange(String file, Long startLine) throws IOException {

		long skip = startLine - 1;
		long limit = 10;
		Path path = Paths.get(file);

		try (Stream<String> stream = Files.lines(path, StandardCharsets.UTF_8)) {

			return stream.skip(skip).limit(limit).collect(Collectors.toList());
		}

	}

	/**
	 * Runs getHeaderBSR1 once for return code R002 on a fixed local file path and discards the
	 * result; a ParseException is printed.
	 */
	public static void main(String args[]) {
		FileReader fileReader = new FileReader();
		try {
			fileReader.getHeaderBSR1("C:\\Users\\user1\\Downloads\\CIMA200220R00212Q.txt", "R002");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
