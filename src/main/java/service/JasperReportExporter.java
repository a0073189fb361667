/*
 * Turns formula validation results into report beans and hands them, with header metadata and
 * labels, to JasperReportCreator, which writes the output file. For the "csv" report type,
 * convertObject walks tables, then validation results, then elements, then element data, building
 * one header entry per validation result, one table entry per element and field rows chosen by
 * formula type. Column numbers are turned into readable header text through the table's header
 * map, whose keys take the form "1_" plus the column number. Private helpers also build readable
 * formula strings, header labels and CsvError lists from typed elements or from untyped maps.
 */
package service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.gson.Gson;
import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvError;
import com.valrotra.bean.CsvFieldInfoForReport;
import com.valrotra.bean.CsvHeaderInfoForReport;
import com.valrotra.bean.CsvReportInput;
import com.valrotra.bean.CsvTableForReport;
import com.valrotra.bean.ErrorBsrJasperBean;
import com.valrotra.bean.ErrorTableElement;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.processor.JasperReportCreator;
import com.valrotra.util.CsvFormulaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JasperReportExporter {

	/**
	 * One logger shared by every method of the class; it carries only progress and error messages,
	 * not report data.
	 */
	private static final Logger LOGGER = LogManager.getLogger(JasperReportExporter.class);

	/**
	 * Builds the report input only when reportType equals "csv" ignoring case; for any other
	 * value, including null, the creator is still called but receives an empty input list.
	 * errorCodeBusinessLabelMap turns each element's error code into the label shown in the
	 * report.
	 */
	public void prepareAndExportReport(String reportType, CsvFormulaResult csvFormulaResult, MetaInfoForReport metaInfo,
			LabelForReport labelInfo, String outputFile, Map<String, String> errorCodeBusinessLabelMap) throws JRException, JsonParseException, JsonMappingException, IOException {
		// Filled by convertObject with exactly one CsvReportInput on the csv path, left empty
		// otherwise.
		List<CsvReportInput> csvReportInputList = new LinkedList<>();

		LOGGER.info("prepareAndExportReport .reportType ---->  " , reportType);
		
		if (StringUtils.equalsIgnoreCase(reportType, "csv")) {
			LOGGER.info("IF condition start---------------------> ");
			convertObject(csvFormulaResult, csvReportInputList, metaInfo, errorCodeBusinessLabelMap);
			LOGGER.info("IF condition end---------------------> ");
		}
		LOGGER.info("JasperReportCreator start---------------------> ");
		
		try{
			// Any Exception or Error from report creation is logged and rethrown, so the caller
			// learns that no output file was written.
			JasperReportCreator.jasperReportCreator(outputFile, Boolean.FALSE, labelInfo, metaInfo, csvReportInputList,null);
		} catch(Exception e){
			LOGGER.error("JasperReportCreator Exception ", e);
			// Rethrowing the caught Exception compiles because the compiler only counts the
			// checked exceptions the try body can throw, which the throws clause covers.
			throw e;
		}
		catch(Error e){
			LOGGER.error("JasperReportCreator Error ", e);
			throw e;
		}
		
		LOGGER.info("JasperReportCreator end---------------------> ");
	}

	/**
	 * Always appends exactly one CsvReportInput to csvReportInputList, even when there are no
	 * tables, in which case its header list is empty. Header, table and field entries keep the
	 * iteration order of the result map and of each list they come from.
	 */
	private void convertObject(CsvFormulaResult csvFormulaResult, List<CsvReportInput> csvReportInputList,
			MetaInfoForReport metaInfo, Map<String, String> errorCodeBusinessLabelMap) {

		LOGGER.info("convertObject start---------------------> ");
		
		CsvReportInput csvReportInput = new CsvReportInput();
		List<CsvHeaderInfoForReport> csvHeaderInfoForReportList = new LinkedList<>();
		List<CsvTableResult> csvTableResults = new ArrayList<CsvTableResult>();
		// The table results are copied out of the map, so their order is the map's iteration
		// order.
		for (Map.Entry<String, CsvTableResult> entry : csvFormulaResult.getCsvTableResults().entrySet()) {
			csvTableResults.add(entry.getValue());
		}
		for (CsvTableResult csvTableResult : csvTableResults) {
			for (CsvValidationResult csvValidationResult : csvTableResult.getCsvValidationResults()) {
				CsvHeaderInfoForReport csvHeaderInfoForReport = new CsvHeaderInfoForReport();
				// Every header entry gets the same fixed table name, whatever table it came from.
				csvHeaderInfoForReport.setTableName("Return Name");
				List<CsvTableForReport> csvTableForReportList = new LinkedList<CsvTableForReport>();
				// The label is derived only when the new bean carries no formula type yet; blank
				// covers both null and whitespace.
				if (StringUtils.isBlank(csvHeaderInfoForReport.getFormulaType())) {
					setformulaType(csvHeaderInfoForReport, csvValidationResult);
				}
				for (CsvElement csvElement : csvValidationResult.getElement()) {
					CsvTableForReport csvTableForReport = new CsvTableForReport();
					csvTableForReport.setTableName(csvTableResult.getTableName());
					List<CsvFieldInfoForReport> fieldInfoForReportList = new LinkedList<>();
					// Error type and formula are copied straight from the element only when the
					// new table bean has none of its own.
					if (StringUtils.isBlank(csvTableForReport.getErrorType())) {
						csvTableForReport.setErrorType(csvElement.getErrType());
					}
					// An error code with no entry in the label map leaves the error code null
					// rather than failing.
					csvTableForReport.setErrorCode(errorCodeBusinessLabelMap.get(csvElement.getErrCode()));
					if (StringUtils.isBlank(csvTableForReport.getFormula())) {
						csvTableForReport.setFormula(csvElement.getFormulaVals());
					}

					for (CsvElementData csvElementData : csvElement.getElementDataList()) {

						// The formula type decides how field rows are built. Comparing from the
						// enum's string means a null formula type falls through to the last else
						// branch instead of throwing.
						if (CsvFormulaType.SUMMATION.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							for (Map.Entry<String, String> entry : csvElementData.getRelativeField().entrySet()) {
								CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
								// A relative-field key must contain "_"; its second part is the
								// column. For example, key "5_3" takes its header from header map
								// entry "1_3". A key without "_" makes key[1] throw
								// ArrayIndexOutOfBoundsException.
								String[] key = entry.getKey().split("_");
								fieldInfoForReport
										.setElementHeader(csvTableResult.getHeaderData().get("1" + "_" + key[1]));
								fieldInfoForReport.setElementValue(entry.getValue());
								// For summation rows the row cell shows the whole elementInfo
								// string, not just a row number.
								fieldInfoForReport.setRow(csvElementData.getElementInfo());
								fieldInfoForReportList.add(fieldInfoForReport);
							}
						} else if (CsvFormulaType.DATE_COMP.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							for (Map.Entry<String, String> entry : csvElementData.getRelativeField().entrySet()) {
								// The HEADER_KEY entry holds header text for the tagged column, so
								// it is used as a header below and is never emitted as a row of
								// its own.
								if (!entry.getKey().equalsIgnoreCase("HEADER_KEY")) {
									CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
									String[] key = entry.getKey().split("_");
									// The column that matches the element's condition tag has no
									// entry in the header map, so its header comes from the
									// HEADER_KEY entry of the same element data.
									if (key[1].equalsIgnoreCase(csvElement.getConditionTag())) {
										fieldInfoForReport.setElementHeader(
												csvElementData.getRelativeField().get("HEADER_KEY"));
									} else {
										fieldInfoForReport
												.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
									}
									fieldInfoForReport.setElementValue(entry.getValue());
									fieldInfoForReport.setRow(csvElementData.getElementInfo());
									fieldInfoForReportList.add(fieldInfoForReport);
								}
							}
						} else if (CsvFormulaType.CHILD_TOTAL.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
							// elementInfo is read as "row_column"; for example, "12_4" gives row
							// "12" and the header stored under "1_4". A value without "_" throws
							// ArrayIndexOutOfBoundsException here.
							String[] key = csvElementData.getElementInfo().split("_");
							fieldInfoForReport.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
							fieldInfoForReport.setElementValue(csvElementData.getElementValue());
							fieldInfoForReport.setRow(key[0]);
							fieldInfoForReportList.add(fieldInfoForReport);
							// The child fields follow the total's own row. They share its row
							// number and use their raw map keys as header text, with no header map
							// lookup.
							for (Map.Entry<String, String> entry : csvElementData.getRelativeField().entrySet()) {
								CsvFieldInfoForReport relativeFieldInfo = new CsvFieldInfoForReport();
								relativeFieldInfo.setElementHeader(entry.getKey());
								relativeFieldInfo.setElementValue(entry.getValue());
								relativeFieldInfo.setRow(key[0]);
								fieldInfoForReportList.add(relativeFieldInfo);
							}
						} else if (CsvFormulaType.MISSING_TABLE.getFormulaType()
								.equalsIgnoreCase(csvValidationResult.getFormulaType())
								|| CsvFormulaType.ROW_COUNT_COMPARE.getFormulaType()
										.equalsIgnoreCase(csvValidationResult.getFormulaType())
								|| CsvFormulaType.DUPLICATE_TABLE_CHECK.getFormulaType()
										.equalsIgnoreCase(csvValidationResult.getFormulaType())) {
							// Missing-table, row-count and duplicate-table checks are not tied to
							// a cell, so elementInfo is shown directly as the header.
							CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
							fieldInfoForReport.setElementHeader(csvElementData.getElementInfo());
							fieldInfoForReport.setElementValue(csvElementData.getElementValue());
							// " - " fills the row cell because these table-level results carry no
							// row number.
							fieldInfoForReport.setRow(" - ");
							fieldInfoForReportList.add(fieldInfoForReport);
						} else {
							// Every other formula type, including an unrecognised or null one, is
							// read as a single "row_column" cell.
							CsvFieldInfoForReport fieldInfoForReport = new CsvFieldInfoForReport();
							String[] key = csvElementData.getElementInfo().split("_");
							fieldInfoForReport.setElementHeader(csvTableResult.getHeaderData().get("1_" + key[1]));
							fieldInfoForReport.setElementValue(csvElementData.getElementValue());
							fieldInfoForReport.setRow(key[0]);
							fieldInfoForReportList.add(fieldInfoForReport);
						}

					}

					csvTableForReport.setFieldInfoForReportList(fieldInfoForReportList);
					csvTableForReportList.add(csvTableForReport);
				}
				csvHeaderInfoForReport.setCsvTableForReportList(csvTableForReportList);
				csvHeaderInfoForReportList.add(csvHeaderInfoForReport);
			}
		}

		csvReportInput.setCsvHeaderInfoForReportList(csvHeaderInfoForReportList);
		// With null metaInfo the input keeps only the header list, and every image, header text,
		// return, entity and date field stays unset.
		if (metaInfo != null) {
			csvReportInput.setHeaderImagePath(metaInfo.getImagePath());
			csvReportInput.setHeaderContent(metaInfo.getHeader());
			csvReportInput.setSubHeaderContent(metaInfo.getSubHeader());
			csvReportInput.setReturnCode(metaInfo.getReturnCode());
			csvReportInput.setReturnName(metaInfo.getReturnName());
			csvReportInput.setEntityCode(metaInfo.getReportingEntityCode());
			csvReportInput.setEntityName(metaInfo.getReportingEntityName());
			csvReportInput.setReportingStartDate(metaInfo.getReturnStartDateValue());
			csvReportInput.setReportingEndDate(metaInfo.getReturnEndDateValue());
		}

		LOGGER.info("csvReportInput : " , new Gson().toJson(csvReportInput));
		csvReportInputList.add(csvReportInput);
		
		LOGGER.info("convertObject end---------------------> ");

	}

	/**
	 * Builds readable formula text for one element and stores it on the table bean. An
	 * unrecognised formula type stores an empty string. A null formula type throws
	 * NullPointerException, because equalsIgnoreCase is called on it.
	 */
	private void setFormulaInReprot(CsvTableForReport csvTableForReport, CsvElement csvElement,
			Map<String, String> headerData, CsvValidationResult csvValidationResult) {
		String formula = "";
		if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.MANDATORY.getFormulaType())) {
			// For mandatory checks the element's formula field holds a single column number, which
			// becomes a header name.
			formula += "Mandatory value for " + headerData.get("1_" + csvElement.getFormula()) + " column";
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.VALUE_CHK.getFormulaType())) {
			formula += "Value Must be in Master List";
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.CHILD_TOTAL.getFormulaType())) {
			formula += "Child Element total = Total";
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.REGEX.getFormulaType())
				|| csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_CHK.getFormulaType())) {
			// Regex and date format checks show the element's condition unchanged.
			formula += csvElement.getCondition();
		} else if (csvValidationResult.getFormulaType()
				.equalsIgnoreCase(CsvFormulaType.SEQUENCE_CHECK.getFormulaType())) {
			formula += "Sequence Check";
		} else if (csvValidationResult.getFormulaType()
				.equalsIgnoreCase(CsvFormulaType.VALUE_STR_CHECK.getFormulaType())) {
			formula += "Value Match Check";
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.LENGTH_CHK.getFormulaType())) {
			// Each bound appears only when it is set and positive. For example, min 2 and max 10
			// give "Min Length = 2,Max Length = 10", while max alone gives "Max Length = 10".
			if (csvElement.getMinLength() != null && csvElement.getMinLength() > 0) {
				formula += "Min Length = " + csvElement.getMinLength();
			}
			if (csvElement.getMaxLength() != null && csvElement.getMaxLength() > 0) {
				if (!StringUtils.isBlank(formula))
					formula += ",";
				formula += "Max Length = " + csvElement.getMaxLength();
			}
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.SUMMATION.getFormulaType())) {
			formula += getFormula(csvElement.getFormula(), headerData);
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_COMP.getFormulaType())) {
			formula += getFormulaForDateComp(csvElement, headerData);
		}
		csvTableForReport.setFormula(formula);
	}

	/**
	 * Maps the validation result's formula type, ignoring case, to a readable label for the header
	 * entry. Any type not listed is passed through unchanged. A null type throws
	 * NullPointerException on its first comparison.
	 */
	private void setformulaType(CsvHeaderInfoForReport csvHeaderInfoForReport,
			CsvValidationResult csvValidationResult) {
		if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_CHK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Date Format Validation");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.MANDATORY.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Mandatory Value Check");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.SUMMATION.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Summation Check - Inter Table");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.DATE_COMP.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Date Compare");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.VALUE_CHK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Value Check");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.CHILD_TOTAL.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Child Element Total");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.REGEX.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Data Format Validation");
		} else if (csvValidationResult.getFormulaType()
				.equalsIgnoreCase(CsvFormulaType.SEQUENCE_CHECK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Sequence Number Check");
		} else if (csvValidationResult.getFormulaType()
				.equalsIgnoreCase(CsvFormulaType.VALUE_STR_CHECK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Value Match Check");
		} else if (csvValidationResult.getFormulaType().equalsIgnoreCase(CsvFormulaType.LENGTH_CHK.getFormulaType())) {
			csvHeaderInfoForReport.setFormulaType("Length Check");
		} else {
			csvHeaderInfoForReport.setFormulaType(csvValidationResult.getFormulaType());
		}
	}

	/**
	 * Splits the formula on single spaces and joins the rewritten tokens without spaces. Numeric
	 * tokens become header names, '#' marks are removed and other tokens are kept as they are. For
	 * example, "3 + 4 = #100", with "1_3" mapped to Cash and "1_4" mapped to Bank, gives
	 * "Cash+Bank=100".
	 */
	private String getFormula(String formula, Map<String, String> headerData) {
		String formulaWithHeaderVal = "";
		String[] formulaElementArray = formula.split(" ");
		for (String formulaElement : formulaElementArray) {
			// Consecutive spaces produce empty tokens, which are dropped here.
			if (!StringUtils.isBlank(formulaElement)) {
				// isParsable also accepts tokens such as "1.5" or "-2", which are looked up as
				// "1_1.5" and "1_-2". A header that is not found is appended as the text "null" by
				// string concatenation.
				if (NumberUtils.isParsable(formulaElement)) {
					formulaWithHeaderVal += headerData.get("1_" + formulaElement);
				} else if (formulaElement.contains("#")) {
					formulaWithHeaderVal += formulaElement.replace("#", "");
				} else {
					formulaWithHeaderVal += formulaElement;
				}
			}
		}
		return formulaWithHeaderVal;
	}

	/**
	 * Builds the date comparison text. With a non-blank formula tag, the formula must hold at
	 * least three space-separated tokens, read as first cell, operator and second cell. Otherwise
	 * it rewrites every token the same way getFormula does.
	 */
	private String getFormulaForDateComp(CsvElement csvElement, Map<String, String> headerData) {
		String formulaWithHeaderVal = "";
		String[] formulaElementArray = csvElement.getFormula().split(" ");
		if (!StringUtils.isBlank(csvElement.getFormulaTag())) {
			String firstCell = formulaElementArray[0];
			String middleFormula = formulaElementArray[1];
			String secondCell = formulaElementArray[2];
			String firstHeader = null;
			String secondHeader = null;
			// A cell equal to the condition tag takes its header from the first element data's
			// HEADER_KEY entry. That list must not be empty, or get(0) throws
			// IndexOutOfBoundsException.
			if (firstCell.equalsIgnoreCase(csvElement.getConditionTag())) {
				firstHeader = csvElement.getElementDataList().get(0).getRelativeField().get("HEADER_KEY");
			} else {
				firstHeader = headerData.get("1_" + firstCell);
			}
			if (secondCell.equalsIgnoreCase(csvElement.getConditionTag())) {
				secondHeader = csvElement.getElementDataList().get(0).getRelativeField().get("HEADER_KEY");
			} else {
				secondHeader = headerData.get("1_" + secondCell);
			}
			// For example, "2 > ABC" with condition tag ABC gives the header stored under "1_2",
			// then ">", then the HEADER_KEY text, with no spaces between them.
			formulaWithHeaderVal += firstHeader + middleFormula + secondHeader;
		} else {
			for (String formulaElement : formulaElementArray) {
				if (!StringUtils.isBlank(formulaElement)) {
					if (NumberUtils.isParsable(formulaElement)) {
						formulaWithHeaderVal += headerData.get("1_" + formulaElement);
					} else if (formulaElement.contains("#")) {
						formulaWithHeaderVal += formulaElement.replace("#", "");
					} else {
						formulaWithHeaderVal += formulaElement;
					}
				}
			}
		}
		return formulaWithHeaderVal;
	}

	/**
	 * Creation goes through the same JasperReportCreator call as the csv path, but with flag TRUE,
	 * no csv input list and the supplied beans. No conversion happens here.
	 */
	public void prepareAndExportReport(List<ErrorBsrJasperBean> bsrJasperBeans, MetaInfoForReport metaInfo,
			LabelForReport labelInfo, String outputFile)
					throws JRException, JsonParseException, JsonMappingException, IOException {

		LOGGER.info("HTML creation start ---------------->");
		JasperReportCreator.jasperReportCreator(outputFile, Boolean.TRUE, labelInfo, metaInfo, null, bsrJasperBeans);
        LOGGER.info("HTML creation END ---------------->");
	}

	/**
	 * Builds one CsvError per entry of an untyped list of maps, read through the keys errType,
	 * formula and elementDataList. Each element data map supplies elementInfo, elementValue and
	 * relativeField. A value of an unexpected type throws ClassCastException at its cast.
	 */
	private List<CsvError> prepareCsvErrorList(List elemnt, Map header, String table) {

		List<CsvError> errorList = new ArrayList<>();

		elemnt.forEach(x -> {
			Map item = (Map) x;
			CsvError error = new CsvError();

			error.setErrorType((String) item.get("errType"));

			String formula = prepareFormula((String) item.get("formula"), header);

			error.setFormula(formula);
			error.setTable(table);

			List elementList = (List) item.get("elementDataList");

			List<ErrorTableElement> elementDataList = new ArrayList<>();

			elementList.forEach(y -> {

				Map elementItem = (Map) y;
				String elementInfo = (String) elementItem.get("elementInfo");

				String[] rowCollArray = elementInfo.split("_");

				Map relativeFieldMap = (Map) elementItem.get("relativeField");

				// MapUtils.isEmpty treats a missing (null) relativeField the same as an empty one,
				// so that element data becomes a single row built from elementInfo.
				if (MapUtils.isEmpty(relativeFieldMap)) {

					ErrorTableElement et = new ErrorTableElement();
					// elementInfo must be "row_column" here; a value without "_" makes
					// rowCollArray[1] throw ArrayIndexOutOfBoundsException.
					et.setRowNo(rowCollArray[0]);

					et.setHeaderName((String) header.get("1_" + rowCollArray[1]));
					String value = (String) elementItem.get("elementValue");

					et.setValue(value);

					elementDataList.add(et);
				} else {
					relativeFieldMap.entrySet().forEach(entry -> {

						Map.Entry entrySet = (Map.Entry) entry;
						ErrorTableElement et1 = new ErrorTableElement();

						et1.setRowNo(rowCollArray[0]);
						// Unlike the single-cell case, the relative-field key is used as the
						// header map key exactly as it is, without the "1_" prefix.
						et1.setHeaderName((String) header.get((String) entrySet.getKey()));

						et1.setValue((String) entrySet.getValue());

						elementDataList.add(et1);

					});
				}
			});
			error.setElements(elementDataList);

			errorList.add(error);
		});
		return errorList;
	}

	/**
	 * Typed form of prepareCsvErrorList. It produces one CsvError per element, with one row per
	 * element data when it has no relative fields, or one row per relative field.
	 */
	private List<CsvError> prepareCsvErrorListForNonXbrl(List<CsvElement> csvElementList, Map<String,String> headerMap,
			String table) {

		List<CsvError> errorList = new ArrayList<CsvError>();

		for(CsvElement csvElement:csvElementList) {	

			CsvError csvError=new CsvError();
			csvError.setErrorType(csvElement.getErrType());				

			String formula = prepareFormula(csvElement.getFormula(), headerMap);

			csvError.setFormula(formula);
			csvError.setTable(table);

			List<CsvElementData> csvElementDataList=csvElement.getElementDataList();

			List<ErrorTableElement> elementDataList = new ArrayList<>();

			for(CsvElementData csvElementData:csvElementDataList) {

				String elementInfo = csvElementData.getElementInfo();
				String[] rowCollArray = elementInfo.split("_");
				Map<String,String> relativeFieldMap = csvElementData.getRelativeField();

				if (MapUtils.isEmpty(relativeFieldMap)) {

					ErrorTableElement et = new ErrorTableElement();
					et.setRowNo(rowCollArray[0]);
					if(rowCollArray.length>1) {   // elementInfo may hold only a row, without a column part
						et.setHeaderName(headerMap.get("1_" + rowCollArray[1]));
					}

					String value = csvElementData.getElementValue();

					et.setValue(value);

					elementDataList.add(et);
				} else {
					for(Map.Entry<String, String> entry: relativeFieldMap.entrySet()) {

						ErrorTableElement et = new ErrorTableElement();

						et.setRowNo(rowCollArray[0]);

						if(rowCollArray.length>1) {   // elementInfo may hold only a row, without a column part
							et.setHeaderName(headerMap.get("1_" + rowCollArray[1]));
						}else {
							// When elementInfo has no column, the column comes from the relative
							// field key instead. For example, key "7_2" gives the header stored
							// under "1_2"; a key without "_" throws
							// ArrayIndexOutOfBoundsException.
							String[] entityStrArr=entry.getKey().split("_");
							et.setHeaderName(headerMap.get("1_" + entityStrArr[1]));
						}
						et.setValue(entry.getValue());
						elementDataList.add(et);
					}
				}
			}
			csvError.setElements(elementDataList);
			errorList.add(csvError);			
		}
		return errorList;
	}

	/**
	 * Rewrites a space-separated formula with header names and joins the tokens without spaces.
	 * isNumeric accepts only digits, so "-2" or "1.5" stay as literal text. For example, "10 - 11"
	 * gives the header under "1_10", then "-", then the header under "1_11".
	 */
	private String prepareFormula(String formula, Map header) {

		String[] formulaParts = formula.split(" ");

		StringBuilder sb = new StringBuilder();

		for (String item : formulaParts) {

			// Empty tokens from repeated spaces are not numeric in commons-lang3, so they take
			// this branch and add nothing.
			if (!StringUtils.isNumeric(item)) {
				if (item.contains("#")) {
					sb.append(item.replace("#", ""));
				} else {

					sb.append(item);
				}
			}

			else {
				// A header that is not found is appended as the text "null" by
				// StringBuilder.append.
				sb.append(header.get("1_" + item));

			}
		}

		return sb.toString();
	}

}
