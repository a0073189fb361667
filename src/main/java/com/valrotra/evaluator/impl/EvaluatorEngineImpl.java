/*
 * Runs a batch of formula checks through the injected Evaluator and marks any formula that throws
 * as failed, so one bad formula does not stop the batch. Input comes either as a JSON string or as
 * an EvaluationEngineJson bean. The JSON path parses the text and copies panInfo's uploadId onto
 * each EQUATION-PAN formula. It then returns the whole parsed object serialized again, so anything
 * the evaluator writes into a formula object appears in the output. destroyCache gives the shared
 * EvaluatorCache new empty ConcurrentHashMaps.
 */
package com.valrotra.evaluator.impl;

import com.valrotra.bean.ErrorMessage;
import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.evaluator.cache.EvaluatorCache;
import com.valrotra.evaluator.core.Evaluator;
import com.valrotra.evaluator.core.EvaluatorEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EvaluatorEngineImpl implements EvaluatorEngine {
	private Evaluator	evaluator;
	
    /**
     * This constructor initialises evaluator
     */
	
	
	public EvaluatorEngineImpl(Evaluator evaluator) {
		this.evaluator = evaluator;
	}

	/*
	 * Evaluates each formula of the JSON input in turn, returns JSON String Object
	 */
	@Override
	public String evaluate(String input) throws EvaluationEngineException {
		JSONParser jsonParser = new JSONParser();     // parses the json input
		JSONArray jsonArray=null;
		JSONObject jsonObject;
		boolean insertIntoPanLog=false;
		Long uploadId=null;
		try {
			jsonObject = (JSONObject) jsonParser.parse(input);
			jsonArray = (JSONArray) jsonObject.get("formula");
			// Only the first panInfo entry is read. Its uploadId must be a JSON integer, which
			// json-simple parses as Long, for the cast to hold. The presence of panInfo alone sets
			// insertIntoPanLog to true.
			if(jsonObject.get("panInfo")!=null)
			{
				insertIntoPanLog=true;
				JSONArray panInfoList = (JSONArray) jsonObject.get("panInfo");
				JSONObject panInfo = (JSONObject) panInfoList.get(0);
				uploadId=(Long) panInfo.get("uploadId");
			}
			

		} catch (ParseException e) {
			throw new EvaluationEngineException("Error while parsing json", e);
		}
		
		for(Object item: jsonArray){
			
			JSONObject jsonItem = (JSONObject) item;
			// equals is called on the stored formulaType, so each formula object needs that key.
			// Formulas of other types get neither extra field.
			if(jsonItem.get("formulaType").equals("EQUATION-PAN"))
			{
				jsonItem.put("insertIntoPanLog", insertIntoPanLog);
				jsonItem.put("uploadId", uploadId);
			}
			// An exception here is caught per formula, so later formulas still run. The failing
			// formula gets evaluationResult false.
			try {
				evaluator.evaluate(jsonItem);
			}
			catch(Exception e){
				ErrorMessage msg=new ErrorMessage();
				
				msg.setErrorCode(e.getMessage());
				List<ErrorMessage> errorMessage = new ArrayList<>();
				errorMessage.add(msg);
				System.out.println("error From EvaluationEng :"+e);
				e.printStackTrace(System.out);
				jsonItem.put("evaluationResult", false);
			}
		}
		
		// The output is the JSON text of the whole tree, changed in place by the loop and by the
		// evaluator.
		return jsonObject.toString();
	}

	@Override
	public EvaluationEngineJson evaluate(EvaluationEngineJson input) throws EvaluationEngineException {
		// Errors are appended to the item's own list, which is created on the first failure, so
		// messages already on the item are kept. The same input object is returned, changed in
		// place.
		for (FormulaView item : input.getFormulaView()) {

			try {

				evaluator.evaluate(item);
			} catch (Exception e) {
				ErrorMessage msg = new ErrorMessage();

				msg.setErrorCode(e.getMessage());
				if (item.getErrorMessage() == null) {
					item.setErrorMessage(new ArrayList<>());
				}
				item.getErrorMessage().add(msg);

				item.setEvaluationResult(false);
			}

		}

		return input;
	}

	@Override
	public void destroyCache() {
		// The regex, REST-call and web-service URL caches each get a new empty map, so later
		// lookups start from nothing.
		EvaluatorCache.setRegexCached(new ConcurrentHashMap<>());
		EvaluatorCache.setRestCallCache(new ConcurrentHashMap<>());
		EvaluatorCache.setWebServiceComponentUrlCache(new ConcurrentHashMap<>());
		
	}

}
