package com.valrotra.processor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.valrotra.bean.CsvFieldInfoForReport;
import com.valrotra.bean.CsvHeaderInfoForReport;
import com.valrotra.bean.CsvReportInput;
import com.valrotra.bean.CsvTableForReport;
import com.valrotra.bean.ErrorBsrJasperBean;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.helper.JasperReportExporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class JasperReportCreator.
 */
public class JasperReportCreator {
	
	/** Whether a BSR report is created. */
	public static Boolean isBSR = false;

	/** The jasper root path. */
	public static String jasperRootPath = "";

	/** The header image root path. */
	public static String headerImageRootPath = "";

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(JasperReportCreator.class);

	/**
	 * Jasper report creator.
	 *
	 * @param emailAttachmentPath
	 *            the email attachment path
	 * @param isBSR
	 *            whether a BSR report is created
	 * @param labelForReport
	 *            the label for report
	 * @param metaInfoForReport
	 *            the meta info for report
	 * @param csvReportInputList
	 *            the csv report input list
	 * @param errorBsrJasperBeanList
	 *            the error bsr jasper bean list
	 * @throws JsonParseException
	 *             the json parse exception
	 * @throws JsonMappingException
	 *             the json mapping exception
	 * @throws JRException
	 *             the JR exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void jasperReportCreator(String emailAttachmentPath, Boolean isBSR, LabelForReport labelForReport,
			MetaInfoForReport metaInfoForReport, List<CsvReportInput> csvReportInputList,
			List<ErrorBsrJasperBean> errorBsrJasperBeanList)
			throws JsonParseException, JsonMappingException, JRException, IOException {
		
		JasperReportExporter exporter = new JasperReportExporter();

		LOGGER.info("<----------- Jasper report Start   ---------->");
		// The isBSR parameter, not the static field of the same name, picks the path, and a null
		// value throws NullPointerException on unboxing. This CSV path reads only labelForReport
		// and csvReportInputList.
		if (isBSR == false) {
			exporter.prepareAndExportReport(labelForReport, emailAttachmentPath, csvReportInputList);
		} else {
			// The BSR path leaves csvReportInputList unread.
			exporter.prepareAndExportReportForBSR(metaInfoForReport, labelForReport, emailAttachmentPath,
					errorBsrJasperBeanList);
		}

		LOGGER.info("<----------- Jasper report End ---------->");
	}

	/**
	 * The main method.
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {

		// Builds inputs for both report kinds, but the static isBSR field, false as initialised,
		// decides which kind is exported.
		try {
			System.out.println("Start Jasper report");
			LabelForReport labelForReport = createLabelForReport();
			MetaInfoForReport metaInfoForReport = createMetaInfoForReport();
			CsvFieldInfoForReport csvFieldInfoForReport = createCsvFieldInfoForReport(1);
			List<CsvFieldInfoForReport> csvFieldInfoForReportList = new ArrayList<>();
			csvFieldInfoForReportList.add(csvFieldInfoForReport);

			// This one table list is shared by both headers below, so a change to it shows under
			// both.
			CsvTableForReport csvTableForReport = createCsvTableForReport();
			csvTableForReport.setFieldInfoForReportList(csvFieldInfoForReportList);

			List<CsvTableForReport> csvTableForReportList = new ArrayList<>();
			csvTableForReportList.add(csvTableForReport);

			// The two headers differ only in their suffix: FormulaType1/TableName1 and
			// FormulaType2/TableName2.
			CsvHeaderInfoForReport csvHeaderInfoForReport1 = createCsvHeaderInfoForReport(1);
			csvHeaderInfoForReport1.setCsvTableForReportList(csvTableForReportList);
			CsvHeaderInfoForReport csvHeaderInfoForReport2 = createCsvHeaderInfoForReport(2);
			csvHeaderInfoForReport2.setCsvTableForReportList(csvTableForReportList);
			List<CsvHeaderInfoForReport> csvHeaderInfoForReportList = new ArrayList<>();
			csvHeaderInfoForReportList.add(csvHeaderInfoForReport1);
			csvHeaderInfoForReportList.add(csvHeaderInfoForReport2);

			CsvReportInput csvReportInput = createCsvReportInput();
			csvReportInput.setCsvHeaderInfoForReportList(csvHeaderInfoForReportList);
			List<CsvReportInput> csvReportInputList = new ArrayList<>();
			csvReportInputList.add(csvReportInput);

			List<ErrorBsrJasperBean> errorBsrJasperBeans = new ArrayList<>();
			// Read only when the BSR path is taken.
			ErrorBsrJasperBean errorBsrJasperBean = createErrorBsrJasperBean();
			errorBsrJasperBeans.add(errorBsrJasperBean);

			// Output goes to a fixed Windows path.
			jasperReportCreator("E:\\output1.html", isBSR, labelForReport, metaInfoForReport, csvReportInputList,
					errorBsrJasperBeans);
			System.out.println("End Jasper report");
		} catch (Exception ex) {
			// Any failure, JRException and IOException included, is printed and main returns
			// normally.
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the label for report.
	 *
	 * @return the label for report
	 */
	private static LabelForReport createLabelForReport() {
		LabelForReport labelForReport = new LabelForReport();

		labelForReport.setReturnCodeLabel("Return Code");
		labelForReport.setRetuenNameLabel("Return Name");
		labelForReport.setReportEntityCodeLabel("Entity Code");
		labelForReport.setReportEntityNameLabel("Entity Name");
		labelForReport.setReturnStartDateLabel("Reporting Start Date");
		labelForReport.setReturnEndDateLabel("Reporting End Date");

		labelForReport.setSrNoLabel("S.No.");
		labelForReport.setErrorTypeLabel("Error Type");
		labelForReport.setFormulaLable("Formula");
		labelForReport.setTableLabel("Table Name");
		labelForReport.setElementValueLabel("Element Detail");
		labelForReport.setErrorPositionLabel("Error Position");
		labelForReport.setReportingValueLabel("Reporting Value");
		labelForReport.setExpectedValueLabel("Expected Value");
		labelForReport.setFieldNameLabel("Field Name");
		labelForReport.setReasonValueLabel("Reason Value");

		labelForReport.setUniqueCodeLabel("Unique Code");
		labelForReport.setHeaderNameLabel("Header");
		labelForReport.setValueLable("Value");

		labelForReport.setErrorCodeLabel("Error Code");
		labelForReport.setRowLabel("Row");
		return labelForReport;
	}

