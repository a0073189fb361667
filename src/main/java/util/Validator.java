/*
 * Validates a return file and reports a true/false status, taking its input either from one JSON
 * request or from positional command-line arguments. main chooses the mode. One argument names a
 * file holding the JSON request, which goes to the one-argument validateNonXbrlReturn. Six or
 * seven arguments are copied into NonXBRLConstants static fields and passed to the three-argument
 * overload, which reads the job id back from there. Both paths load the shared static Properties
 * first. They then either extract and validate CSV data or, when the BSR flag is set, read the
 * header, load a data JSON file under base.path guarded by checkInsideBase, and dispatch on the
 * return code. Errors go to OutputProcessingService.outputProcessing, a clean run goes to
 * outputProcessingForSuccess and yields true, and every exception is caught and logged.
 */
package util;

import com.google.gson.Gson;
import com.valrotra.bean.JsonInputObjectModel;
import com.valrotra.bean.Return;
import com.valrotra.bean.ReturnFileFormatMap;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.ReturnTemplate;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bsr1bsr7.FileReader;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr7DataInputModel;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.util.OtherDataMapConstant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import service.FileDataExtractorService;
import service.OutputProcessingService;
import service.ReturnService;
import service.ReturnTemplateService;
import service.ValidationService;

/**
 * Holds no instance state; main creates an instance only to call the two overloads, while
 * properties and the parser live in static fields.
 */
