package com.valrotra.processor;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.ApiDetails;
import com.valrotra.bsr1bsr7.bean.Bsr1DataInputModel;
import com.valrotra.bsr1bsr7.bean.Bsr2RowDetails;
import com.valrotra.bsr1bsr7.bean.BusinessData;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.bsr1bsr7.bean.HeaderDetail;
import com.valrotra.evaluator.core.EvaluationFactory;
import com.valrotra.evaluator.core.EvaluatorEngine;
import com.valrotra.util.CommonConstants;
import com.valrotra.util.exceptions.CSVValidatorErrorConstants;
import com.valrotra.util.exceptions.CSVValidatorException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Validates fixed-width R250 lines against business formulas in batches, then checks header totals
 * against the summed amount and the counted rows.
 */
public class CSVBusinessValidationProcessor {
    public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);  
    EvaluatorEngine eval=EvaluationFactory.getDefaultInstance();
   
    /**
     * Builds one formula from tempMap in iteration order, so the order of tempMap's entries
     * decides the term order. Operator entries are copied as they are; other entries become
     * numbered placeholders of HASH, UNDERSCORE, counter, UNDERSCORE and a code.
     */
    private FormulaView getFormulaWithValue(int i,Map<String, Object> tempMap){
        FormulaView formulaView=new FormulaView();
        Map<String, Object> evaluationValueMap=new HashMap<>();
        Map<String,Object> fallBack = new HashMap<>();
        StringBuilder formulaWithValue =new StringBuilder();
        
        String itemCode="";
        // The counter keeps placeholders distinct when the same item code or constant appears
        // twice in one formula.
        int counter =1;
        String  HashVariable=CommonConstants.HASH.getConstantVal()+ CommonConstants.UNDERSCORE.getConstantVal();
        String rowNumbers="";
        
        for (Map.Entry<String, Object> map : tempMap.entrySet()) {
            if (StringUtils.equalsAny(map.getValue().toString(),
                    CommonConstants.PLUS_SIGN.getConstantVal(), CommonConstants.MINUS_SIGN.getConstantVal(),
                    CommonConstants.DOUBLE_EQUAL.getConstantVal().trim(), CommonConstants.GREATER_THAN.getConstantVal(),
                    CommonConstants.LESS_THAN.getConstantVal(),CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal(),CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal(),CommonConstants.MINUS_SIGN.getConstantVal(),CommonConstants.OPENNING_ROUND_BRACKET.getConstantVal(),CommonConstants.CLOSING_ROUND_BRACKET.getConstantVal())) {
                formulaWithValue = formulaWithValue.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(map.getValue().toString());
            } else if (StringUtils.isNumeric(map.getValue().toString())) {
                // A numeric constant gets an empty evaluation value and falls back to ZERO.
                formulaWithValue = formulaWithValue.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(HashVariable).append(String.valueOf(counter)).
                        append(CommonConstants.UNDERSCORE.getConstantVal()).append(map.getValue().toString());
                String formula = HashVariable + String.valueOf(counter)+CommonConstants.UNDERSCORE.getConstantVal() + map.getValue().toString();
                evaluationValueMap.put(formula,"");
                fallBack.put(formula,CommonConstants.ZERO.getConstantVal());
                counter++;
            } else {
                // Every row-backed term adds ",key", and the leading comma is removed when the
                // identifier is set.
                rowNumbers = rowNumbers + CommonConstants.COMMA.getConstantVal() + map.getKey();
                // Any value that is not an operator or a numeric string must be a String[] whose
                // index 1 is the item code and whose index i holds the value to check.
                String[] row = (String[]) (String[]) map.getValue();
                
                itemCode = row[1];
                String formula = HashVariable + String.valueOf(counter) + CommonConstants.UNDERSCORE.getConstantVal() + itemCode;
                formulaWithValue = formulaWithValue.append(CommonConstants.EMPTY_STRING.getConstantVal())
                        .append(HashVariable).append(String.valueOf(counter)).append(CommonConstants.UNDERSCORE.getConstantVal()).
                        append(itemCode);
                evaluationValueMap.put(formula,row[i]);
                fallBack.put(formula,CommonConstants.ZERO.getConstantVal());
                counter++;
            }
        }
        // A formula made only of operators and constants has no row numbers, so null is returned
        // and the caller must handle it.
        if(StringUtils.isNotBlank(formulaWithValue) && StringUtils.isNotBlank(rowNumbers)) {
        	formulaView.setEvaluationValueMap(evaluationValueMap);
        	formulaView.setFallBack(fallBack);
        	formulaView.setIdentifier(rowNumbers.substring(1));
        	formulaView.setFormula(formulaWithValue.toString().trim());
        } else {
        	formulaView=null;
        }
        return formulaView;  
    }
    
    /**
     * Builds a row-level error with no formula values. An empty evalMap is replaced by a
     * HYPHEN-to-HYPHEN entry so the error report always has a value map.
     */
    private void prepareErrorReport(boolean b,int rowCount,String errorCode,Map<String,String> errorCodeMessageLabelMap,Map<String,String> errorCodeBusinessLabelMap,Map<String,Formula> headerValueValidatorMap,List<ErrorDetails> violationList,Map<String,Object> evalMap) {
        FormulaView formula=new FormulaView();
        formula.setErrorTarget(CommonConstants.ROW.getConstantVal());
        formula.setIdentifier(String.valueOf(rowCount));
        formula.setIsCustomEquation(b);
        formula.setErrorCode(errorCode);
        if(!CollectionUtils.isEmpty(evalMap)) {
	    	formula.setEvaluationValueMap(evalMap);
	    }else {
	    	Map<String, Object> evaluationValueMap=new HashMap<>();
	    	evaluationValueMap.put(CommonConstants.HYPHEN.getConstantVal(), CommonConstants.HYPHEN.getConstantVal());
	    	formula.setEvaluationValueMap(evaluationValueMap);
	    }
        ErrorDetails error = prepareErrorNewImplementation(formula, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
    			headerValueValidatorMap, false);
        violationList.add(error);
	}

    /**
     * An engine failure is only printed. The formula views are still scanned for failed results,
     * so their state after a failed evaluate decides which errors are reported.
     */
    private void callEvaluationEngineAndPrepareErrorReport(EvaluationEngineJson evaluationEngine, List<ErrorDetails> violationList,
    		Map<String,String> errorCodeMessageLabelMap,Map<String,String> errorCodeBusinessLabelMap,Map<String,Formula> headerValueValidator,List<String> duplicateCheckList,ApiDetails apiDetails,Long uploadId) {

		try {
			eval.evaluate(evaluationEngine);
		} catch (EvaluationEngineException e) {
			e.printStackTrace();
		}
		evaluationEngine.getFormulaView().stream().forEach(s -> {
			if (!s.getEvaluationResult()) {
				ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
						headerValueValidator, s.getIsCustomEquation());
				violationList.add(error);
				
			}
		});
		// Replaces the list so the next batch does not evaluate these views again.
		List<FormulaView> formulaListNew1=new ArrayList<>();
		evaluationEngine.setFormulaView(formulaListNew1);
	}
    
    /**
     * Adds formula views for every row in columnMap. Custom equations go through
     * getCustomFormulaView; other fields are taken by their field position.
     */
    private void getFormulaToSendEvaluationEngine(Map <Long,String[]> columnMap,Map<Integer,BusinessData> dataOnEmploymentValidation,EvaluationEngineJson evaluationEngine,Bsr2RowDetails bsr2RowDetails,Map<Integer,HeaderDetail> headerData,String uniqueCodePosition,List<String> duplicateCheckList) {
	    
    	for (Map.Entry<Long,String[]>columns:columnMap.entrySet()) {
    		String[] column=columns.getValue();
    		
    		// uniqueCodePosition is "a~b", two column indexes. Their values are joined with PIPE
    		// and recorded for every row, including repeats.
    		String part1CodeItemCode=column[Integer.parseInt(uniqueCodePosition.split(CommonConstants.TILDA.getConstantVal())[0])]+CommonConstants.PIPE.getConstantVal()+column[Integer.parseInt(uniqueCodePosition.split(CommonConstants.TILDA.getConstantVal())[1])];
    		duplicateCheckList.add(part1CodeItemCode);
			dataOnEmploymentValidation.entrySet().stream().forEach(f -> {
				if (f.getValue().isCustomeEquation()) {
					
	            	FormulaView formulaView = getCustomFormulaView(f.getValue(), column,String.valueOf(columns.getKey()));
	            	if(formulaView!=null) {
	            		evaluationEngine.getFormulaView().add(formulaView);
	            	}
	            } else {
	            	
	                String cellValue = column[f.getValue().getFieldPosition().intValue()];
	                String cellCode = f.getValue().getCellCode();
	                    List<Formula> formulaList = f.getValue().getFormula();
	                    // A blank cell produces no formula views for that field.
	                    if (StringUtils.isNotBlank(cellValue)){
	                        	List<FormulaView> formulaListNew = getFormulaListNew(cellCode, cellValue.trim(),String.valueOf(columns.getKey()),formulaList,bsr2RowDetails.getRow(),null,headerData);
	                    		evaluationEngine.getFormulaView().addAll(formulaListNew);
	                    	}
            		}
            
    		});
    	}
	}

    /**
     * Any exception in the block, including IO, parse or evaluation failures, is logged and turned
     * into TECHNICAL_ERROR. Errors already collected are then not returned.
     */
    public List<ErrorDetails> validateR250(String csvFilePath, Bsr1DataInputModel bsr1DataInputModel,
    		Map<String,String> errorCodeMessageLabelMap,Map<String,String> errorCodeBusinessLabelMap,Integer recordsToProcess)throws CSVValidatorException {
    	LOGGER.info("inside validate R250 NewImplementation ----- > "+bsr1DataInputModel.getReturnCode());
    	final Map<Integer, BusinessData> businessDataMap = bsr1DataInputModel.getDataValidateDetail();
    	
    	final EvaluationEngineJson evaluationEngine=new EvaluationEngineJson();
    	List<ErrorDetails> violationList =new ArrayList<ErrorDetails>();
    	AtomicInteger rowCount = new AtomicInteger(0);
    	AtomicLong totalAmount = new AtomicLong(0);
    	DateTimeFormatter dtf =  DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS");
    	try (Stream<String> stream = Files.lines(Paths.get(csvFilePath))) {
    		// Lines starting with the return name are skipped and not counted. rowCount numbers
    		// only the remaining lines, including lines of the wrong length.
    		stream.filter(x -> !x.startsWith(bsr1DataInputModel.getReturnName())).forEach(x -> {
    			rowCount.incrementAndGet();
    			if (rowCount.get()  % 50000 == 0) {
    				LocalDateTime now = LocalDateTime.now();   
    				LOGGER.info("inside R250  ----- >"+rowCount.get()+"current time : "+dtf.format(now)); 
    			}
    			// Once more than recordsToProcess violations exist, later lines are still counted
    			// but not validated.
    			if(violationList.size() <= recordsToProcess) {
	    			// Only lines whose length equals the maximum exactly are validated; any other
	    			// length gives a single row-length error.
	    			if (x.length() == bsr1DataInputModel.getRowDataLengthMax().getMaxLength().intValue()) { 
	    				businessDataMap.entrySet().stream().forEach(f -> {  	
	    					String cellCode = f.getValue().getCellCode();
	    	                String cellValue = "";
	    	                List<Formula> formulaList = f.getValue().getFormula();
	    	                if (f.getValue().getReferrenceFieldPosition() != null) {
	    	                	String refFieldCheck = String.valueOf(f.getValue().getReferrenceFieldPosition());
	    	                	String tempVal="";
	    	                	// Only a reference with several "start~end" pairs is read; a
	    	                	// single pair leaves cellValue blank and the field is skipped. For
	    	                	// example, "0~3,5~8" on "ABC12XYZ" gives "ABC~XYZ", and a blank
	    	                	// segment leaves an empty slot between tildes.
	    	                	if (refFieldCheck.contains(CommonConstants.COMMA.getConstantVal())) {
	    	                		for(int i=0;i<refFieldCheck.split(CommonConstants.COMMA.getConstantVal()).length;i++) {
	    	                			int startPos = Integer.parseInt(refFieldCheck.split(CommonConstants.COMMA.getConstantVal())[i].split(CommonConstants.TILDA.getConstantVal())[0]);
	    	                			int endPos = Integer.parseInt(refFieldCheck.split(CommonConstants.COMMA.getConstantVal())[i].split(CommonConstants.TILDA.getConstantVal())[1]);
	    	                			// The end index is exclusive, and a position past the line
	    	                			// end throws StringIndexOutOfBoundsException.
	    	                			String val=x.substring(startPos,endPos);
	    	                			if(StringUtils.isNotBlank(val)) {
	    	                				tempVal=tempVal+CommonConstants.TILDA.getConstantVal()+val;
	    	                			}else {
	    	                				tempVal=tempVal+CommonConstants.TILDA.getConstantVal();
	    	                			}
	    	                		}
	    	                		if(StringUtils.isNotBlank(tempVal)) {
	    	                			cellValue=tempVal.substring(1);
	    	                		}
	    	                	}     
	    	                }else {
	    	                	cellValue = x.substring(f.getValue().getStartPosition().intValue(), f.getValue().getEndPosition().intValue());
	    	                }
	    	                
	    	                //Check for default value and not equal to Zero for the field.
	    	                if ( StringUtils.isNotBlank(cellValue) && (StringUtils.isBlank(f.getValue().getDafaultValue()) || !f.getValue().getDafaultValue().equals(cellValue)) ) {
	    	                
		    	                	// Tilde-joined values that are all zeros, such as "000~00",
		    	                	// are skipped.
		    	                	if (isValidVal(cellValue)) { 
			    	                    List<FormulaView> formulaListNew2 = getFormulaListNew(cellCode, cellValue.trim(),String.valueOf(rowCount.get()),formulaList,x,null,null);
			    	                    if(formulaListNew2!=null) {
			    	                    	evaluationEngine.getFormulaView().addAll(formulaListNew2);
			    	                    }
		    	                	}
	    	                }
	    	        	});
	    				// A batch is flushed when rowCount is a multiple of recordsToProcess, and
	    				// this is checked only on lines of the right length. A recordsToProcess of
	    				// zero throws ArithmeticException, which ends in TECHNICAL_ERROR.
	    				if(rowCount.get() % recordsToProcess == 0){	    					
	    					try {
								eval.evaluate(evaluationEngine);
							} catch (EvaluationEngineException e) {
								LOGGER.error("Exception in evaluation engine---->"+e);
							}
	    					evaluationEngine.getFormulaView().stream().forEach(s -> {
	    						if(!s.getEvaluationResult()) {
	    							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
	    									bsr1DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
	    							violationList.add(error);
	    							
	    						}	    	    					
	    						// Only passing AMOUNT_OUTSTANDING views add to totalAmount, so
	    						// failed amounts are left out of the header total check.
	    						if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())) {
	    							if(s.getEvaluationResult()) {
		    							Map<String, Object> evaluationValue = s.getEvaluationValueMap();
		    							String cellValues="";
		    							// Only the last value in the map survives the loop. A
		    							// non-numeric value makes parseLong throw, which ends in
		    							// TECHNICAL_ERROR.
		    							for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {	    								
		    								cellValues = (String) evaluationValueMap.getValue();
		    							}
		    							totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
	    							}
	    						}    	    						
	    	        		
							});
	    					List<FormulaView> formulaListNew11=new ArrayList<>();
	    					evaluationEngine.setFormulaView(formulaListNew11);
	    				}
	    			} else {
	    				prepareErrorReport(false,rowCount.get(),bsr1DataInputModel.getRowDataLengthMax().getErrorCode(), errorCodeMessageLabelMap, errorCodeBusinessLabelMap, null, violationList, null);
	    			}
    			}
			});
    		// Evaluates whatever is left from the last partial batch so those rows are validated
    		// before the header check.
    		LOGGER.info("processing remaining records "+evaluationEngine.getFormulaView().size());
    		if( !CollectionUtils.isEmpty( evaluationEngine.getFormulaView()) ) {
        		try {
					eval.evaluate(evaluationEngine);
				} catch (EvaluationEngineException e) {
					LOGGER.error("Exception in evaluation engine---->"+e);
				}
				evaluationEngine.getFormulaView().stream().forEach(s -> {
						if(!s.getEvaluationResult()) {
							ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
									bsr1DataInputModel.getHeaderValueValidatorMap(), s.getIsCustomEquation());
							violationList.add(error);
							
						}	    	    					
						if(s.getFormula().equals(CommonConstants.AMOUNT_OUTSTANDING.getConstantVal())) {
							if(s.getEvaluationResult()) {
    							Map<String, Object> evaluationValue = s.getEvaluationValueMap();
    							String cellValues="";
    							for (Map.Entry<String, Object> evaluationValueMap : evaluationValue.entrySet()) {	    								
    								cellValues = (String) evaluationValueMap.getValue();
    							}
    							totalAmount.addAndGet(Long.parseLong(cellValues.trim()));
							}
						}    	    						
	        		
					});
				List<FormulaView> formulaListNew1=new ArrayList<>();
				evaluationEngine.setFormulaView(formulaListNew1);
	    	}
    		LOGGER.info("processing remaining records completed---->");
    		Map<String, Formula> headerValueValidator=bsr1DataInputModel.getHeaderValueValidatorMap(); 
    		LOGGER.info("header data total amount and row count match start---- >");
        	// Header checks use the final totalAmount and rowCount, so they must run after every
        	// batch has been evaluated.
        	for(Map.Entry<String,Formula> map: headerValueValidator.entrySet()) {
        		List<FormulaView> formulaListNew = getFormulaListForHeaderValueValidation(map.getValue(),Long.valueOf(totalAmount.get()),rowCount.get());
        		evaluationEngine.getFormulaView().addAll(formulaListNew);
        	}  	
        	// This call has no local catch, so an engine failure here aborts validation with
        	// TECHNICAL_ERROR.
        	eval.evaluate(evaluationEngine);
        	evaluationEngine.getFormulaView().stream().forEach(s -> {
	    		if(!s.getEvaluationResult()) {
	    			ErrorDetails error = prepareErrorNewImplementation(s, errorCodeMessageLabelMap, errorCodeBusinessLabelMap,
	    					headerValueValidator, false);
	    			violationList.add(error);
	    			
	    		}
	    	});
        	LOGGER.info("header data total amount and row count match completed---- >");
                                       
       
    	}catch(Exception e) {
    		LOGGER.error("exception in Validate R250"+e);
    		throw new CSVValidatorException(CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorCode(), CSVValidatorErrorConstants.TECHNICAL_ERROR.getCsvErrorMsg());
    	}
    	LOGGER.info("Total error list from csvBusinessValidationProcess R250---- >"+violationList.size());
    	return violationList;
    }
    
    /**
     * Values without a tilde always pass. Tilde-joined values fail when they are only tildes or
     * are numeric and equal to zero.
     */
    private boolean isValidVal(String cellValue) {
        if (StringUtils.isNotBlank(cellValue)) {
        	if(cellValue.contains(CommonConstants.TILDA.getConstantVal())) {
        		String temp = cellValue.replace(CommonConstants.TILDA.getConstantVal(),"");
        		if ((StringUtils.isNumeric(temp) && Double.parseDouble(temp) == 0)) {
                    return false;
                } else if (StringUtils.isNotBlank(temp)) {
                    return true;
                } else {
                    return false;
                }
        	}else {
        		return true;
        	}
        } else {
            return false;
        }
        
    }

}
