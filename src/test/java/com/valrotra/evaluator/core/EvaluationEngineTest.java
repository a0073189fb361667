/*
 * Drives the evaluator through EvaluationFactory's default instances, mostly by sending a JSON
 * string whose formula array is evaluated entry by entry and read back with json-simple. Each
 * entry names a formulaType, a formula over #-prefixed inputs, the values under evaluationValue
 * and type-specific settings, and the result lands in evaluationResult beside the inputs.
 * $-prefixed names are custom calculations described under customCal and computed by a named
 * method of a class, through a Spring context given to the factory, or by an HTTP call to a stub
 * server. One test hands FormulaView beans in directly and reads the results from the same
 * objects.
 */
package com.valrotra.evaluator.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valrotra.bean.EvaluationEngineJson;
import com.valrotra.bean.FormulaView;
import com.valrotra.bean.MethodDto;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class EvaluationEngineTest {

	/** A custom calculation, called as a plain class or as a Spring bean. */
	public static class Calc {
		/**
		 * Gives part as a percentage of whole, scaled to two places with HALF_UP: share("25",
		 * "200") is 2500 / 200 = "12.50", and share("1", "3") is "33.33". A whole of "0" makes
		 * divide throw ArithmeticException.
		 */
		public String share(String part, String whole) {
			return new BigDecimal(part).multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(whole), 2, RoundingMode.HALF_UP).toPlainString();
		}

		/**
		 * Takes three arguments although the rules list only #pan, so the engine supplies the last
		 * two: the EQUATION-PAN test expects true and the uploadId 77 from the top-level panInfo
		 * array.
		 */
		public String pan(String panInfo, Boolean insertIntoPanLog, Long uploadId) {
			return panInfo + "|" + insertIntoPanLog + "|" + uploadId;
		}
	}

	/**
	 * Fully qualified name of Calc, used as className in the custom-calculation rules.
	 */
	static final String CALC = EvaluationEngineTest.Calc.class.getName();

	/**
	 * Parses the engine's JSON reply and returns its formula array, which the tests index in the
	 * same order as the request's entries.
	 */
	static JSONArray evaluate(EvaluatorEngine engine, String json) throws Exception {
		return (JSONArray) ((JSONObject) new JSONParser().parse(engine.evaluate(json))).get("formula");
	}

	static JSONObject formula(JSONArray formulas, int i) {
		return (JSONObject) formulas.get(i);
	}

	@Test
	void jsonRulesComeBackWithAResultPerFormula() throws Exception {
		JSONArray out = evaluate(EvaluationFactory.getDefaultInstance(), "{\"formula\":["
				+ "{\"formulaType\":\"REGEX\",\"formula\":\"#pan\",\"formulaValues\":\"[A-Z]{5}[0-9]{4}[A-Z]\",\"evaluationValue\":{\"#pan\":\"ABCDE1234F\"}},"
				+ "{\"formulaType\":\"EQUATION\",\"formula\":\"#a + #b == #c\",\"evaluationValue\":{\"#a\":\"10\",\"#b\":\"5\",\"#c\":\"16\"}}]}");

		// The second rule fails because 10 + 5 is 15, not 16, and its input #c comes back
		// unchanged.
		assertEquals(true, formula(out, 0).get("evaluationResult"));
		assertEquals(false, formula(out, 1).get("evaluationResult"));
		assertEquals("16", ((JSONObject) formula(out, 1).get("evaluationValue")).get("#c"));
	}

	/**
	 * Worked cases: 1.5 * 4 = 6.0 satisfies >= 6.00, so numbers compare by value and not by scale.
	 * 1.4 + 2.4 = 3.8 equals 4.1 with roundingUpTo 0, since both round to 4, but not with 2 (3.80
	 * against 4.10). 1.401 + 2.4 = 3.801 and 3.799 both round to 3.80. Date checks are strict:
	 * 29/02 passes only in a leap year, and a one-digit day fails dd.
	 */
	@ParameterizedTest(name = "{0} <- {1}")
	@CsvSource(delimiter = '|', value = {
			"true  | {'formulaType':'REGEX','formula':'#p','formulaValues':'[0-9]{6}','evaluationValue':{'#p':'400001'}}",
			"false | {'formulaType':'REGEX','formula':'#p','formulaValues':'[0-9]{6}','evaluationValue':{'#p':'40001'}}",
			"true  | {'formulaType':'MANDATORY','formula':'#p','evaluationValue':{'#p':'x'}}",
			"false | {'formulaType':'MANDATORY','formula':'#p','evaluationValue':{'#p':' '}}",
			"true  | {'formulaType':'LENGTH-CHECK','formula':'#p','formulaTagValue':'4','evaluationValue':{'#p':'O`Ne'}}",
			"false | {'formulaType':'LENGTH-CHECK','formula':'#p','formulaTagValue':'4','evaluationValue':{'#p':'One'}}",
			"true  | {'formulaType':'DATE-FORMAT-CHECK','formula':'#d','dateFormat':'dd/MM/yyyy','evaluationValue':{'#d':'29/02/2024'}}",
			"false | {'formulaType':'DATE-FORMAT-CHECK','formula':'#d','dateFormat':'dd/MM/yyyy','evaluationValue':{'#d':'29/02/2023'}}",
			"false | {'formulaType':'DATE-FORMAT-CHECK','formula':'#d','dateFormat':'dd/MM/yyyy','evaluationValue':{'#d':'1/02/2023'}}",
			"true  | {'formulaType':'DATE-COMPARE','formula':'#s < #e','dateFormat':'dd/MM/yyyy','evaluationValue':{'#s':'01/04/2021','#e':'31/03/2022'}}",
			"false | {'formulaType':'DATE-COMPARE','formula':'#s < #e','dateFormat':'dd/MM/yyyy','evaluationValue':{'#s':'01/04/2022','#e':'31/03/2022'}}",
			"true  | {'formulaType':'EQUATION','formula':'#a * #b >= #c','evaluationValue':{'#a':'1.5','#b':'4','#c':'6.00'}}",
			"true  | {'formulaType':'EQUATION','formula':'#a + #b == #c','roundingUpTo':'0','evaluationValue':{'#a':'1.4','#b':'2.4','#c':'4.1'}}",
			"false | {'formulaType':'EQUATION','formula':'#a + #b == #c','roundingUpTo':'2','evaluationValue':{'#a':'1.4','#b':'2.4','#c':'4.1'}}",
			"true  | {'formulaType':'EQUATION','formula':'#a + #b == #c','roundingUpTo':'2','evaluationValue':{'#a':'1.401','#b':'2.4','#c':'3.799'}}" })
	void eachFormulaTypePassesAndFails(boolean expected, String formula) throws Exception {
		// Cases are written with single quotes so they stay readable in CSV, and they become
		// double quotes here. A backtick then becomes an apostrophe, so 'O`Ne' is the
		// four-character value O'Ne.
		String json = "{\"formula\":[" + formula.replace('\'', '"').replace('`', '\'') + "]}";
		assertEquals(expected, formula(evaluate(EvaluationFactory.getDefaultInstance(), json), 0).get("evaluationResult"));
	}

	@Test
	void customCalculationsComeFromAPlainClassOrASpringBean() throws Exception {
		// $share has no value of its own: the engine computes it from #part and #whole, writes it
		// into evaluationValue as "12.50" and compares it with #pct "12.5" by value. The %s slot
		// yields two copies, one with methodType class and one with springbean.
		String share = "{'formulaType':'EQUATION','formula':'$share == #pct','evaluationValue':{'#part':'25','#whole':'200','#pct':'12.5'},"
				+ "'customCal':{'$share':{'methodType':'%s','className':'" + CALC + "','methodName':'share','methodParameter':['#part','#whole']}}}";
		String pan = "{'formulaType':'EQUATION-PAN','formula':'$pan','evaluationValue':{'#pan':'ABCDE1234F','panInfo':'ABCDE1234F'},"
				+ "'customCal':{'$pan':{'methodType':'springbean','returnType':'String','className':'" + CALC + "','methodName':'pan','methodParameter':['#pan']}}}";
		String json = ("{'formula':[" + String.format(share, "class") + "," + String.format(share, "springbean") + "," + pan
				+ "],'panInfo':[{'uploadId':77}]}").replace('\'', '"');
		// The context registers Calc as a bean for the springbean rules, and try-with-resources
		// closes it after the assertions.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Calc.class)) {
			JSONArray out = evaluate(EvaluationFactory.getDefaultInstance(context), json);

			for (int i = 0; i < 2; i++) {
				assertEquals(true, formula(out, i).get("evaluationResult"));
				assertEquals("12.50", ((JSONObject) formula(out, i).get("evaluationValue")).get("$share"));
			}
			assertEquals("ABCDE1234F|true|77", ((JSONObject) formula(out, 2).get("evaluationValue")).get("$pan"));
		}
	}

	@Test
	void apiCustomCalculationAsksTheMastersStub() throws Exception {
		// Starts the masters stub with the java launcher's single-source mode; the finally block
		// stops it even when an assertion fails.
		Process stub = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/MastersServer.java", "0", "stubs/masters.txt").redirectErrorStream(true).start();
		try {
			// The stub's first output line ends with the port it listens on, which is cut out
			// after the last space; readLine blocks until that line is printed.
			String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
			String api = "{'methodType':'api','returnType':'String','url':'http://localhost:" + line.substring(line.lastIndexOf(' ') + 1)
					+ "/masters/COUNTRY%s','httpType':'GET','headerList':{'appId':'evaluator'},'returnFields':'response%s'}";
			// evaluationValue is empty, so $name comes only from the API reply. The two %s slots
			// fill the URL path and the returnFields suffix: /masters/COUNTRY/IN with response,
			// /masters/COUNTRY/XX with response, and /masters/COUNTRY with response.IN. The last
			// one reaches into the reply by a dotted path.
			String regex = "{'formulaType':'REGEX','formula':'$name','formulaValues':'.*INDIA.*','evaluationValue':{},'customCal':{'$name':" + api + "}}";
			JSONArray out = evaluate(EvaluationFactory.getDefaultInstance(), ("{'formula':[" + String.format(regex, "/IN", "") + ","
					+ String.format(regex, "/XX", "") + "," + String.format(regex, "", ".IN") + "]}").replace('\'', '"'));

			assertEquals(true, formula(out, 0).get("evaluationResult"));
			assertEquals(false, formula(out, 1).get("evaluationResult"));
			assertEquals(true, formula(out, 2).get("evaluationResult"));
		} finally {
			stub.destroy();
		}
	}

	/**
	 * The value map is copied into a HashMap because Map.of rejects writes, and evaluated entries
	 * such as $share go back into this map; the error list starts empty.
	 */
	static FormulaView view(String type, String formula, Map<String, Object> values) {
		FormulaView view = new FormulaView();
		view.setFormulaType(type);
		view.setFormula(formula);
		view.setEvaluationValueMap(new HashMap<>(values));
		view.setErrorMessage(new ArrayList<>());
		return view;
	}

	@Test
	void formulaViewsAsTheProcessorsSendThem() throws Exception {
		// With tolerance 1, 10 + 5 = 15 against 16 is off by 1 and passes, while against 16.5 it
		// is off by 1.5 and fails.
		FormulaView withinTolerance = view("EQUATION", "#a + #b == #c", Map.of("#a", "10", "#b", "5", "#c", "16"));
		withinTolerance.setTolerenceNumber(1);
		FormulaView beyondTolerance = view("EQUATION", "#a + #b == #c", Map.of("#a", "10", "#b", "5", "#c", "16.5"));
		beyondTolerance.setTolerenceNumber(1);
		// This MethodDto sets no methodType, and 100 / 3 rounds to 33.33, which matches #pct.
		FormulaView custom = view("EQUATION", "$share == #pct", Map.of("#part", "1", "#whole", "3", "#pct", "33.33"));
		MethodDto share = new MethodDto();
		share.setClassName(CALC);
		share.setMethodName("share");
		share.setMethodParameter(List.of("#part", "#whole"));
		custom.setCustomCal(Map.of("$share", share));
		// Q is one of the pipe-separated codes M|Q|Y, so it passes. R0042X starts with R00 but
		// does not end with Y, so the prefix check fails as a whole.
		FormulaView code = view("BSR-STRING-COMPARE", "#freq", Map.of("#freq", "Q"));
		code.setFormulaValues("M|Q|Y");
		FormulaView prefix = view("STARTS-WITH-ENDS-WITH-CHECK", "#ref", Map.of("#ref", "R0042X"));
		prefix.setStartsWith("R00");
		prefix.setEndsWith("Y");
		FormulaView date = view("DATE-COMPARE", "#s <= #e", Map.of("#s", "01/04/2021", "#e", "31/03/2022"));
		date.setDateFormat("dd/MM/yyyy");
		// #b is absent from the values, so the fallBack map supplies 5 and 10 + 5 == 15 holds.
		FormulaView fallBack = view("EQUATION", "#a + #b == #c", Map.of("#a", "10", "#c", "15"));
		fallBack.setFallBack(Map.of("#b", "5"));
		EvaluationEngineJson input = new EvaluationEngineJson();
		input.setFormulaView(List.of(withinTolerance, beyondTolerance, custom, code, prefix, date, fallBack));

		// Results are written into the same FormulaView objects, so the input list order gives the
		// expected order.
		EvaluationFactory.getDefaultInstance().evaluate(input);

		assertEquals(List.of(true, false, true, true, false, true, true),
				input.getFormulaView().stream().map(FormulaView::getEvaluationResult).toList());
	}

	@Test
	void unknownTypeAndUnparsableDateDoNotStopTheOtherFormulas() throws Exception {
		JSONArray out = evaluate(EvaluationFactory.getDefaultInstance(), "{\"formula\":["
				+ "{\"formulaType\":\"SPELL-CHECK\",\"formula\":\"#a\",\"evaluationValue\":{\"#a\":\"x\"}},"
				+ "{\"formulaType\":\"DATE-COMPARE\",\"formula\":\"#s < #e\",\"dateFormat\":\"dd/MM/yyyy\",\"evaluationValue\":{\"#s\":\"2021-04-01\",\"#e\":\"31/03/2022\"}},"
				+ "{\"formulaType\":\"LENGTH-CHECK\",\"formula\":\"#a\",\"formulaTagValue\":\"1\",\"evaluationValue\":{\"#a\":\"x\"}}]}");

		// An unknown formulaType leaves evaluationResult unset, which reads back as null.
		assertNull(formula(out, 0).get("evaluationResult"));
		assertFalse((Boolean) formula(out, 1).get("evaluationResult"));
		assertEquals(true, formula(out, 2).get("evaluationResult"));
	}
}
