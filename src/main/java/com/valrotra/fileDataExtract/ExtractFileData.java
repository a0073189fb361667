package com.valrotra.fileDataExtract;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valrotra.csvProcessing.CSVReaderProcessor;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.excelProcessing.ExcelRead;
import com.valrotra.excelProcessing.bean.ExcelInputModel;
import com.valrotra.excelProcessing.bean.ExcelOutputModel;
import com.valrotra.exception.ExcelFormatInvalidException;
import com.valrotra.json.bean.DocumentInfo;
import com.valrotra.json.bean.DocumentJson;
import com.valrotra.sdmx.bean.SDMXDocument;
import com.valrotra.sdmx.csdmxjson.SDMXJSONReader;
import com.valrotra.sdmx.csdmxml.SDMXMLDocumentReader;
import com.valrotra.sdmx.csvReading.SDMXCSVFileReader;
import com.valrotra.xbrlInstanceProcessing.XMLRead;
import com.valrotra.xbrlInstanceProcessing.bean.XBRLDocument;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.OldExcelFormatException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

/**
 * ExtractFileData class for reading Excel,XML data to pojo model for later use
 * 
 * @see java
 * @see java.io
 * @see org.apache.logging.log4j
 * @see org.apache.logging.log4j.Logger
 * @see org.apache.poi.EncryptedDocumentException
 * @see org.apache.poi.hssf.OldExcelFormatException
 * @see com.valrotra.excelProcessing.ExcelRead
 * @see com.valrotra.excelProcessing.bean.ExcelInputModel
 * @see com.valrotra.excelProcessing.bean.ExcelOutputModel
 * @see com.valrotra.xbrlInstanceProcessing.XMLRead
 * @see com.valrotra.xbrlInstanceProcessing.bean.XBRLDocument
 * 
 */
public class ExtractFileData {

	private static final Logger LOGGER = LogManager.getLogger(ExtractFileData.class);
	
	/***
	 * method reads the excelFilePath based on configured Input model and gives
	 * back the read data in the form of ExcelOutputModel
	 * 
	 * @param excelFilePath
	 * @param excelInputModel
	 * @return excelOutputModel
	 * @throws Exception
	 * @see java
	 * @see java.lang
	 * @see com.valrotra.excelProcessing.ExcelRead
	 * @see org.apache.poi.EncryptedDocumentException
	 * @see org.apache.poi.hssf.OldExcelFormatException
	 * @see org.apache.poi.openxml4j.exceptions.InvalidFormatException
	 * @throws Exception
	 * @throws ExcelFormatInvalidException
	 */
	public ExcelOutputModel readExcelData(final String excelFilePath, ExcelInputModel excelInputModel)
			throws ExcelFormatInvalidException, Exception {
		// The three POI format failures become one ExcelFormatInvalidException without the POI
		// exception as its cause. Any other exception from readExcel propagates unchanged.
		ExcelOutputModel excelOutputModel = null;
		try {
			ExcelRead excelRead = new ExcelRead();
			excelOutputModel = excelRead.readExcel(excelFilePath, excelInputModel);
		} catch (OldExcelFormatException | EncryptedDocumentException | InvalidFormatException e) {
			throw new ExcelFormatInvalidException("Supported format only xlsx and xls with BIFF8 format");
		}
		return excelOutputModel;
	}

	/***
	 * method reads the xmlFilePath for the given tags and gives back the read
	 * data in the form of XBRLDocument
	 * 
	 * @param xmlFilePath
	 * @param tagMap
	 * @param isIncludeContextInfo
	 * @return xbrlDocument
	 * @throws Exception
	 * @see com.valrotra.xbrlInstanceProcessing.XMLRead
	 */
	public XBRLDocument readXmlData(final String xmlFilePath, Map<String,String> tagMap,boolean isIncludeContextInfo) throws Exception {

		// A new XMLRead is built per call, so no reader state carries over between files.
		XMLRead xmlRead = new XMLRead();
		return xmlRead.readXMlValue(xmlFilePath, tagMap,isIncludeContextInfo);
	}

