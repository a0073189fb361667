/*
 * Writes a job's validation output beside the return file: a JSON dump of the results and, through
 * JasperReportExporter, an HTML report. outputProcessing writes the JSON, then calls
 * addAttachmentInMail, which fills report labels and header data from the Properties. It then
 * hands the exporter either the CSV formula result or, for BSR returns, the beans built by
 * convertBsrJasperObject. outputProcessingForSuccess writes only the JSON. Both public methods
 * build the output path from the static NonXBRLConstants.jobProcessingId, so that field must be
 * set before either is called.
 */
package service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.valrotra.bean.ErrorBsrJasperBean;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.bean.Return;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import util.NonXBRLConstants;
import util.Validator;

public class OutputProcessingService {

	private static final Logger LOGGER = LogManager.getLogger(OutputProcessingService.class);

	/**
	 * isBSR picks the payload: false writes and reports csvFormulaResult, true writes and reports
	 * errroDetailList. Because it is a Boolean that gets unboxed, it must not be null.
	 */
	public static void outputProcessing(CsvFormulaResult csvFormulaResult, Boolean isBSR,
			List<ErrorDetails> errroDetailList, Map<String, String> errorCodeBusinessLabelMap, Properties prop,
			String returnCode, String jobProcessingId, Return returnObj, String startDate, String endDate,
			String returnFilePath) throws Exception {

		File returnFile = new File(returnFilePath);
		// The output folder sits beside the return file; taking the absolute path first means a
		// bare file name still has a parent directory.
		String baseDirectory = returnFile.getAbsoluteFile().getParent();
		LOGGER.info("json FILE CREATION start ----> ");

		// The path uses NonXBRLConstants.jobProcessingId, not the jobProcessingId argument, which
		// appears only in the debug logs. The folder is that id, UNDER_SCORE and OUT_FOLDER, and
		// the file is the id plus the HTML report extension.
		String htmlOutputFileCompletePath = baseDirectory + NonXBRLConstants.FILE_SEPARATOR + NonXBRLConstants.jobProcessingId + NonXBRLConstants.UNDER_SCORE + NonXBRLConstants.OUT_FOLDER
				+ NonXBRLConstants.FILE_SEPARATOR + NonXBRLConstants.jobProcessingId + NonXBRLConstants.ERROR_REPORT_HTML_FILE_EXTENSION;
		String jsonOutputFileCompletePath = baseDirectory + NonXBRLConstants.FILE_SEPARATOR + NonXBRLConstants.jobProcessingId + NonXBRLConstants.UNDER_SCORE + NonXBRLConstants.OUT_FOLDER
				+ NonXBRLConstants.FILE_SEPARATOR + NonXBRLConstants.jobProcessingId + NonXBRLConstants.ERROR_REPORT_JSON_FILE_EXTENSION;
		LOGGER.debug("Job Processing Id - " + jobProcessingId + ", HTML OutputFileCompletePath - "
				+ htmlOutputFileCompletePath);
		LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Json OutputFileCompletePath - "
				+ jsonOutputFileCompletePath);

		// The HTML and JSON files share one folder; mkdirs creates it with any missing parents and
		// does nothing when it already exists.
		File file = new File(htmlOutputFileCompletePath);
		file.getParentFile().mkdirs();

		file = new File(jsonOutputFileCompletePath);
		file.getParentFile().mkdirs();

		// FileWriter truncates any JSON left by an earlier run with the same id.
		FileWriter fileWriter = new FileWriter(file);

		if (!isBSR) {
			Validator.gson.toJson(csvFormulaResult, fileWriter);
		} else {
			Validator.gson.toJson(errroDetailList, fileWriter);
		}
		// Closing flushes the JSON before the report is built, so the JSON is complete even if the
		// export below fails.
		fileWriter.close();

