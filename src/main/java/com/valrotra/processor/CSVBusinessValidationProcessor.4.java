package com.valrotra.processor;

import com.valrotra.bean.DuplicateCheckBean;
import com.valrotra.bean.FormulaView;
import com.valrotra.bean.ServiceResponse;
import com.valrotra.bsr1bsr7.bean.ApiDetails;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.util.CommonConstants;
import com.valrotra.util.WebServiceResponseReader;
import com.valrotra.webservices.client.EvaluationEngineRestClient;
import com.valrotra.webservices.client.WebServiceComponentUrl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Builds per-cell validation views from configured formulas and calls remote services for
 * duplicate and lookup checks.
 */
public class CSVBusinessValidationProcessor {

	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	

	WebServiceResponseReader  webServiceResponseReader = new WebServiceResponseReader();

	 
	/**
	 * Asks the service to clear duplicate check data for one upload with a GET on the configured
	 * path plus the upload id. The response is read but not inspected.
	 */
	private void clearDuplicateCheckTable(Long uploadId,ApiDetails apiDetails) throws Exception{

			Map<String, String> headerMap = new HashMap<String, String>();
			// Each call sends a new random job processing id header.
			String jobProcessingId = UUID.randomUUID().toString();
			
			headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), jobProcessingId);
			
			WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();

			webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());

			webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrlToClrDupChkTbl()+"/"+uploadId);

			webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());

			webServiceComponentUrl.setUrlHttpMethodType("GET");

			webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
			
			String response = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, null,false);
			
			ServiceResponse serviceResponse = (ServiceResponse)webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());

	}

	/**
	 * Sends the upload id and values to the duplicate check service. Returns the reported list, or
	 * null when the status is false or no response came back, so callers must handle null.
	 */
	private List<String> getDuplicateDataList(Long uploadId,List<String> duplicateCheckList,ApiDetails apiDetails) throws Exception{
		
		Map<String, String> headerMap = new HashMap<String, String>();
		
		String jobProcessingId = UUID.randomUUID().toString();
		
		headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), jobProcessingId);
		
		WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();
		
		webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());

		webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl());

		webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());
		
		webServiceComponentUrl.setUrlHttpMethodType(apiDetails.getHttpType());
		
		webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
		
		DuplicateCheckBean duplicateCheckBean = new DuplicateCheckBean();
		
		duplicateCheckBean.setUploadId(uploadId);
		
		duplicateCheckBean.setDuplicateCheckList(duplicateCheckList);

		String response = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, duplicateCheckBean,false);
		
		ServiceResponse serviceResponse = (ServiceResponse)webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());
		
		if(serviceResponse.isStatus() && serviceResponse.getResponse() != null) {
			List<String> responseList = (List<String>)serviceResponse.getResponse();
			return responseList;
		}
		
		return null;
	}
	
	/**
	 * Turns each formula for one cell into a view. Equation and API entries may be skipped, and
	 * the IS_ZERO_ALLOWED entries only when the relation map is null.
	 */
	private List<FormulaView> getFormulaListNew(String cellCode, String cellValue, String rowNum,
			List<Formula> formulaList, String dataRow, Map<String, String> evalItemCodeRelationWithOtherMasters, 
			Map<Integer,HeaderDetail> headerData) {

		List<FormulaView> formulaListNew = new ArrayList<FormulaView>();
		try {

			// The whole loop runs inside one try, so an exception thrown outside the inner catches
			// (null formula type, bad substring positions, missing header entry) stops the
			// remaining formulas, and the views built so far are returned.
			formulaList.stream().forEach(f -> {

				FormulaView formulaView = new FormulaView();

				formulaView.setCellValue(cellValue);

				Map<String, Object> evaluationMap = new HashMap<String, Object>();

				evaluationMap.put(cellCode, cellValue);

				if (f.getFormulaType().equals(CommonConstants.EQUATION.getConstantVal())) {
					Boolean isValidValues = true;
					for (Map.Entry<String, String> fieldPositionMap : f.getValueMap().entrySet()) {
						try {

							// The check is made on cellValue, so one non-numeric cell skips the
							// whole equation. An empty value map adds the view with no check at
							// all.
							if (StringUtils.isNotBlank(cellValue) && StringUtils.isNumeric(cellValue)) {
								evaluationMap.put(fieldPositionMap.getKey(), fieldPositionMap.getValue());
							} else {
								isValidValues = false;
								LOGGER.error("Non parsable value");
								break;
							}
						} catch (Exception e1) {
							isValidValues = false;
							LOGGER.error("Exception in parsing," + e1);
							break;
						}
					}
					if (isValidValues) {
						// This replaces the view created above, so equation views carry no cell
						// value. A view is added only when every value check passed.
						formulaView = new FormulaView();
						formulaView.setEvaluationValueMap(evaluationMap);
						formulaView.setFormula(f.getFormulaValues());
						formulaView.setIdentifier(rowNum);
						formulaView.setErrorCode(f.getErrorCode());
						formulaView.setFormulaType(f.getFormulaType());
						formulaView.setErrorTarget(f.getErrorTarget());
						formulaView.setIsCustomEquation(false);
						formulaView.setCellDisplay(cellCode+CommonConstants.TILDA.getConstantVal()+cellValue);
						formulaListNew.add(formulaView);
					}
				} else if (f.getFormulaType().equals(CommonConstants.API_VALIDATION.getConstantVal())) {

					String refFieldCheckVal ="";
					
					if (f.isReferenceFieldCheck()) {			
						
						// End index is exclusive. This runs outside the inner try, so positions
						// beyond the row end abort the loop.
						String refFieldVal = dataRow.substring(f.getStartPositionOfRefField(),
								f.getEndPositionOfRefField());
						// The reference field and cell value are joined with TILDA and sent as the
						// lookup value.
						refFieldCheckVal = refFieldVal+CommonConstants.TILDA.getConstantVal()+cellValue;
					}

					if (f.getApiDetails() != null) {
						try {
							Boolean isValidInput = false;
							
							String modifiedUrl="";
							
							if(f.getApiDetails().getPathVariablePosition()!=null && !CollectionUtils.isEmpty(headerData)) {											
								// An absent header at that position throws here. The inner catch
								// logs it, and the view is still added with no evaluation result
								// set.
								modifiedUrl = CommonConstants.FORWARD_SLASH.getConstantVal()+headerData.get(f.getApiDetails().getPathVariablePosition()).getHeaderVal();								
							}
							
							if(f.isReferenceFieldCheck()) {																
								isValidInput = callApi(f.getApiDetails(),refFieldCheckVal,modifiedUrl);													
							} else {								
								isValidInput = callApi(f.getApiDetails(),cellValue,modifiedUrl);
							}							
							
							if (isValidInput) {
								formulaView.setEvaluationResult(true); 
							} else {
								formulaView.setEvaluationResult(false);
							}
						} catch (Exception e1) {
							LOGGER.error("Exception occoured while calling api" + e1);
						}
						formulaView.setEvaluationValueMap(evaluationMap);
						formulaView.setFormula(cellCode);

						formulaView.setIdentifier(rowNum);

						formulaView.setErrorCode(f.getErrorCode());

						formulaView.setFormulaType(f.getFormulaType());
						
						formulaView.setFormulaValues(f.getFormulaValues());

						formulaView.setErrorTarget(f.getErrorTarget());
						
						formulaView.setIsCustomEquation(false);

						formulaListNew.add(formulaView);

					}
				} else if (f.getFormulaType().equals(CommonConstants.IS_ZERO_ALLOWED.getConstantVal())){
					if(evalItemCodeRelationWithOtherMasters!=null) {
						try {
							String valueFromMap = evalItemCodeRelationWithOtherMasters.get(cellCode);
							// A cell code with no entry makes split throw. The catch logs it and
							// the view is added without an evaluation result. Commas with
							// surrounding spaces separate codes.
							List<String> validCodeList= Arrays.asList(valueFromMap.split("\\s*,\\s*"));
							if(!CollectionUtils.isEmpty(validCodeList) && validCodeList.contains(cellValue)) {
								formulaView.setEvaluationResult(true); 
							} else {
								formulaView.setEvaluationResult(false);
							}
						} catch (Exception e1) {
							LOGGER.error("Exception occoured while calling api" + e1);
						}
						formulaView.setEvaluationValueMap(evaluationMap);
						formulaView.setFormula(cellCode);

						formulaView.setIdentifier(rowNum);

						formulaView.setErrorCode(f.getErrorCode());

						formulaView.setFormulaType(f.getFormulaType());
						
						formulaView.setFormulaValues(f.getFormulaValues());

						formulaView.setErrorTarget(f.getErrorTarget());
						
						formulaView.setIsCustomEquation(false);

						formulaListNew.add(formulaView);
					}
					
				}	
					else {	

							formulaView.setEvaluationValueMap(evaluationMap);
	
							formulaView.setFormula(cellCode);
	
							formulaView.setIdentifier(rowNum);
	
							formulaView.setErrorCode(f.getErrorCode());
	
							formulaView.setFormulaType(f.getFormulaType());
							
							if(f.getFormulaType().equals(CommonConstants.LENGTH_CHECK.getConstantVal())) {
								formulaView.setFormulaTagValue(f.getFormulaValues());
								if(StringUtils.isNotBlank(f.getFormulaExpression())) {
									formulaView.setFormulaExpression(f.getFormulaExpression());
								}
							}
							
							if(f.getFormulaType().equals(CommonConstants.DATE_FORMAT_CHECK.getConstantVal())) {
								formulaView.setDateFormat(f.getFormulaValues());
							}
							
							if(f.getFormulaType().equals(CommonConstants.STARTS_WITH_ENDS_WITH_CHECK.getConstantVal())) {
								formulaView.setStartsWith(f.getStartsWith());
								formulaView.setEndsWith(f.getEndsWith());
							}
							
							if(f.getFormulaType().equals(CommonConstants.DATE_COMPARE.getConstantVal())) {
								
								String secondDate = "";
								
								if(StringUtils.isNotBlank(f.getStartPositionOfOtherDate()) && StringUtils.isNotBlank(f.getEndPositionOfOtherDate())) { 
									// Positions are strings parsed here. A non-numeric or
									// out-of-range value throws into the outer catch.
									secondDate = dataRow.substring(Integer.parseInt(f.getStartPositionOfOtherDate()),Integer.parseInt(f.getEndPositionOfOtherDate()));
								} else if(f.isComparisonWithHeader()) {
									// Only the part before the first TILDA of the header value is
									// compared.
									secondDate = headerData.get(f.getComparingColumnHeaderPosition()).getHeaderVal().split(CommonConstants.TILDA.getConstantVal())[0];
								}
								
								formulaView.setFormula(f.getFormulaExpression());
								
								evaluationMap.put(f.getCellCodeOfOtherDate(), secondDate);
								
								formulaView.setDateFormat(f.getFormulaValues());
								
							}
							
							if(f.getFormulaType().equals(CommonConstants.STRING_COMPARE.getConstantVal()) && f.isComparisonWithHeader()) {
								// getFormula() still holds cellCode from above, so this branch is
								// taken when the cell code itself equals
								// REPORTING_YEAR_AND_QUARTER.
								if(formulaView.getFormula().equals(CommonConstants.REPORTING_YEAR_AND_QUARTER.getConstantVal())) {
									String headerYearAndDate = headerData.get(f.getComparingColumnHeaderPosition()).getHeaderVal();
									// The header value is read as month in characters 0-1 and year
									// in 2-5, so it must be at least six characters or substring
									// throws.
									String month = headerYearAndDate.substring(0, 2);
									String quarterMonth = CommonConstants.ZERO.getConstantVal();
									String year = headerYearAndDate.substring(2, 6);
									if(month.equals(CommonConstants.IBS_QUARTER_MONTH_03.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_1.getConstantVal();
									} else if(month.equals(CommonConstants.IBS_QUARTER_MONTH_06.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_2.getConstantVal();
									} else if(month.equals(CommonConstants.IBS_QUARTER_MONTH_09.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_3.getConstantVal();
									} else if(month.equals(CommonConstants.IBS_QUARTER_MONTH_12.getConstantVal())) {
										quarterMonth=CommonConstants.IBS_QUARTER_4.getConstantVal();
									}
									// The header at key 0 decides the layout: BSR1 keeps month
									// then year, every other value gets year then the quarter
									// constant.
									if(headerData.get(0).getHeaderVal().equalsIgnoreCase("BSR1")) {
										String yearAndQuarter = month+year;							
										formulaView.setFormulaValues(yearAndQuarter);
									} else { 
										String yearAndQuarter = year+quarterMonth;							
										formulaView.setFormulaValues(yearAndQuarter);
									}
								}else {
									formulaView.setFormulaValues(headerData.get(f.getComparingColumnHeaderPosition()).getHeaderVal());
								}								
							} else {
								formulaView.setFormulaValues(f.getFormulaValues());
							}
	
							formulaView.setErrorTarget(f.getErrorTarget());
							
							formulaView.setIsCustomEquation(false);
							
							// Unique checks start as passed. The unique flag is copied for a later
							// check.
							if(formulaView.getFormulaType().equals(CommonConstants.UNIQUE_VALUE_CHECK.getConstantVal())) {
								formulaView.setEvaluationResult(true);
								formulaView.setUniqueCheck(f.isUniqueCheck());
							}
	
							formulaListNew.add(formulaView);

				}
			});

		} catch (Exception e) {
			LOGGER.error("exception occoured in getFormulaListNew()" + e);
		}
		return formulaListNew;
	}
	
	/**
	 * Builds the lookup URL from the API details and reports whether the service response contains
	 * the value.
	 */
	private Boolean callApi(ApiDetails apiDetails, String cellValue, String modifiedUrl) throws Exception {
		Map<String, String> headerMap = new HashMap<String, String>();
		
		Map<String, String> bean = new HashMap<String, String>();
				
		String jobProcessingId = UUID.randomUUID().toString();
		
		headerMap.put(CommonConstants.JOB_PROCESSING_ID.getConstantVal(), jobProcessingId);
		
		WebServiceComponentUrl webServiceComponentUrl = new WebServiceComponentUrl();
		
		// For census lookups the value is Base64 encoded with the platform default charset and
		// sent as the last path segment, e.g. "AB" becomes "QUI=".
		if (StringUtils.isBlank(modifiedUrl) && apiDetails.getUrl().contains(CommonConstants.CENSUS_DATA_URL.getConstantVal())) {
			if(apiDetails.getUrl().contains(CommonConstants.CENSUS_DATA_URL.getConstantVal())) {				
				org.apache.commons.codec.binary.Base64 base64 = new Base64();
				String base = new String(base64.encode(cellValue.getBytes()));
				webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl()+CommonConstants.SLASH.getConstantVal()+base);
			} 
		} else if(StringUtils.isNotBlank(modifiedUrl)) {
			// The path variable already starts with a forward slash and is appended after SLASH.
			webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl()+CommonConstants.SLASH.getConstantVal()+modifiedUrl);					
		} else {			
			webServiceComponentUrl.setComponentUrlPath(apiDetails.getUrl());			
		}
		
		webServiceComponentUrl.setAppIdKey(apiDetails.getAppId());
		
		webServiceComponentUrl.setUrlHttpMethodType(apiDetails.getHttpType());
		
		webServiceComponentUrl.setUrlProduceType(apiDetails.getProduceType());
		
		webServiceComponentUrl.setUrlAcceptType(apiDetails.getAcceptType());
		
		// An empty map is always sent as the body. Caching follows the API settings.
		String response = EvaluationEngineRestClient.call(webServiceComponentUrl, headerMap, bean,apiDetails.isCachable());
		
		ServiceResponse serviceResponse = (ServiceResponse)webServiceResponseReader.readServiceResponse(ServiceResponse.class, response, webServiceComponentUrl.getUrlProduceType());
		
		if(serviceResponse.isStatus() && serviceResponse.getResponse() != null) {
			List<String> list = (List<String>) serviceResponse.getResponse();
			// Census lookups pass on any non-empty result. Entity name lookups compare the
			// upper-cased value. All others need an exact match in the returned list.
			if(webServiceComponentUrl.getComponentUrlPath().contains(CommonConstants.CENSUS_DATA_URL.getConstantVal())) {				
				if(!CollectionUtils.isEmpty(list)) {
					return true;
				}
			} else if(webServiceComponentUrl.getComponentUrlPath().contains(CommonConstants.FETCH_ENTITY_NAME_LIST.getConstantVal())) {	
				return list.contains(cellValue.toUpperCase()) ;   
			}
			else {				
				return list.contains(cellValue);
			}
		}
		// A failed status or null response counts as invalid input.
		return false;
	}	

		/**
		 * Builds one view for a custom equation from the row columns, or returns null when any
		 * field position fails.
		 */
		private FormulaView getCustomFormulaView(BusinessData businessData, String[] columns, String rowNum) {

			Map<String, Object> evaluationValueMap = new HashMap<String, Object>();
			
			Map<String, Object> fallBack = new HashMap<String, Object>();

			FormulaView formulaView = null;

			Boolean isValidValues = true;

			for (Map.Entry<String, Integer> fieldPositionMap : businessData.getFieldPositionsMap().entrySet()) {
				try {
					// A field index outside the row throws, drops the whole view and makes this
					// method return null.
					evaluationValueMap.put(fieldPositionMap.getKey(), columns[fieldPositionMap.getValue()]);
					// The fallback has the same keys as the evaluation map, each set to the ZERO
					// constant.
					fallBack.put(fieldPositionMap.getKey(), CommonConstants.ZERO.getConstantVal());
				} catch (Exception e) {
					isValidValues = false;
					LOGGER.error("Exception in parsing,in getCustomFormulaView() -- " + e);
					break;
				}
			}
			if (isValidValues) {
				formulaView = new FormulaView();
				formulaView.setEvaluationValueMap(evaluationValueMap);
				formulaView.setFallBack(fallBack);
				List<Formula> formulaList = businessData.getFormula();
				// Every pass overwrites the same view, so the fields of the last formula in the
				// list are the ones returned.
				for (Formula formula : formulaList) {
					formulaView.setErrorCode(formula.getErrorCode());
					formulaView.setIdentifier(rowNum);
					formulaView.setFormulaType(formula.getFormulaType());					
					formulaView.setFormulaValues(formula.getFormulaValues());
					formulaView.setErrorTarget(formula.getErrorTarget());
					formulaView.setFormula(businessData.getCellCode());
					formulaView.setIsCustomEquation(businessData.isCustomeEquation());
					formulaView.setCellDisplay(businessData.getCellDisplay());
					formulaView.setIsShowFieldsWithValue(businessData.isShowFieldsWithValue());
				}
			}
			return formulaView;
		}

}