	/**
	 * method reads the csvFile based on indicated input model and gives back the
	 * read data in the form of CSVFileExtractorResult
	 * 
	 * @param csvInputModel
	 * @return
	 * @throws Exception
	 */
	public CSVFileExtractorResult readCSVFileData(final CSVInputModel csvInputModel) throws CSVProcessorException, Exception,
			NumberFormatException, JsonSyntaxException, IOException {
		CSVFileExtractorResult outputModel = null;
		CSVReaderProcessor csvReaderProcessor = new CSVReaderProcessor();
		// These return codes, matched case-insensitively, use extractNewCSVData and every other
		// code uses extractCSVData. getReturnCode() must not be null. Routing another code to the
		// new extractor means adding a clause here.
		if (csvInputModel.getReturnCode().equalsIgnoreCase("R180")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R181")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R179")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R329")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R202")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R158")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R182")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R119")
				|| csvInputModel.getReturnCode().equalsIgnoreCase("R178") || csvInputModel.getReturnCode().equalsIgnoreCase("R208") ||
				csvInputModel.getReturnCode().equalsIgnoreCase("R260") || csvInputModel.getReturnCode().equalsIgnoreCase("R174") ||
				csvInputModel.getReturnCode().equalsIgnoreCase("R176") || csvInputModel.getReturnCode().equalsIgnoreCase("R050") ||
				csvInputModel.getReturnCode().equalsIgnoreCase("R183") || csvInputModel.getReturnCode().equalsIgnoreCase("R317") ||
				csvInputModel.getReturnCode().equalsIgnoreCase("R036") || csvInputModel.getReturnCode().equalsIgnoreCase("R199") ||
				csvInputModel.getReturnCode().equalsIgnoreCase("R093") || csvInputModel.getReturnCode().equalsIgnoreCase("R175")) {
			// This goes to standard output, not LOGGER.
			System.out.println("Executing new csv data extract ");
			outputModel = csvReaderProcessor.extractNewCSVData(csvInputModel);
		}
		else {
			outputModel = csvReaderProcessor.extractCSVData(csvInputModel);
		}
		return outputModel;
	}

	/**
	 * The method return DocumentInfo from provided json file path 
	 * @param jsonFilePath
	 * @return DocumentInfo
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public DocumentInfo readDocumentInfoFromJSONFileData(final String jsonFilePath)
			throws JsonParseException, JsonMappingException, IOException {
		// try-with-resources closes the reader even when parsing throws. Malformed JSON surfaces
		// as Gson's unchecked JsonSyntaxException. An empty file makes fromJson return null, so
		// getDocumentInfo() then throws NullPointerException.
		Gson gson = new Gson();
		try (FileReader fileReader = new FileReader(jsonFilePath)) {
			DocumentJson documentJson = gson.fromJson(fileReader, DocumentJson.class);
			return documentJson.getDocumentInfo();
		}
	}
	
	/***
	 * method reads the filePath and gives back the read data 
	 * in the form of SDMXDocument
	 * 
	 * @param filePath
	 * @return SDMXDocument
	 * @throws Exception
	 */
	public SDMXDocument readSDMXMlDocument(String filePath) throws Exception{
		// Each SDMX read creates its own reader, so calls share no state.
		SDMXMLDocumentReader sdmxmlDocumentReader=new SDMXMLDocumentReader();
		return sdmxmlDocumentReader.readSDMXDocument(filePath);
	}

	/***
	 * method reads the filePath and gives back the read data
	 * in the form of SDMXDocument
	 * 
	 * @param filePath
	 * @param senderId
	 * @return SDMXDocument
	 * @throws Exception
	 */
	public SDMXDocument readSDMCSVDocument(String filePath,String senderId) throws Exception{
		SDMXCSVFileReader sdmxCsvFileReader=new SDMXCSVFileReader();
		return sdmxCsvFileReader.readSdmxCSVFile(filePath,senderId);
	}
	
	
	/***
	 * method reads the filePath and gives back the read data
	 * in the form of a list of Map<String,String>
	 * 
	 * @param filePath
	 * @return list of rows
	 * @throws Exception
	 */
	public List<Map<String,String>> readVTLGeneratedCSVDocument(String filePath) throws Exception{
		SDMXCSVFileReader sdmxCsvFileReader=new SDMXCSVFileReader();
		return sdmxCsvFileReader.readVTLGeneratedCSVDocument(filePath);
	}
	
	/**
	 * Reads an SDMX JSON file into an SDMXDocument through SDMXJSONReader.
	 */
	public SDMXDocument readSDMXJSONDocument(String filePath) throws Exception{
		SDMXJSONReader sdmxJsonReader = new SDMXJSONReader();
		return sdmxJsonReader.readSdmxJsonFile(filePath);
	}
	
	/**
	 * Reads an XBRL instance without a tag map, delegating to XMLRead.readXMlValueForNillable.
	 */
	public XBRLDocument readXMlValueForNillable(String filePath, boolean isIncludeContextInfo) throws Exception {
		XMLRead xmlRead = new XMLRead(); 
		return xmlRead.readXMlValueForNillable(filePath,isIncludeContextInfo);
	}
	
    /**
     * Ad hoc entry point that prints the nillable read of a local file with context info excluded.
     */
    public static void main(String[] args) throws Exception {
		XMLRead xmlRead=new XMLRead();
		System.out.println(xmlRead.readXMlValueForNillable("C:\\Users\\sampleuser\\Downloads\\sample_return.xml",false));

	}

}