public class Validator {
	 /**
	  * Shared by every call: both overloads pass it to PropertyConfig.getPropertyInstance before
	  * reading base.path or json.recordToProcessed from it, then hand it to the extractor,
	  * validation and output services.
	  */
	 public static Properties prop = new Properties();
	 /**
	  * Parser used only by the three-argument overload; the JSON-request overload creates its own
	  * instance.
	  */
	 public static Gson gson = new Gson();
	 private static final Logger LOGGER = LogManager.getLogger(Validator.class);
	 
	 
	 /**
	  * Picks the mode purely by argument count: exactly one, six or more, or anything else, which
	  * only prints a message. The outcome is printed, not returned as an exit code, so the process
	  * ends normally whether validation passed or failed.
	  */
	 public static void main(String[] args) {
		 
		 LOGGER.info("<------------ Validation Start ------------>");
		 System.out.println("<------------ Validation Start ------------>");
		 Validator validator = new Validator();
		 String jobProcessingId = "";
		 String returnCode = "";
		 String returnFilePath = "";
		 String entityCode = "";
		 String entityName = "";
		 Boolean isBSR = false;
		 String propertyFilePath = "";
		 String filePath = "";
		 LOGGER.info("length of argument" + args.length);
		 LOGGER.info("argument logger" + (args.length > 0 ? args[0] : ""));
		 System.out.println("length of argument" + (args.length > 0 ? args[0] : ""));
		 
		 // A single argument is taken as the path of a file whose whole content is the JSON
		 // request; a read failure is logged and the JSON overload is never called.
		 if (args != null && args.length == 1) {
			 LOGGER.info("inside 1 arguments length base 64 string received------------->");
			 System.out.println("inside 1 arguments length------------->");
			 filePath = args[0];
			 try {
					// Bytes are decoded with the platform default charset, since no charset is
					// given.
					String data = new String(Files.readAllBytes(Paths.get(filePath)));
					if (StringUtils.isNotBlank(data)) {
						LOGGER.info("data present in the file:: " + data);
						System.out.println(" Status - " + validator.validateNonXbrlReturn(data));
					} else {
						LOGGER.info("Data not present in the file");
					}
				} catch (Exception e) {
					LOGGER.error("Exception while reading input file file  " + e);
				}

			}else if (args != null && args.length >= 6) {
			 
			 LOGGER.info("inside else block------------->");
			 System.out.println("inside else block------------->");
			 // Positional order is job id, return code, return file path, entity code, entity
			 // name, BSR flag, then an optional property file path.
			 jobProcessingId = args[0];
			 returnCode = args[1];
			 returnFilePath = args[2];
			 entityCode = args[3];
			 entityName = args[4];
			 // Boolean.valueOf yields true only for the text "true" in any letter case; any other
			 // value, such as "yes" or "1", selects the non-BSR path.
			 isBSR = Boolean.valueOf(args[5]);
			 // The property file path is taken only when exactly seven arguments are given; with
			 // eight or more it stays empty.
			 if (args.length == 7) {
				 propertyFilePath = args[6];
				}
			 
			 // These static fields are set before the call below because the three-argument
			 // overload reads the job id back from NonXBRLConstants instead of taking it as a
			 // parameter.
			 NonXBRLConstants.jobProcessingId = jobProcessingId;
			 NonXBRLConstants.entityCode = entityCode;
			 NonXBRLConstants.entityName = entityName;
			 NonXBRLConstants.propertyFilePath = propertyFilePath;

			 System.out.println(returnCode + " Status - " + validator.validateNonXbrlReturn(returnCode, returnFilePath, isBSR));
		 }else {
				LOGGER.info("Please provide proper parameters");
				System.out.println("Please provide proper parameters");
			}
		 
		 LOGGER.info("<------------ Validation End ------------>");
		 
	 }
	 
	 
	 /**
	  * Drives validation from one JSON request that carries the paths, the file-reading JSON, the
	  * formula file name, the table list and both error-label maps, so no return lookup is needed.
	  * Returns true only when the chosen validation finds no errors and the success branch runs; a
	  * blank request, a null parse result, missing data or any thrown exception leaves it false.
	  */
	 public Boolean validateNonXbrlReturn(String jsonRequest) {

		    LOGGER.info("<------------ Validation Start with Jason------------>");	
			System.out.println("<------------ Validation Start with Jason------------>");
			Boolean status = false;
			String jobProcessingId =null;
			String returnCode =null;
			String returnFilePath =null;
			Boolean isBSR =null;
			
			String jsonToReadFile =null;
			String formulaFileName =null;
			String returnName =null;
			
			if(StringUtils.isNotBlank(jsonRequest)) {
				  LOGGER.info("<------------ Json Request"+jsonRequest);
				  try {
				  Gson gsonNew = new Gson();
				  LOGGER.info("Json conversion start");
				  
				  // Malformed JSON throws here and ends in the catch at the bottom, logged, with
				  // status false.
				  JsonInputObjectModel jsonInputModel = gsonNew.fromJson(jsonRequest,JsonInputObjectModel.class);
				  LOGGER.info("Json conversion End:: "+jsonInputModel);
				  if(jsonInputModel!=null) {
					  LOGGER.info("<------------ value extracted properly");
					   jobProcessingId = jsonInputModel.getJobProcessingId();
					   returnCode = jsonInputModel.getReturnCode();
					   returnFilePath = jsonInputModel.getReturnFilePath();
					   isBSR = jsonInputModel.getIsBsr();
					   jsonToReadFile = jsonInputModel.getReturnFileToReadJson();
					   formulaFileName = jsonInputModel.getFormulaFileName();
					   returnName = jsonInputModel.getReturnName();
					   List<ReturnTableMap>  returnTableMapsList = jsonInputModel.getReturnTableList();
					   
					// Only the job id is published to NonXBRLConstants in this mode; entity code
					// and name keep whatever values they already hold.
					NonXBRLConstants.jobProcessingId = jobProcessingId;
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL Jason Validation Start ----->");
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", Return Code - " + returnCode +
							", ReturnFilePath - " + returnFilePath + ", isBsr - " + isBSR);
					
					System.out.println("Job Processing Id - " + jobProcessingId + ", Non XBRL Jason Validation Start ------>");
					// Runs before any prop.getProperty call below, since base.path and
					// json.recordToProcessed are both read from prop afterwards.
					PropertyConfig.getPropertyInstance(prop);
					LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Property initialized");
					
					// The return object is built only from the request's code and name, whereas
					// the other overload looks it up by code.
					Return returnObj=new Return();
					returnObj.setReturnCode(returnCode);
					returnObj.setReturnName(returnName);
					Map<String, String> errorCodeBusinessLabelMap = jsonInputModel.getErrorCodeBusinessLabelMap();
					Map<String, String> errorCodeLabelMap = jsonInputModel.getErrorCodeLabelMap();
					
					// the request is rejected only when every field is missing and both label maps are filled
					if(StringUtils.isNotBlank(returnCode) || StringUtils.isNotBlank(returnFilePath) ||
							StringUtils.isNotBlank(jsonToReadFile)  || StringUtils.isNotBlank(formulaFileName) ||
							CollectionUtils.isNotEmpty(returnTableMapsList) || MapUtils.isEmpty(errorCodeBusinessLabelMap) ||
							MapUtils.isEmpty(errorCodeLabelMap) ) {
						
					
					LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Requested are valid for return code ::"+returnCode);
					// isBSR is unboxed here, so a request without the isBsr field throws
					// NullPointerException, which the outer catch logs, leaving status false.
					if(!isBSR) {
						System.out.println("Job Processing Id - " + jobProcessingId + ", Non XBRL return Processing Start");
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL return Processing Start");
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", File Reading Process Start");
						
						// The extractor receives the request's file-reading JSON and the return
						// file path; processing goes on only when it yields a non-null result with
						// a non-empty record map.
						CSVFileExtractorResult csvFileExtractorResult= FileDataExtractorService.fetchFileJsonApproach(gsonNew, jsonToReadFile, returnFilePath, prop);
						
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", File Reading Process End");
						
						if(csvFileExtractorResult!=null && !MapUtils.isEmpty(csvFileExtractorResult.getCsvDataRecords())) {
							LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Process Start");
							
							// Formula file name, table list and both label maps come straight from
							// the request instead of from stored return configuration.
							CsvFormulaResult csvFormulaResult = ValidationService.executeValidationJsonApproach(csvFileExtractorResult, 
									returnObj, prop, errorCodeBusinessLabelMap, jobProcessingId,formulaFileName ,returnTableMapsList, errorCodeLabelMap);
							
							LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Process End");
							// A null formula result or an error count of zero falls through to the
							// success branch.
							if(csvFormulaResult != null && csvFormulaResult .getErrorCount()>0) {
								LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Failed");
								LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Validation Failed with error count - " + csvFormulaResult.getErrorCount());
								
								// Both dates come from the record keyed by the return code joined
								// with FIRST_TABLE_CODE. They are read only on this failure path,
								// so a missing first table shows up as a NullPointerException
								// here.
								String startDate = csvFileExtractorResult.getCsvDataRecords()
										.get(returnCode + NonXBRLConstants.FIRST_TABLE_CODE).getTabularData().get(NonXBRLConstants.START_DATE_POSITION);
								String endDate = csvFileExtractorResult.getCsvDataRecords()
										.get(returnCode + NonXBRLConstants.FIRST_TABLE_CODE).getTabularData().get(NonXBRLConstants.END_DATE_POSITION);
								
								LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Start Date - "+ startDate +", End Date - "+ endDate);
								
								LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper Start");
								
								// On the CSV path the formula result is passed and the error list
								// is null; the BSR path below passes them the other way round.
								OutputProcessingService.outputProcessing(csvFormulaResult, isBSR, 
										null, errorCodeBusinessLabelMap, prop, returnCode, jobProcessingId, returnObj, startDate, endDate, returnFilePath);
								LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper End");
							}else {
								status = true;
								OutputProcessingService.outputProcessingForSuccess(returnFilePath, isBSR);
								LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Successful");
							}
						}else {
							LOGGER.error("Job Processing Id - " + jobProcessingId + ", File Data Blank");
						}
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL return Processing End");
					}else {
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL BSR return Processing Start");
						System.out.println("Job Processing Id - " + jobProcessingId + ", Non XBRL BSR return Processing Start");
						// Header-reading JSON and data file name come from the request here, not
						// from the return's file format map and template as in the other overload.
						String headerJsonBSR = jsonInputModel.getHeaderJsonBSR();
						String dataJasonFileName = jsonInputModel.getDataJasonFileName();						
						
						// Either value being present is enough to continue; a null header string
						// makes Gson return null, which is then reported as an invalid header.
						if(StringUtils.isNotBlank(headerJsonBSR) || StringUtils.isNotBlank(dataJasonFileName)) {
							Bsr1HeaderInputModel bsrInputModel = gsonNew.fromJson(headerJsonBSR,
									Bsr1HeaderInputModel.class);
							if (bsrInputModel != null) {
								FileReader fileReader = new FileReader();
								LOGGER.debug("Job Processing Id -" + jobProcessingId + ", CSV Input Model - " + gsonNew.toJson(bsrInputModel));
								System.out.println("Job Processing Id -" + jobProcessingId + ", CSV Input Model - " + gsonNew.toJson(bsrInputModel));
								
								// Runs before the header details of bsrInputModel are read below,
								// so the position lookups that follow see what this call did with
								// the return file.
								fileReader.getBSR1Header(returnFilePath, bsrInputModel);
								
								LOGGER.info("getting bsr header info and setting into input mode ---->");
								System.out.println("getting bsr header info and setting into input mode ---->");
								
								// Throws IOException when the relative part has a ".." segment, or
								// is absolute while base.path is empty; the outer catch logs it
								// and status stays false. It runs before the path is built, so no
								// file is read from such a path.
								checkInsideBase(prop.getProperty("base.path"), returnObj.getReturnCode()+ NonXBRLConstants.FILE_SEPARATOR+NonXBRLConstants.FILE_PATH + dataJasonFileName);
								// Built by plain string concatenation with nothing inserted
								// between base.path and the return code, so any separator there
								// has to come from the property value itself.
								String jsonDataFilePath = prop.getProperty("base.path") + returnObj.getReturnCode()+ NonXBRLConstants.FILE_SEPARATOR+NonXBRLConstants.FILE_PATH + dataJasonFileName ;
								String businessDataJson = readFileAsString(jsonDataFilePath);
								if(StringUtils.isNotBlank(businessDataJson)) {
									// A missing json.recordToProcessed property makes
									// Integer.parseInt throw NumberFormatException, which ends the
									// run through the outer catch.
									Integer recordsToProcess = Integer.parseInt(prop.getProperty("json.recordToProcessed"));
									Map<Integer, HeaderDetail> headerData = bsrInputModel.getHeaderDetail();
									String fileType="";
									Integer rowDataLength=null;
									Bsr7DataInputModel bsr7DataInputModel = null;
									Bsr1DataInputModel bsr1DataInputModel = null;
									// These nine codes, compared with exact case, are parsed into
									// the Bsr7 model and every other code into the Bsr1 model; the
									// model not chosen stays null for the rest of the run.
									if(StringUtils.equalsAny(returnCode, "R014","R146","R105","R150","R266","R267","R268","R331","R336")) {
										 bsr7DataInputModel = gsonNew.fromJson(businessDataJson,
												Bsr7DataInputModel.class);
										// Without a file-type position, filtering and row-length
										// selection are skipped and rowDataLength stays null.
										if(bsr7DataInputModel != null && bsr7DataInputModel.getFileTypePosition()!=null) {
											fileType = headerData.get(bsr7DataInputModel.getFileTypePosition()).getHeaderVal();
											if(fileType.equals("D")){
												rowDataLength = bsr7DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeD();
											}else {
												rowDataLength = bsr7DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeI();
											}
											Map<Integer,BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();
											Map<Integer,BusinessData> newMap = new HashMap<>();
											// Keeps only the validation entries whose file type
											// equals that header value; with header value "D",
											// entries typed "D" survive, entries typed "I" are
											// dropped, and the filtered map replaces the original.
											for (Map.Entry<Integer,BusinessData> map : dataValidateDetail.entrySet()) {
										        if (map.getValue().getFileType().equals(headerData.get(bsr7DataInputModel.getFileTypePosition()).getHeaderVal())) {
										        	newMap.put(map.getKey(), map.getValue());
										        }
										    }
											bsr7DataInputModel.setDataValidateDetail(newMap);
										}
										// The formula's header position is a string index into the
										// header map: with position "5", the header value at key 5
										// is copied into the formula. A non-numeric position
										// throws NumberFormatException.
										Formula formulaRowCount = bsr7DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal());
										if(formulaRowCount != null) {
											formulaRowCount.setValueInHeader(headerData.get(Integer.parseInt(formulaRowCount.getHeaderPosition())).getHeaderVal());
											// The formula was already changed in place, so
											// computeIfPresent stores the same instance again
											// under its key and does nothing if the key is absent.
											bsr7DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal(), (k,v)-> formulaRowCount);
										}
										// Both the row-count and the total-amount formulas are
										// filled for the Bsr7 model on this path.
										Formula formulaAmount = bsr7DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_AMOUNT.getConstantVal());
										if(formulaAmount != null) {
											formulaAmount.setValueInHeader(headerData.get(Integer.parseInt(formulaAmount.getHeaderPosition())).getHeaderVal());
											bsr7DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_AMOUNT.getConstantVal(), (k,v)-> formulaAmount);
										}
									}else {
										bsr1DataInputModel = gsonNew.fromJson(businessDataJson,
												Bsr1DataInputModel.class);	
										// Same copy from header into formula as in the Bsr7
										// branch, here for the amount first and then the row
										// count.
										Formula formulaAmount = bsr1DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_AMOUNT.getConstantVal());
										if(formulaAmount != null) {
											formulaAmount.setValueInHeader(headerData.get(Integer.parseInt(formulaAmount.getHeaderPosition())).getHeaderVal());
											bsr1DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_AMOUNT.getConstantVal(), (k,v)-> formulaAmount);
										}
										Formula formulaRowCount = bsr1DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal());
										if(formulaRowCount != null) {
											formulaRowCount.setValueInHeader(headerData.get(Integer.parseInt(formulaRowCount.getHeaderPosition())).getHeaderVal());
											bsr1DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal(), (k,v)-> formulaRowCount);
										}
										
									}
									
									// Start and end dates stay empty strings on this path and are
									// passed as such to the output step.
									List<ErrorDetails> errroDetailList = null;
									String startDate = "";
									String endDate = ""; 
									if(returnCode.equalsIgnoreCase("R002") || returnCode.equalsIgnoreCase("R088")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR1 Quaterly Validation Start");
										// R002 and R088 share executeBsr1And7Validation with R014;
										// both models and rowDataLength are passed, but only the
										// Bsr1 model is filled for these codes and rowDataLength
										// stays null.
										errroDetailList = ValidationService.executeBsr1And7Validation(returnCode,returnFilePath,bsr1DataInputModel,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,rowDataLength,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR1 Quaterly Validation End");
									}else if(returnCode.equalsIgnoreCase("R014")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR7 Validation Start");
										errroDetailList = ValidationService.executeBsr1And7Validation(returnCode,returnFilePath,bsr1DataInputModel,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,rowDataLength,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR7 Validation End");
									}else if(returnCode.equalsIgnoreCase("R251")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R251 Validation Start");
										errroDetailList = ValidationService.validateR251(returnCode,returnFilePath,bsr1DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R251 Validation End");
									}else if(returnCode.equalsIgnoreCase("R250")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R250 Validation Start");
										errroDetailList = ValidationService.validateR250(returnCode,returnFilePath,bsr1DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R250 Validation End");
									}else if(returnCode.equalsIgnoreCase("R146")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R146 Validation Start");
										errroDetailList = ValidationService.validateR146(returnCode,returnFilePath,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R146 Validation End");
									}else if(returnCode.equalsIgnoreCase("R105") || returnCode.equalsIgnoreCase("R336")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R1105 Validation Start");
										errroDetailList = ValidationService.validateBSR2(returnCode,returnFilePath,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R105 Validation End");
									}
									else if(returnCode.equalsIgnoreCase("R327") || returnCode.equalsIgnoreCase("R328")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", IBS Validation Start");
										errroDetailList = ValidationService.validateIBS(returnCode,returnFilePath,bsr1DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", IBS Validation End");
									}
									else if(returnCode.equalsIgnoreCase("R150")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", GSec Validation Start");
										// R150 is the only dispatch here that receives no header
										// map.
										errroDetailList = ValidationService.validateR150(returnCode,returnFilePath,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", IBS Validation End");
									}
									else if(returnCode.equalsIgnoreCase("R266") || returnCode.equalsIgnoreCase("R267") || returnCode.equalsIgnoreCase("R268") || returnCode.equalsIgnoreCase("R331")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Card Return Validation Start");
										errroDetailList = ValidationService.validateCardReturns(returnCode,returnFilePath,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Card Return Validation End");
									}
									else if(returnCode.equalsIgnoreCase("R252")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R252 Validation Start");
										errroDetailList = ValidationService.validateR252(returnCode,returnFilePath,bsr1DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", R252 Validation End");
									}
									
									
									// A null or empty list counts as success, and that includes a
									// return code that matched none of the branches above.
									if (!CollectionUtils.isEmpty(errroDetailList)) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Failed");
										LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Validation Failed with error count - "
												+ errroDetailList.size());
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper Start");
				
										// Passes a null formula result together with the error
										// list, the reverse of the CSV path.
										OutputProcessingService.outputProcessing(null, isBSR, 
												errroDetailList, errorCodeBusinessLabelMap, prop, returnCode, jobProcessingId, returnObj, startDate, endDate, returnFilePath);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper End");
									} else {
										// status becomes true only in the success branches, so
										// every other exit returns false.
										status = true;
										OutputProcessingService.outputProcessingForSuccess(returnFilePath, isBSR);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Successful");
									}
									LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL BSR return Processing End");
								}else {
									LOGGER.error("Job Processing Id - " + jobProcessingId + ", Data Json not received");
								}
							}else {
								LOGGER.error("Job Processing Id - " + jobProcessingId + ", BSR Header Json not valid");
							}
						}else {
							LOGGER.error("Job Processing Id - " + jobProcessingId + ", BSR Header Json or data jason file name not received");
						}
					}
					}else {
						LOGGER.error("Job Processing Id - " + jobProcessingId + ", data in jason are not proper");
					}
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL Validation End");
				  }
				  LOGGER.info("Job Processing Id - " + jobProcessingId + ",json parsing error");
		        }catch(Exception ex) {
		        	// Any failure inside request handling, such as JSON syntax, unboxing, path
		        	// check or number parsing errors, is logged here, and status keeps whatever
		        	// value it held when the exception was thrown.
		        	LOGGER.error("Exception occured while processing the return - ",ex);
		        }
				System.out.println("<------------ Validation End ------------>");
			
			} else {
				LOGGER.error("Job Processing Id - " + jobProcessingId + ", Blank Request");
			}
            return status;
	 }

	 /**
	  * Reads the whole file into memory with the platform default charset; an IOException
	  * propagates to the caller's catch.
	  */
	 private String readFileAsString(String jsonDataFilePath) throws IOException {
		 return new String(Files.readAllBytes(Paths.get(jsonDataFilePath)));
	}

	 /**
	  * Rejects a relative path by its text alone, without touching the file system. For example
	  * "R014/x/../y.json" throws IOException because of its ".." segment, while "R014/x/y.json"
	  * passes.
	  */
	 private static void checkInsideBase(String basePath, String relativePath) throws IOException {
		 Path relative = Paths.get(relativePath);
		 // A rooted relative path counts as outside only when basePath is empty; with a non-empty
		 // basePath the callers simply append it as text.
		 boolean outside = StringUtils.isEmpty(basePath) && relative.getRoot() != null;
		 // Iterating a Path yields its name elements, so ".." matches only as a whole segment, and
		 // a name such as "a..b" passes.
		 for (Path part : relative) {
			 if ("..".equals(part.toString())) {
				 outside = true;
			 }
		 }
		 if (outside) {
			 throw new IOException("Data file path leaves the base folder: " + relativePath);
		 }
	}


	/**
	 * Looks up the return by code. For BSR returns it derives the template and both error-label
	 * maps from the reporting period end date in the file header, then reads the data JSON that
	 * the template names. The job id comes from NonXBRLConstants, which main fills before calling;
	 * returns true only on a clean validation.
	 */
	public Boolean validateNonXbrlReturn(String returnCode, String returnFilePath, Boolean isBSR) {
		System.out.println("<------------ Validation Start ------------>");
		LOGGER.info("<------------ Validation Start ------------>");
			
		
			Boolean status = false;
		try {
			// Read from the static field that main sets before calling this overload.
			String jobProcessingId = NonXBRLConstants.jobProcessingId;
			NonXBRLConstants.jobProcessingId = jobProcessingId;
			LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL Validation Start");
			LOGGER.info("Job Processing Id - " + jobProcessingId + ", Return Code - " + returnCode +
					", ReturnFilePath - " + returnFilePath + ", isBsr - " + isBSR);
			PropertyConfig.getPropertyInstance(prop);
			LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Property initialized");
			
			// A null return ends the run with a "Return not found" log and status false.
			Return returnObj = ReturnService.getReturnFromReturnCode(returnCode);
			if (returnObj != null) {
				LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Object has been fetched");
				
				// Both maps start empty and the same instances are passed to the validation,
				// label-processing and output calls below.
				Map<String, String> errorCodeBusinessLabelMap = new HashMap<>();
				Map<String, String> errorCodeLabelMap = new HashMap<>();
				if (!isBSR) {
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL return Processing Start");
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", File Reading Process Start");
					// Here the extractor works from the looked-up return object rather than from a
					// JSON string.
					CSVFileExtractorResult csvFileExtractorResult = FileDataExtractorService.fetchFile(gson, returnObj,
							returnFilePath, prop);
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", File Reading Process End");
					if (csvFileExtractorResult != null && !MapUtils.isEmpty(csvFileExtractorResult.getCsvDataRecords())) {
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Process Start");
						
						CsvFormulaResult csvFormulaResult = ValidationService.executeValidation(csvFileExtractorResult,
								returnObj, prop, errorCodeBusinessLabelMap, jobProcessingId);
						
						LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Process End");
						if (csvFormulaResult != null && csvFormulaResult.getErrorCount() > 0) {
							LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Failed");
							LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Validation Failed with error count - "
									+ csvFormulaResult.getErrorCount());
							// Same first-table date lookup as in the JSON path, keyed by the
							// return object's own code and run only when errors were found.
							String startDate = csvFileExtractorResult.getCsvDataRecords()
									.get(returnObj.getReturnCode() + NonXBRLConstants.FIRST_TABLE_CODE).getTabularData().get(NonXBRLConstants.START_DATE_POSITION);
							String endDate = csvFileExtractorResult.getCsvDataRecords()
									.get(returnObj.getReturnCode() + NonXBRLConstants.FIRST_TABLE_CODE).getTabularData().get(NonXBRLConstants.END_DATE_POSITION);
							LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Start Date - "+ startDate +", End Date - "+ endDate);
							
							LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper Start");
							OutputProcessingService.outputProcessing(csvFormulaResult, isBSR,
									null, errorCodeBusinessLabelMap, prop, returnCode, jobProcessingId, returnObj, startDate, endDate, returnFilePath);
							LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper End");
						}else {
							status = true;
							OutputProcessingService.outputProcessingForSuccess(returnFilePath, isBSR);
							LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Successful");
						}
					}else {
						LOGGER.error("Job Processing Id - " + jobProcessingId + ", File Data Blank");
					}
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL return Processing End");
				}
				else {
					LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL BSR return Processing Start");
					
					// Only the first file format map is used; an empty list throws and ends in the
					// catch.
					ReturnFileFormatMap returnFileFormatMap = returnObj.getReturnFileFormatMapList().get(0);
					String jsonStringToReadData = returnFileFormatMap.getJsonToReadFile();
					if(StringUtils.isNotBlank(jsonStringToReadData)) {
						Bsr1HeaderInputModel bsrInputModel = gson.fromJson(jsonStringToReadData,
								Bsr1HeaderInputModel.class);
						if (bsrInputModel != null) {
							FileReader fileReader = new FileReader();
							fileReader.getBSR1Header(returnFilePath, bsrInputModel);
							LOGGER.info("getting bsr1 header info and setting into input mode ---->");
							String endDate ="";
							// Takes the part after the first "~" in the header named
							// "#reportingPeriodEndDate", matched ignoring case, so "A~B" yields
							// "B". A value without "~" throws ArrayIndexOutOfBoundsException, and
							// when several headers match, the last one iterated wins.
							for(Map.Entry<Integer, HeaderDetail> headerDetailsMap: bsrInputModel.getHeaderDetail().entrySet()) {
								if(headerDetailsMap.getValue().getHeaderName().equalsIgnoreCase("#reportingPeriodEndDate")){
									endDate = headerDetailsMap.getValue().getHeaderVal().split("~")[1];
								}
							}
							
							// A blank end date skips the template lookup entirely and is logged as
							// a header validation failure.
							if(StringUtils.isNotBlank(endDate)) {
								//ddMMyyyy
								SimpleDateFormat format1 = new SimpleDateFormat("ddMMyyyy");
								// An eight-digit ddMMyyyy value is re-rendered as dd/MM/yyyy, the
								// form passed to the template lookup and the output step; text
								// that does not parse throws ParseException.
								SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
								Date date = format1.parse(endDate);
								endDate = format2.format(date);
								LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Template Fetch Start");
								// The template chosen for that end date supplies the data JSON
								// file name used below.
								ReturnTemplate returnTemplate = ReturnTemplateService.getReturnTemplate(endDate, returnObj);
								LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Template Fetch End");
								
								LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Processing Start");	
								// Runs before the validation dispatch, which receives the same two
								// maps afterwards.
								ValidationService.errorCodeLabelProcessing(returnTemplate, errorCodeBusinessLabelMap, errorCodeLabelMap);
								LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Processing End");

								// Same base-folder check as in the JSON path, here on the
								// template's data file name.
								checkInsideBase(prop.getProperty("base.path"), returnObj.getReturnCode()+ NonXBRLConstants.FILE_SEPARATOR+NonXBRLConstants.FILE_PATH + returnTemplate.getJsonDataFileName());
								String jsonDataFilePath = prop.getProperty("base.path") + returnObj.getReturnCode()+ NonXBRLConstants.FILE_SEPARATOR+NonXBRLConstants.FILE_PATH + returnTemplate.getJsonDataFileName() ;
								LOGGER.info("json data file path string" + jsonDataFilePath);
								String businessDataJson = readFileAsString(jsonDataFilePath);
								if(StringUtils.isNotBlank(businessDataJson)) {
									// As in the JSON path, a missing json.recordToProcessed
									// property throws NumberFormatException and ends in the catch.
									Integer recordsToProcess = Integer.parseInt(prop.getProperty("json.recordToProcessed"));
									Map<Integer, HeaderDetail> headerData = bsrInputModel.getHeaderDetail();
									String fileType="";
									Integer rowDataLength=null;
									Bsr7DataInputModel bsr7DataInputModel = null;
									Bsr1DataInputModel bsr1DataInputModel = null;
									// Only R014 uses the Bsr7 model in this overload; every other
									// code is parsed as Bsr1.
									if(returnCode.equalsIgnoreCase("R014")) {
										 bsr7DataInputModel = gson.fromJson(businessDataJson,
												Bsr7DataInputModel.class);
										if(bsr7DataInputModel != null) {
											// Same file-type selection and filtering as in the
											// JSON path: header value "D" picks the type D maximum
											// and keeps only entries typed "D".
											fileType = headerData.get(bsr7DataInputModel.getFileTypePosition()).getHeaderVal();
											if(fileType.equals("D")){
												rowDataLength = bsr7DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeD();
											}else {
												rowDataLength = bsr7DataInputModel.getRowDataLengthMax().getRowDataLengthForFileTypeI();
											}
											Map<Integer,BusinessData> dataValidateDetail = bsr7DataInputModel.getDataValidateDetail();
											Map<Integer,BusinessData> newMap = new HashMap<>();
											for (Map.Entry<Integer,BusinessData> map : dataValidateDetail.entrySet()) {
										        if (map.getValue().getFileType().equals(headerData.get(bsr7DataInputModel.getFileTypePosition()).getHeaderVal())) {
										        	newMap.put(map.getKey(), map.getValue());
										        }
										    }
											bsr7DataInputModel.setDataValidateDetail(newMap);
										}
										// Only the row-count formula is filled for the Bsr7 model
										// in this overload.
										Formula formulaRowCount = bsr7DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal());
										if(formulaRowCount != null) {
											formulaRowCount.setValueInHeader(headerData.get(Integer.parseInt(formulaRowCount.getHeaderPosition())).getHeaderVal());
											bsr7DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal(), (k,v)-> formulaRowCount);
										}
										
									}else {
										bsr1DataInputModel = gson.fromJson(businessDataJson,
												Bsr1DataInputModel.class);	
										Formula formulaAmount = bsr1DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_AMOUNT.getConstantVal());
										if(formulaAmount != null) {
											formulaAmount.setValueInHeader(headerData.get(Integer.parseInt(formulaAmount.getHeaderPosition())).getHeaderVal());
											bsr1DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_AMOUNT.getConstantVal(), (k,v)-> formulaAmount);
										}
										Formula formulaRowCount = bsr1DataInputModel.getHeaderValueValidatorMap().get(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal());
										if(formulaRowCount != null) {
											formulaRowCount.setValueInHeader(headerData.get(Integer.parseInt(formulaRowCount.getHeaderPosition())).getHeaderVal());
											bsr1DataInputModel.getHeaderValueValidatorMap().computeIfPresent(OtherDataMapConstant.TOTAL_ROW_COUNT.getConstantVal(), (k,v)-> formulaRowCount);
										}
									}
									
									List<ErrorDetails> errroDetailList = null;
									// Only the end date is known here, so start date stays empty
									// for the output step.
									String startDate = "";
									// Only R002, R088 and R014 are dispatched in this overload;
									// any other code leaves the list null and is reported as a
									// success below.
									if(returnCode.equalsIgnoreCase("R002") || returnCode.equalsIgnoreCase("R088")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR1 Quaterly Validation Start");
										errroDetailList = ValidationService.executeBsr1And7Validation(returnCode,returnFilePath,bsr1DataInputModel,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,rowDataLength,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR1 Quaterly Validation End");
									}else if(returnCode.equalsIgnoreCase("R014")) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR7 Validation Start");
										errroDetailList = ValidationService.executeBsr1And7Validation(returnCode,returnFilePath,bsr1DataInputModel,bsr7DataInputModel,errorCodeLabelMap,
												errorCodeBusinessLabelMap, recordsToProcess,rowDataLength,headerData);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", BSR7 Validation End");
									}
									
									// A null or empty list takes the success branch; otherwise the
									// list goes to output with a null formula result and the
									// reformatted end date.
									if (!CollectionUtils.isEmpty(errroDetailList)) {
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Failed");
										LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Validation Failed with error count - "
												+ errroDetailList.size());
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper Start");
										OutputProcessingService.outputProcessing(null, isBSR, 
												errroDetailList, errorCodeBusinessLabelMap, prop, returnCode, jobProcessingId, returnObj, startDate, endDate, returnFilePath);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Output Process with jasper End");
									} else {
										status = true;
										OutputProcessingService.outputProcessingForSuccess(returnFilePath, isBSR);
										LOGGER.info("Job Processing Id - " + jobProcessingId + ", Validation Successful");
									}
									LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL BSR return Processing End");
								}else {
									LOGGER.error("Job Processing Id - " + jobProcessingId + ", BSR Business data jason not found");
								}	
							}else {
								LOGGER.error("Job Processing Id - " + jobProcessingId + ", BSR Header Validation failed");
							}
						}else {
							LOGGER.error("Job Processing Id - " + jobProcessingId + ", input model is null");
						}
					}else {
						LOGGER.error("Job Processing Id - " + jobProcessingId + ", BSR Heade Json not found");
					}
				}
				
			}else {
				LOGGER.error("Job Processing Id - " + jobProcessingId + ", Return not found");
			}
			
			LOGGER.info("Job Processing Id - " + jobProcessingId + ", Non XBRL Validation End");
		}catch(Exception ex) {
			// Any exception, including the path check, date parsing and number parsing failures
			// above, is logged here, and status keeps the value it held when the exception was
			// thrown.
			LOGGER.error("Exception occured while processing the return or reading the file for bsr - ",ex);
		}
		System.out.println("<------------ Validation End ------------>");
		return status;
	}
	
}