		LOGGER.info("json FILE CREATED   ------> ");
		// The HTML report is written to htmlOutputFileCompletePath; a failure is logged and
		// rethrown, so the caller receives the exporter's exception.
		try {
			addAttachmentInMail(csvFormulaResult, htmlOutputFileCompletePath, isBSR, errroDetailList,
					errorCodeBusinessLabelMap, prop, returnObj, startDate, endDate);
		} catch (Exception e) {
			LOGGER.error("Exception -------------> ", e);
			throw e;
		}
		LOGGER.info("html file CREATED ------> ");

	}


	/**
	 * Used when validation finds nothing: it writes only the JSON, at the same path
	 * outputProcessing uses, and builds no HTML report.
	 */
	public static void outputProcessingForSuccess(String returnFilePath, Boolean isBSR) throws Exception {

		File returnFile = new File(returnFilePath);
		String baseDirectory = returnFile.getAbsoluteFile().getParent();
		String jsonOutputFileCompletePath = baseDirectory + NonXBRLConstants.FILE_SEPARATOR + NonXBRLConstants.jobProcessingId + NonXBRLConstants.UNDER_SCORE + NonXBRLConstants.OUT_FOLDER
				+ NonXBRLConstants.FILE_SEPARATOR + NonXBRLConstants.jobProcessingId + NonXBRLConstants.ERROR_REPORT_JSON_FILE_EXTENSION;
		LOGGER.debug("Job Processing Id - " + NonXBRLConstants.jobProcessingId + ", Json OutputFileCompletePath - "
				+ jsonOutputFileCompletePath);

		File file = new File(jsonOutputFileCompletePath);
		file.getParentFile().mkdirs();

		FileWriter fileWriter = new FileWriter(file);

		// On success the output json holds an empty result
		if (!isBSR) {
			CsvFormulaResult csvFormulaResult = new CsvFormulaResult();
			// Both counts are set to 0 explicitly rather than left to the bean's defaults.
			csvFormulaResult.setErrorCount(0);
			csvFormulaResult.setWarningCount(0);
			Validator.gson.toJson(csvFormulaResult, fileWriter);
		} else {
			// Gson writes this as an empty JSON array.
			List<ErrorDetails> errroDetailList = new ArrayList<>();
			Validator.gson.toJson(errroDetailList, fileWriter);
		}

		fileWriter.close();
	}

	/**
	 * emailAttachmentPath is where the HTML report is written. A property key missing from prop
	 * gives a null label, since getProperty returns null for unknown keys. Exceptions are logged
	 * here and rethrown, so outputProcessing logs them a second time.
	 */
	private static void addAttachmentInMail(CsvFormulaResult csvFormulaResult, String emailAttachmentPath, Boolean isBSR,
			List<ErrorDetails> errroDetailList, Map<String, String> errorCodeBusinessLabelMap, Properties prop,
			Return returnObj, String startDate, String endDate)
			throws JsonParseException, JsonMappingException, JRException, IOException {
		try {
			LOGGER.info("addAttachmentInMail Started ------------->");
			JasperReportExporter exporter = new JasperReportExporter();

			LabelForReport label = new LabelForReport();

			label.setSrNoLabel(prop.getProperty("grid.srNo"));
			label.setErrorPositionLabel(prop.getProperty("field.error.position"));
			label.setFieldNameLabel(prop.getProperty("field.fieldName"));
			label.setReasonValueLabel(prop.getProperty("field.reason"));
			label.setExpectedValueLabel(prop.getProperty("field.expected.value"));
			label.setReportingValueLabel(prop.getProperty("field.reported.value"));
			LOGGER.info("addAttachmentInMail test1 ------------->");

			label.setReportEntityCodeLabel(prop.getProperty("field.entity.entityCode"));
			label.setReportEntityNameLabel(prop.getProperty("field.company.name"));
			label.setRetuenNameLabel(prop.getProperty("field.return.name"));
			label.setReturnCodeLabel(prop.getProperty("field.return.code"));
			LOGGER.info("addAttachmentInMail test4 ------------->");

			label.setReturnStartDateLabel(prop.getProperty("field.return.start.date"));
			label.setReturnEndDateLabel(prop.getProperty("field.return.end.date"));
			label.setErrorTypeLabel(prop.getProperty("field.error.type"));
			label.setFormulaLable(prop.getProperty("field.formula.name"));
			label.setTableLabel(prop.getProperty("field.table"));
			label.setElementValueLabel(prop.getProperty("field.elementVal"));
			label.setHeaderNameLabel(prop.getProperty("field.header.name"));
			label.setValueLable(prop.getProperty("field.value"));
			LOGGER.info("addAttachmentInMail test2 ------------->");

			label.setRowLabel(prop.getProperty("field.row"));
			label.setErrorCodeLabel(prop.getProperty("field.errorCode"));

			MetaInfoForReport metaInfoForReport = new MetaInfoForReport();
			metaInfoForReport.setHeader(prop.getProperty("field.report.header"));
			metaInfoForReport.setSubHeader(prop.getProperty("field.report.sub.header"));
			LOGGER.info("addAttachmentInMail tet3 ------------->");

			// Validator's entityCode and entityName arguments, when given, win over the properties.
			metaInfoForReport.setReportingEntityCode(StringUtils.defaultIfBlank(NonXBRLConstants.entityCode, prop.getProperty("entity.code")));
			metaInfoForReport.setReportingEntityName(StringUtils.defaultIfBlank(NonXBRLConstants.entityName, prop.getProperty("entity.name")));
			// returnObj must not be null; its code and name go straight into the report header.
			metaInfoForReport.setReturnCode(returnObj.getReturnCode());
			metaInfoForReport.setReturnName(returnObj.getReturnName());
			metaInfoForReport.setReturnStartDateValue(startDate);
			metaInfoForReport.setReturnEndDateValue(endDate);

			metaInfoForReport.setImagePath(prop.getProperty("image.name"));
			LOGGER.info("addAttachmentInMail Mead ------------->");
			// Non-BSR results go to the exporter unchanged, tagged "csv", together with the error
			// code label map. BSR error details are first flattened into one report bean each.
			if (!isBSR) {
				LOGGER.info("prepareAndExportReport method start ---------------->");
				exporter.prepareAndExportReport("csv", csvFormulaResult, metaInfoForReport, label, emailAttachmentPath,
						errorCodeBusinessLabelMap);
				LOGGER.info("prepareAndExportReport method called end ---------------->");

			} else {
				List<ErrorBsrJasperBean> bsrJasperBeans = convertBsrJasperObject(errroDetailList,
						errorCodeBusinessLabelMap);
				LOGGER.info("prepareAndExportReport method start ---------------->");
				exporter.prepareAndExportReport(bsrJasperBeans, metaInfoForReport, label, emailAttachmentPath);
				LOGGER.info("prepareAndExportReport method called end ---------------->");
			}
		}
		catch (Exception e) {
			LOGGER.error("EXCEPTION ----------- ", e);
			throw e;
		}
		LOGGER.info("addAttachmentInMail end ------------->");
	}


	/**
	 * Builds one bean per ErrorDetails, in input order, so the report has exactly as many rows as
	 * the list. Every error must have a non-null target. A target other than row or doc, in any
	 * case, still adds a bean with no fields set.
	 */
	private static List<ErrorBsrJasperBean> convertBsrJasperObject(List<ErrorDetails> errroDetailList,
			Map<String, String> errorCodeBusinessLabelMap) {
		List<ErrorBsrJasperBean> bsrJasperBeans = new ArrayList<>();
		for (ErrorDetails errorDetails : errroDetailList) {
			ErrorBsrJasperBean errorBsrJasperBean = new ErrorBsrJasperBean();
			if (errorDetails.getErrorTarget().equalsIgnoreCase("row")) {
				// A row error may lack a column, which leaves the header name and reported value
				// unset.
				if (errorDetails.getErrorColumn() != null) {
					errorBsrJasperBean.setHeaderName(errorDetails.getErrorColumn().getColumn());
					errorBsrJasperBean.setReportingValue(errorDetails.getErrorColumn().getValue());
				}
				// A blank or null expected value shows as " - ", so that report cell is never
				// empty.
				if (StringUtils.isBlank(errorDetails.getExpectedValue())) {
					errorBsrJasperBean.setExpectedValue(" - ");
				} else {
					errorBsrJasperBean.setExpectedValue(errorDetails.getExpectedValue());
				}
				// For example, rowNo 12 gives the position "Row - 12".
				errorBsrJasperBean.setErrorPos("Row - " + errorDetails.getRowNo());
				errorBsrJasperBean.setErrorCode(errorDetails.getErrorCode());
				errorBsrJasperBean.setReason(errorDetails.getErrorReason());
			} else if (errorDetails.getErrorTarget().equalsIgnoreCase("doc")) {
				errorBsrJasperBean.setHeaderName(errorDetails.getErrorHeader().getColumn());
				errorBsrJasperBean.setReportingValue(errorDetails.getErrorHeader().getValue());
				errorBsrJasperBean.setExpectedValue(errorDetails.getComparedValue());
				errorBsrJasperBean.setErrorPos(" Header ");
				errorBsrJasperBean.setErrorCode(errorDetails.getErrorCode());
				errorBsrJasperBean.setReason(errorDetails.getErrorReason());
			}
			bsrJasperBeans.add(errorBsrJasperBean);
		}
		return bsrJasperBeans;
	}

}
