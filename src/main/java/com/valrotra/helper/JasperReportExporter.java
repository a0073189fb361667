/*
 * Compiles a JRXML template from the classpath and fills it with a bean list plus named
 * parameters. The filled report is written as HTML to outputFile. Both methods prefix
 * JasperReportCreator.jasperRootPath to the template path when it is non-blank, and both compile
 * the template afresh on every call. The CSV report receives only the label parameter, while the
 * BSR report also receives metaInfo.
 */
package com.valrotra.helper;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.valrotra.bean.CsvReportInput;
import com.valrotra.bean.ErrorBsrJasperBean;
import com.valrotra.bean.LabelForReport;
import com.valrotra.bean.MetaInfoForReport;
import com.valrotra.processor.JasperReportCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JasperReportExporter {

	/**
	 * When no root path is set, the leading / makes getResourceAsStream resolve these from the
	 * classpath root rather than this class's package.
	 */
	private static String CSVReportInputJasper = "/CsvReportInput.jrxml";
	private static String BSRJasper = "/Bsr.jrxml";

	/**
	 * Parameter names given to fillReport; a template sees these beans only under parameters it
	 * declares with these names.
	 */
	private static String LabelParam = "label";

	private static String MetaParam = "metaInfo";

	private final static Logger LOGGER = LoggerFactory.getLogger(JasperReportExporter.class);
	/**
	 * This method will prepare and export the Jasper Report to an HTML file
	 * @param labelInfo
	 * @param outputFile
	 * @param csvReportInputList
	 * @return always an empty string
	 * @throws JRException
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public String prepareAndExportReport(LabelForReport labelInfo, String outputFile, List<CsvReportInput> csvReportInputList)
			throws JRException, JsonParseException, JsonMappingException, IOException {
		// Nothing assigns htmlFileString after this, so the length logged below is always 0. The
		// report content goes only to outputFile.
		String htmlFileString = "";
		InputStream reportStream = null;
		JRDataSource beanCollectionDataSource = null;
		
		String csvReportPath = null;
		
		
		if(!StringUtils.isBlank(JasperReportCreator.jasperRootPath)){
			csvReportPath=JasperReportCreator.jasperRootPath+CSVReportInputJasper;
		}else{
			csvReportPath=CSVReportInputJasper;			
		}
		LOGGER.info("Jasper Report Exporter -- > Csv Report Path - " + csvReportPath);
		reportStream = this.getClass().getResourceAsStream(csvReportPath);
		// Each list element becomes one report record, and template fields are read through that
		// bean's getters.
		beanCollectionDataSource = new JRBeanCollectionDataSource(csvReportInputList);
		JasperReport jasperReport = JasperCompileManager.compileReport(reportStream);

		Map<String, Object> parameters = new HashMap<String, Object>();
		LOGGER.info("Label Parameters are - " + labelInfo);
		parameters.put(LabelParam, labelInfo);

		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, beanCollectionDataSource);
		JasperExportManager.exportReportToHtmlFile(jasperPrint, outputFile);
		LOGGER.info("Jasper Report Exporter -- > Html file String - " +htmlFileString.length());
		return htmlFileString;
	}
	
	
	/**
	 * Follows the same steps as prepareAndExportReport, using the BSR template, ErrorBsrJasperBean
	 * records and the added metaInfo parameter. It returns nothing, so callers find the result
	 * only in outputFile.
	 */
	public void prepareAndExportReportForBSR(MetaInfoForReport metaInfoForReport,LabelForReport labelInfo, String outputFile, 
			List<ErrorBsrJasperBean> errorBsrJasperBeanList)
					throws JRException, JsonParseException, JsonMappingException, IOException {
		
		
		InputStream reportStream = null;
		JRDataSource beanCollectionDataSource = null;
		
		String bsrReportPath = null;
		if(!StringUtils.isBlank(JasperReportCreator.jasperRootPath)){
			bsrReportPath=JasperReportCreator.jasperRootPath+BSRJasper;
		}else{
			bsrReportPath=BSRJasper;			
		}
		LOGGER.info("Jasper Report Exporter -- > BSR Report Path - " + bsrReportPath);
		reportStream = this.getClass().getResourceAsStream(bsrReportPath);
		beanCollectionDataSource = new JRBeanCollectionDataSource(errorBsrJasperBeanList);
		JasperReport jasperReport = JasperCompileManager.compileReport(reportStream);

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(MetaParam, metaInfoForReport);
		parameters.put(LabelParam, labelInfo);
		LOGGER.info("Label Parameters are - " + labelInfo);
		LOGGER.info("Meta Data Params are - " +metaInfoForReport);
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, beanCollectionDataSource);
		JasperExportManager.exportReportToHtmlFile(jasperPrint, outputFile);
	}
}