	/**
	 * Creates the meta info for report.
	 *
	 * @return the meta info for report
	 */
	private static MetaInfoForReport createMetaInfoForReport() {
		MetaInfoForReport metaInfoForReport = new MetaInfoForReport();

		// Carries the same sample values as createCsvReportInput; this copy is read only on the
		// BSR path.
		metaInfoForReport.setReportingEntityCode("EntityCode1");
		metaInfoForReport.setReportingEntityName("EntityName1");
		metaInfoForReport.setHeader("HeaderContent1");
		metaInfoForReport.setImagePath("iris-header.png");
		metaInfoForReport.setReturnEndDateValue("EndDate1");
		metaInfoForReport.setReturnStartDateValue("StratDate1");
		metaInfoForReport.setReturnCode("ReturnCode1");
		metaInfoForReport.setReturnName("ReturnName1");

		return metaInfoForReport;
	}

	/**
	 * Creates the csv report input.
	 *
	 * @return the csv report input
	 */
	private static CsvReportInput createCsvReportInput() {
		CsvReportInput csvReportInput = new CsvReportInput();

		// Mirrors createMetaInfoForReport; this copy reaches the exporter only on the CSV path,
		// through csvReportInputList.
		csvReportInput.setEntityCode("EntityCode1");
		csvReportInput.setEntityName("EntityName1");
		csvReportInput.setHeaderContent("HeaderContent1");
		csvReportInput.setHeaderImagePath("iris-header.png");
		csvReportInput.setReportingEndDate("EndDate1");
		csvReportInput.setReportingStartDate("StratDate1");
		csvReportInput.setReturnCode("ReturnCode1");
		csvReportInput.setReturnName("ReturnName1");

		return csvReportInput;
	}

	/**
	 * Creates the csv header info for report.
	 *
	 * @param i
	 *            the suffix for the sample values
	 * @return the csv header info for report
	 */
	private static CsvHeaderInfoForReport createCsvHeaderInfoForReport(int i) {
		CsvHeaderInfoForReport csvHeaderInfoForReport = new CsvHeaderInfoForReport();

		csvHeaderInfoForReport.setFormulaType("FormulaType" + i);
		csvHeaderInfoForReport.setTableName("TableName" + i);

		return csvHeaderInfoForReport;
	}

	/**
	 * Creates the csv table for report.
	 *
	 * @return the csv table for report
	 */
	private static CsvTableForReport createCsvTableForReport() {
		CsvTableForReport csvTableForReport = new CsvTableForReport();

		csvTableForReport.setTableName("Table1");
		csvTableForReport.setFormula("Formula1");
		csvTableForReport.setErrorCode("Error1");
		csvTableForReport.setErrorType("Error1");

		return csvTableForReport;
	}

	/**
	 * Creates the csv field info for report.
	 *
	 * @param i
	 *            the suffix for the sample values
	 * @return the csv field info for report
	 */
	private static CsvFieldInfoForReport createCsvFieldInfoForReport(int i) {
		CsvFieldInfoForReport csvFieldInfoForReport = new CsvFieldInfoForReport();
		// The suffix goes into all three values, so i = 2 gives Header2, Value2 and Row2.
		csvFieldInfoForReport.setElementHeader("Header" + i);
		csvFieldInfoForReport.setElementValue("Value" + i);
		csvFieldInfoForReport.setRow("Row" + i);

		return csvFieldInfoForReport;
	}

	/**
	 * Creates the error bsr jasper bean.
	 *
	 * @return the error bsr jasper bean
	 */
	private static ErrorBsrJasperBean createErrorBsrJasperBean() {
		ErrorBsrJasperBean errorBsrJasperBean = new ErrorBsrJasperBean();
		// Every value is a string, numbers included.
		errorBsrJasperBean.setErrorPos("1");
		errorBsrJasperBean.setExpectedValue("10");
		errorBsrJasperBean.setHeaderName("Header 1");
		errorBsrJasperBean.setReason(" Reason 1");
		errorBsrJasperBean.setErrorCode("Error Code 1");
		errorBsrJasperBean.setReportingValue("5");

		return errorBsrJasperBean;
	}
}
