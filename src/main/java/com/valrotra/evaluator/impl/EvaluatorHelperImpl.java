/*
 * Evaluates validation formulas against record values in two parallel forms: one reads and writes
 * a raw JSONObject request, and the other uses a FormulaView bean. Each check splits the formula
 * on spaces, replaces "#" tokens with looked-up data values (falling back to a fallback map) and
 * "$" tokens with the result of a custom calculation, and copies every other token unchanged. It
 * then judges the rebuilt string by regex, length, date parsing, list membership or a SpEL
 * expression, and writes the outcome back into the input. Custom calculations dispatch on
 * methodType to a REST call, to a bean from the Spring ApplicationContext, or to a SpEL "new
 * Class().method(...)" call. The compiled-mode SpEL parser and the REST client are instance fields
 * that every call shares.
 */
package com.valrotra.evaluator.impl;

import com.valrotra.bean.EvaluationEngineException;
import com.valrotra.bean.FormulaView;
import com.valrotra.bean.MethodDto;
import com.valrotra.constant.FormulaConstants;
import com.valrotra.evaluator.cache.EvaluatorCache;
import com.valrotra.evaluator.core.EvaluatorHelper;
import com.valrotra.util.CsvUtility;
import com.valrotra.webservices.client.RestWebserviceClient;
import com.valrotra.webservices.client.WebServiceComponentUrl;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.context.ApplicationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.SpelCompilerMode;
import org.springframework.expression.spel.SpelParserConfiguration;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.util.ReflectionUtils;

public class EvaluatorHelperImpl implements EvaluatorHelper {

	private static final String JSON = "application/json";
	/**
	 * Prefix that opens a SpEL BigDecimal constructor on a quoted string, and every use closes it
	 * with "')". A value 12.5 therefore becomes new java.math.BigDecimal('12.5'), so arithmetic
	 * and comparisons run on exact decimals rather than on strings or doubles.
	 */
	private static final String BIGDECIMAL_PART = "new java.math.BigDecimal('";
	/**
	 * IMMEDIATE mode has SpEL compile each expression to bytecode as soon as it can. Classes named
	 * in generated "new" expressions are resolved through this class's class loader.
	 */
	private SpelParserConfiguration config = new SpelParserConfiguration(SpelCompilerMode.IMMEDIATE,
			this.getClass().getClassLoader());
	private ExpressionParser parser = new SpelExpressionParser(config);
	private RestWebserviceClient client = new RestWebserviceClient();
	/**
	 * Set only by the one-argument constructor. Both callSpringbean variants look beans up through
	 * it, so springbean custom calculations need an instance built with a context.
	 */
	private ApplicationContext context;
	
	public EvaluatorHelperImpl() {
		
	}

	public EvaluatorHelperImpl(ApplicationContext context) {
		this.context = context;
	}

	@SuppressWarnings({ "unchecked", "unused", "static-access" })
	@Override
	public void evaluateRegex(JSONObject input) throws EvaluationEngineException {
		// The JSON variants read every setting from the request map by FormulaConstants keys and
		// store the boolean outcome under EVALUATIONRESULT in the same map.
		String formula = (String) input.get(FormulaConstants.FORMULA.getConstantVal());
		JSONObject dataMap = (JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal());
		JSONObject fallBack = (JSONObject) input.get(FormulaConstants.FALLBACK.getConstantVal());
		// Passing true returns the spaces as tokens too, so "#a - #b" yields "#a", " ", "-", " ",
		// "#b" and the rebuilt string keeps the formula's spacing.
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();

		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(getValueForJson(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}
			
		}

		String patternString = (String) input.get(FormulaConstants.FORMULAVALUES.getConstantVal());
		boolean match = false;
		// When a fallBack map is present, an empty built string counts as a match whatever the
		// pattern is. Without one, the empty string must satisfy the pattern itself.
		if (fallBack != null) {
			if (sb.toString().isEmpty()) {
				match = true;
			} else {
				// String.matches needs the whole string to match, so the pattern "[0-9]+" rejects
				// "12a" even though it starts with digits.
				match = sb.toString().matches(patternString);
			}
		} else {
			match = sb.toString().matches(patternString);
		}
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), match);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void mandatoryCheck(JSONObject input) {

		// Joins all evaluation values with no separator and passes if any of them holds a
		// non-whitespace character. For example {a:" ", b:""} gives " " and fails, while {a:"",
		// b:"x"} passes. Commons-lang join treats null elements as empty.
		boolean status = StringUtils
				.isNotBlank(StringUtils.join(((JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal())).values(),
						""));
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), status);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void mandatoryCheckCrilc(JSONObject input) {
		boolean status = StringUtils
				.isNotBlank(((JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal())).values()
						.toString());
		// The map's values print as a list such as "[A, B]". Stripping the brackets and splitting
		// on commas then counts the values.
		String str = ((JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal())).values()
				.toString();
		String replace = str.replace("[", "");
		String replace1 = replace.replace("]", "");
		List<String> myList = new ArrayList<String>();
		myList = Arrays.asList(replace1.split(","));
		// The result passes only with more than one piece. "[A, B]" gives two pieces and passes,
		// while "[A]" gives one and "[]" gives the single empty piece "", so both fail. A lone
		// value that itself contains a comma also counts as several.
		if (myList.size() > 1) {
			status = true;
		} else {
			status = false;
		}
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), status);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void lengthCheck(JSONObject input) throws EvaluationEngineException {
		String formula = (String) input.get(FormulaConstants.FORMULA.getConstantVal());
		JSONObject dataMap = (JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal());
		JSONObject fallBack = (JSONObject) input.get(FormulaConstants.FALLBACK.getConstantVal());
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		// The built text is wrapped in single quotes to form a SpEL string literal. Substituted
		// values are escaped, so a doubled quote still counts as one character toward the length.
		sb.append("'");
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(escapeLiteral(getValueForJson(dataMap, fallBack, item)));
			} else if (item.startsWith("$")) {
				sb.append(escapeLiteral(getCustCalValue(item, input)));
			} else {
				sb.append(item);
			}
		}
		// With value ABCDE and tag value 5, the expression is "'ABCDE'.length()== 5", which
		// evaluates to true.
		String expression = sb.append("'.length()== ")
				.append(input.get(FormulaConstants.FORMULATAGVALUE.getConstantVal())).toString();
		boolean status = parser.parseExpression(expression).getValue(Boolean.class).booleanValue();
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), status);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dateCheck(JSONObject input) throws EvaluationEngineException {
		String formula = (String) input.get(FormulaConstants.FORMULA.getConstantVal());
		JSONObject dataMap = (JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal());
		JSONObject fallBack = (JSONObject) input.get(FormulaConstants.FALLBACK.getConstantVal());
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(this.getValueForJson(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}
		}

		// The date pattern is read under the literal key "dateFormat" and is checked in strict
		// mode.
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(),
				isDate(sb.toString(),(String)input.get("dateFormat"),true));
	}
	/**
	 * Returns true only when three things hold: the value parses under the pattern with lenient
	 * parsing off, formatting the parsed date reproduces the exact input text, and in strict mode
	 * the value is as long as the pattern. An impossible day of month throws ParseException. A
	 * single-digit day parses but re-formats with a leading zero, so the text differs and the date
	 * is discarded. With strict on, "yyyy-MM-dd" accepts only 10-character values.
	 */
	private Boolean isDate(String value, String format,
			boolean strict) {

		Boolean result = true;
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			date = sdf.parse(value);
			if (!value.equals(sdf.format(date))) {
				date = null;
			}
		} catch (ParseException ex) {
			result = false;
		}
	if (date == null) {
			result = false;
		}
		if (strict) {
			if (format.length() != value.length()) {
				return false;
			}
		}
		return result;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void dateCompare(JSONObject input) throws EvaluationEngineException {
		JSONObject dataMap = (JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal());
		JSONObject fallBack = (JSONObject) input.get(FormulaConstants.FALLBACK.getConstantVal());
		String formula = (String) input.get(FormulaConstants.FORMULA.getConstantVal());
		// This formatter keeps SimpleDateFormat's default lenient parsing, unlike isDate.
		SimpleDateFormat sdf = new SimpleDateFormat((String) input.get(FormulaConstants.DATEFORMAT.getConstantVal()));
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		try {

			while (tokens.hasMoreTokens()) {
				String item = tokens.nextToken();
				if (item.startsWith("#")) {
					// Each "#" value is parsed to epoch milliseconds and wrapped as a BigDecimal,
					// so "#d1 <= #d2" becomes a numeric comparison of two instants. An empty or
					// unparseable value raises ParseException, which surfaces as
					// EvaluationEngineException.
					sb.append(BIGDECIMAL_PART).append(sdf.parse(getValueForJson(dataMap, fallBack, item)).getTime())
							.append("')");
				} else {
					sb.append(item);
				}
			}
		} catch (ParseException e) {
			throw new EvaluationEngineException("Exception in Date Compare ", e);
		}
		Boolean status = parser.parseExpression(sb.toString()).getValue(Boolean.class);
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), status);
	}

	@SuppressWarnings("unused")
	@Override
	public void evaluateEquation(JSONObject input) throws EvaluationEngineException {
		JSONObject dataMap = (JSONObject) input.get(FormulaConstants.EVALUATIONVALUE.getConstantVal());
		JSONObject fallBack = (JSONObject) input.get(FormulaConstants.FALLBACK.getConstantVal());
		String formula = (String) input.get(FormulaConstants.FORMULA.getConstantVal());
		String formulaType = (String)input.get(FormulaConstants.FORMULA_TYPE.getConstantVal());
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		Object roundPart = input.get(FormulaConstants.ROUNDINGUPTO.getConstantVal());
		String rounding = roundPart != null ? (String) roundPart : "";
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				// Every "#" value becomes a BigDecimal literal. An empty or non-numeric value is
				// only rejected when SpEL evaluates the constructor.
				sb.append(BIGDECIMAL_PART).append(escapeLiteral(getValueForJson(dataMap, fallBack, item))).append("')");
			} else if (item.startsWith("$")) {
				// The custom result is stored back into dataMap under its "$" token. Numeric
				// results are first evaluated and stored in plain notation (a value of 1E+3 is
				// stored as "1000"), while String results are stored raw. Callers can then read
				// the computed value from the evaluation map.
				String customCalVal = getCustCalValue(item, input);
				sb.append(customCalVal);
				if (customCalVal.contains(BIGDECIMAL_PART)) {
					BigDecimal custVal = parser.parseExpression(customCalVal).getValue(BigDecimal.class);
					dataMap.put(item, custVal.toPlainString());
				}else {
					dataMap.put(item, customCalVal);
				}
			} else if (item.startsWith("@")) {
				// "@" tokens are read straight from dataMap with no fallback and quoted as SpEL
				// strings. A missing key appends the text null.
				sb.append("'").append(escapeLiteral((String)dataMap.get(item))).append("'");
			} else {
				sb.append(item);
			}
			}  
		// PAN equations stop after substitution and leave EVALUATIONRESULT unset. Their effect is
		// the custom calculation call and the values it wrote into dataMap.
		if (formulaType.equalsIgnoreCase(FormulaConstants.EQUATION_PAN.getConstantVal())) {
			return;
		}
		input.put(FormulaConstants.EVALUATIONVALUE.getConstantVal(), dataMap);
		if (StringUtils.isNotBlank(rounding)) {
			String compareTypeUsed = "";
			for (String itemc : COMPARETYPES) {
				if (sb.toString().contains(itemc)) {
					compareTypeUsed = itemc;
					break;
				}
			}
			sb.toString().split(compareTypeUsed);
			// Removing the BigDecimal wrappers turns "new java.math.BigDecimal('10.5') == new
			// java.math.BigDecimal('10.5')" into the plain text "10.5 == 10.5" that CsvUtility
			// evaluates. The rounding places come from Integer.parseInt, so a non-numeric rounding
			// value throws NumberFormatException.
			formula = sb.toString().replace("new java.math.BigDecimal('", "");
			formula = formula.replace("')", "");
			boolean res = false;
			if (rounding != null && !"".equals(rounding))
				res = CsvUtility.evaluateFormulaWithRounding(formula, true, Integer.parseInt(rounding));
			else
				res = CsvUtility.evaluateFormula(formula, true, 0);
			input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), res);
			return;
		}
		// SpEL compares BigDecimal operands by compareTo in ==, so '7' and '7.0' are equal. "new
		// java.math.BigDecimal('3') + new java.math.BigDecimal('4') == new
		// java.math.BigDecimal('7')" yields true.
		Boolean status = parser.parseExpression(sb.toString()).getValue(Boolean.class);
		input.put(FormulaConstants.EVALUATIONRESULT.getConstantVal(), status);
	}

	/**
	 * Two-character operators come before their one-character prefixes, so a search over this
	 * array finds "<=" before it can stop at "<".
	 */
	private static final String[] COMPARETYPES = { "==", ">=", "<=", "<", ">" };

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected String getCustCalValue(String input, JSONObject jsonObjet) throws EvaluationEngineException {
		JSONObject customcal = (JSONObject) jsonObjet.get("customCal");
		JSONObject customCalVal = (JSONObject) customcal.get(input);
		String callType = (String) customCalVal.get("methodType");
		String returnType = (String) customCalVal.get("returnType");
		String result = "";
		if (StringUtils.equalsIgnoreCase(callType, "api")) {
			result = callApi(customCalVal, jsonObjet);
		} else if (StringUtils.equalsIgnoreCase(callType, "springbean")) {
			result = callSpringbean(customCalVal, jsonObjet);
		} else {
			result = normalBean(customCalVal, jsonObjet);
		}
		if (!StringUtils.equalsIgnoreCase(returnType, "String")) {
			result = "new java.math.BigDecimal('" + escapeLiteral(result) + "')";
		}

		return result;
	}

	@SuppressWarnings({ "unchecked" })
	private String normalBean(JSONObject customcal, JSONObject originalObject) {
		JSONObject dataMap = (JSONObject) originalObject.get("evaluationValue");
		JSONObject fallBack = (JSONObject) originalObject.get(FormulaConstants.FALLBACK.getConstantVal());
		StringBuilder sb = new StringBuilder();
		sb.append(" new ").append(customcal.get("className")).append("()").append(".")
				.append(customcal.get("methodName")).append("(");
		JSONArray parameters = (JSONArray) customcal.get(FormulaConstants.METHODPARAMETER.getConstantVal());
		int paramCount = 1;
		for (Object item : parameters) {
			if (item.toString().startsWith("#")) {
				sb.append("'").append(escapeLiteral(getValueForJson(dataMap, fallBack, item.toString()))).append("'");
			} else if (item.toString().startsWith("@")) {
				sb.append("'").append(escapeLiteral(getValueForJson(dataMap, fallBack, item.toString()))).append("'");
			}
			// A comma follows every parameter except the last. With three parameters the counter
			// reaches 3 on the third item and no trailing comma is added.
			if (paramCount != parameters.size()) {
				paramCount++;
				sb.append(",");
			}
		}
		sb.append(")");
		Expression exp = parser.parseExpression(sb.toString());
		return exp.getValue(String.class);
	}

	@SuppressWarnings({ "rawtypes" })
	private String callSpringbean(JSONObject customcal, JSONObject jsonObjet) throws EvaluationEngineException {
		Object result;
		JSONObject dataMap = (JSONObject) jsonObjet.get(FormulaConstants.EVALUATIONVALUE.getConstantVal());
		JSONObject fallBack = (JSONObject) jsonObjet.get(FormulaConstants.FALLBACK.getConstantVal());
		try {
			Class beanClass = Class.forName((String) customcal.get("className"));
			Object bean = context.getBean(beanClass);
			JSONArray parameters = (JSONArray) customcal.get(FormulaConstants.METHODPARAMETER.getConstantVal());
			Object[] valueArray;
			Class[] cArg;
			
			// EQUATION-PAN targets a method shaped (String, Boolean, Long). The first "#" or "@"
			// parameter receives dataMap's "panInfo" and the loop stops there, while the last two
			// slots are filled below.
			if (jsonObjet.get("formulaType").equals("EQUATION-PAN")) {
				valueArray = new Object[3];
				cArg = new Class[3];
			} else {
				valueArray = new Object[parameters.size()];
				cArg = new Class[parameters.size()];
			}
			for (int i = 0; i < parameters.size(); i++) {
				cArg[i] = String.class;
				Object item = parameters.get(i);
				if (item.toString().startsWith("#") || item.toString().startsWith("@")) {
					if (jsonObjet.get("formulaType").equals("EQUATION-PAN")) {
						valueArray[i] = (String) dataMap.get("panInfo");
						break;
					}
					valueArray[i] = getValueForJson(dataMap, fallBack, item.toString());
				}
			}
			if (jsonObjet.get("formulaType").equals("EQUATION-PAN")) {
				// The text of insertIntoPanLog is parsed, so "true" in any case gives true and a
				// missing value (the text "null") gives false. uploadId is passed as stored and
				// must be a Long for the reflective call to accept it.
				valueArray[valueArray.length - 2] = Boolean.parseBoolean(jsonObjet.get("insertIntoPanLog") + "");
				// getMethod matches declared types exactly, so the target must declare the wrapper
				// Boolean and Long, not boolean and long.
				cArg[valueArray.length - 2] = Boolean.class;
				valueArray[valueArray.length - 1] = jsonObjet.get("uploadId");				
				cArg[valueArray.length - 1] = Long.class;				
			}
			Method method = bean.getClass().getMethod((String) customcal.get("methodName"), cArg);
			result = ReflectionUtils.invokeMethod(method, bean, valueArray);
		} catch (Exception e) {
			throw new EvaluationEngineException("Spring Bean call failed for formula -" + customcal, e);
		}
		return result.toString();
	}

	@SuppressWarnings({ "unchecked" })
	private String callApi(JSONObject customcal, JSONObject jsonObjet) throws EvaluationEngineException {
		JSONObject header = (JSONObject) customcal.get("headerList");
		WebServiceComponentUrl webServiceComponent = new WebServiceComponentUrl();
		webServiceComponent.setAppIdKey((String) header.get("appId"));
		webServiceComponent.setComponentUrlPath((String) customcal.get("url"));
		webServiceComponent.setUrlProduceType(EvaluatorHelperImpl.JSON);
		webServiceComponent.setUrlAcceptType(EvaluatorHelperImpl.JSON);
		webServiceComponent.setUrlHttpMethodType((String) customcal.get("httpType"));
		Map<String, String> headerMap = new HashMap<>();
		String jobProcessingId = UUID.randomUUID().toString();
		headerMap.put("JobProcessingId", jobProcessingId);
		JSONObject bean = null;
		if (customcal.get("methodParameter") != null) {
			bean = (JSONObject) customcal.get("methodParameter");
		}
		try {
			String response = client.callRestWebServiceWithMultipleHeader(webServiceComponent, bean, null, headerMap);
			JSONParser jsonParser = new JSONParser();
			JSONObject obj = (JSONObject) jsonParser.parse(response);
			// The response must be a JSON object. returnFields selects which field becomes the
			// string result.
			return getReturnValue(obj, customcal.get("returnFields").toString());
		} catch (Exception e) {
			throw new EvaluationEngineException("Failed to call the API", e);
		}
	}

	@SuppressWarnings("unchecked")
	private String getReturnValue(JSONObject response, String returnFields) {
		JSONObject parent = response;
		String returnValue = null;
		// if nested json objects sent like obj.obj.value
		if (!returnFields.contains(".")) {
			returnValue = parent.get(returnFields).toString();
		} else {
			String[] depth = returnFields.split("\\.");
			int counter = depth.length;
			for (String item : depth) {
				if (counter == 1) {
					if (parent.get(item) instanceof JSONArray) {
						JSONArray arr = (JSONArray) parent.get(item);
						parent = (JSONObject) arr.get(0);
						returnValue = parent.get("value").toString();
					} else {
						returnValue = parent.get(item).toString();
					}
				} else {
					parent = (JSONObject) parent.get(item);
					counter--;
				}
			}
		}
		return returnValue;
	}

	@Override
	public void evaluateRegex(FormulaView input) {
		String formula = input.getFormula();
		Map<String, Object> dataMap = input.getEvaluationValueMap();
												
		String patternString = input.getFormulaValues();
		Matcher matcher = (Matcher) EvaluatorCache.getRegexCached().get(patternString);
		if (matcher == null) {
			Pattern pattern = Pattern.compile(patternString);
			matcher = pattern.matcher("");
			EvaluatorCache.getRegexCached().put(patternString, matcher);
		}
		matcher.reset(dataMap.get(formula).toString());
		input.setEvaluationResult(matcher.matches());
	}

	/**
	 * Same dispatch and BigDecimal wrapping as the JSON variant, but driven by a MethodDto from
	 * the view's customCal map.
	 */
	private Object getCustCalValue(String input, FormulaView parent) throws EvaluationEngineException {
		Map<String, MethodDto> customcal = parent.getCustomCal();
		MethodDto customCalVal = customcal.get(input);
		String callType = customCalVal.getMethodType();
		String returnType = customCalVal.getReturnType();
		String result = "";
		if (StringUtils.equalsIgnoreCase(callType, "api")) {
			result = callApi(customCalVal, parent);
		} else if (StringUtils.equalsIgnoreCase(callType, "springbean")) {
			result = callSpringbean(customCalVal, parent);
		} else {
			result = normalBean(customCalVal, parent);
		}
		if (!StringUtils.equalsIgnoreCase(returnType, "String")) {
			result = "new java.math.BigDecimal('" + escapeLiteral(result) + "')";
		}

		return result;
	}

	/**
	 * Unlike the JSON variant, "#" parameters go through getValue, which treats blanks as missing
	 * and copies fallbacks into the map, while "@" parameters are read raw from dataMap with no
	 * fallback.
	 */
	private String normalBean(MethodDto customCalVal, FormulaView parent) {
		Map<String, Object> dataMap = parent.getEvaluationValueMap();
		Map<String, Object> fallBack = parent.getFallBack();
		StringBuilder sb = new StringBuilder();
		sb.append(" new ").append(customCalVal.getClassName()).append("()").append(".")
				.append(customCalVal.getMethodName()).append("(");
		List<String> parameters = customCalVal.getMethodParameter();
		int paramCount = 1;
		for (Object item : parameters) {
			if (item.toString().startsWith("#")) {
				sb.append("'").append(escapeLiteral(getValue(dataMap, fallBack, item.toString()))).append("'");
			} else if (item.toString().startsWith("@")) {
				sb.append("'").append(escapeLiteral((String)dataMap.get(item))).append("'");
			}
			if (paramCount != parameters.size()) {
				paramCount++;
				sb.append(",");
			}
		}
		sb.append(")");
		Expression exp = parser.parseExpression(sb.toString());
		return exp.getValue(String.class);
	}

	@SuppressWarnings({ "rawtypes" })
	private String callSpringbean(MethodDto customCalVal, FormulaView parent) throws EvaluationEngineException {
		Object result;
		Map<String, Object> dataMap = parent.getEvaluationValueMap();
		Map<String, Object> fallBack = parent.getFallBack();
		try {
			Class<?> beanClass = Class.forName(customCalVal.getClassName());
			Object bean = context.getBean(beanClass);
			List<String> parameters = customCalVal.getMethodParameter();
			Object[] valueArray = new Object[parameters.size()];
			Class[] cArg = new Class[parameters.size()];
			for (int i = 0; i < parameters.size(); i++) {
				cArg[i] = String.class;
				Object item = parameters.get(i);
				if (item.toString().startsWith("#") || item.toString().startsWith("@")) {
					valueArray[i] = getValue(dataMap, fallBack, item.toString());
				}
			}
			
			Method method = bean.getClass().getMethod(customCalVal.getMethodName(), cArg);
			result = ReflectionUtils.invokeMethod(method, bean, valueArray);
		} catch (Exception e) {
			throw new EvaluationEngineException("Spring Bean call failed", e);
		}
		return result.toString();
	}

	private String callApi(MethodDto customCalVal, FormulaView parent) throws EvaluationEngineException {
		Map<String, String> header = customCalVal.getHeaderList();
		WebServiceComponentUrl webServiceComponent = new WebServiceComponentUrl();
		webServiceComponent.setAppIdKey(header.get("appId"));
		webServiceComponent.setComponentUrlPath(customCalVal.getUrl());
		webServiceComponent.setUrlProduceType(EvaluatorHelperImpl.JSON);
		webServiceComponent.setUrlAcceptType(EvaluatorHelperImpl.JSON);
		webServiceComponent.setUrlHttpMethodType(customCalVal.getHttpType()); 
		Map<String, String> headerMap = new HashMap<>();
		String jobProcessingId = UUID.randomUUID().toString();
		headerMap.put("JobProcessingId", jobProcessingId);
		 Map<String, String> bean = null;
		// An empty apiBody map sends no body (null) instead of an empty object.
		if (!customCalVal.getApiBody().isEmpty()) {
			bean = customCalVal.getApiBody();
		}  
		try {
			String response = client.callRestWebServiceWithMultipleHeader(webServiceComponent, bean, null, headerMap);
			JSONParser jsonParser = new JSONParser();
			JSONObject obj = (JSONObject) jsonParser.parse(response);
			return getReturnValue(obj, customCalVal.getReturnFields());
		} catch (Exception e) {
			throw new EvaluationEngineException("Failed to call the API", e);
		}
	}

	@Override
	public void mandatoryCheck(FormulaView input) {
		// Same rule as the JSON mandatoryCheck: passes when the concatenated values contain any
		// non-whitespace character.
		boolean status = StringUtils.isNotBlank(StringUtils.join(input.getEvaluationValueMap().values(), ""));
		input.setEvaluationResult(status);
	}
/*
 * This method will check the length of the value send in the formula.
 * 
 */
	@Override
	public void lengthCheck(FormulaView input) throws EvaluationEngineException {
		String formula = input.getFormula();
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		Map<String, Object> fallBack = input.getFallBack();
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(this.getValue(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}
		}
		// Unlike the JSON variant, values are not escaped. Instead every single quote is stripped
		// from the whole built string before wrapping, so "O'NEIL" is measured as "ONEIL" with
		// length 5. Space tokens from the formula count toward the length.
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < sb.length(); i++)
		    if (sb.charAt(i) != '\'')
		    result.append(sb.charAt(i));
		result.insert(0,"'");
		String expression="";
		if(StringUtils.isNotBlank(input.getFormulaExpression())) {
			// formulaExpression supplies the operator. With ">=" and tag value 3 the expression
			// becomes "'ONEIL'.length() >=3", and without an operator it defaults to equality.
			expression = result.append("'.length() ").append(input.getFormulaExpression()).append(input.getFormulaTagValue()).toString();
		}else {
			expression = result.append("'.length()== ")
					.append(input.getFormulaTagValue()).toString();
		}
		 	boolean status = parser.parseExpression(expression).getValue(Boolean.class).booleanValue();
																						
		input.setEvaluationResult(status);
	}
/*
 * This method will check whether the data coming in data part of the formula is a valid date or not
 * */
	@Override
	public void dateCheck(FormulaView input) throws EvaluationEngineException {
		String formula = input.getFormula();
		Map<String, Object> fallBack = input.getFallBack();
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(this.getValue(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}	
		}
		// The date pattern comes from the view and is checked in strict mode.
		input.setEvaluationResult(isDate(sb.toString(),input.getDateFormat(),true));   
	}
/*
 * This method will compare two dates
 * 
 * */
	@Override
	public void dateCompare(FormulaView input) throws EvaluationEngineException {
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		boolean isAnyExceptionOccoured = false;
		String formula = input.getFormula();
		Map<String, Object> fallBack = input.getFallBack();
		SimpleDateFormat sdf = new SimpleDateFormat(input.getDateFormat());
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		 // A value that fails to parse does not throw here. The result is set to false and the
		 // SpEL comparison is skipped.
		 try {
			while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(BIGDECIMAL_PART).append(sdf.parse(this.getValue(dataMap, fallBack, item)).getTime()).append("')");
			} else {
				sb.append(item);
			}
		}
		} catch (ParseException e) {
			 System.out.println("While Parsing the Date in Date Compre Formula got issue : "+e);
			 isAnyExceptionOccoured = true; 
			 input.setEvaluationResult(false);
		} 
		 if (!isAnyExceptionOccoured) {
		 Boolean status = parser.parseExpression(sb.toString()).getValue(Boolean.class);
		 input.setEvaluationResult(status);
		 }
	}
	/*
	 * This method will be called to evaluate the normal equations
	 * 
	 * */
	@Override
	public void evaluateEquation(FormulaView input) throws EvaluationEngineException {
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		String formula = input.getFormula();
		Map<String, Object> fallBack = input.getFallBack();
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(BIGDECIMAL_PART).append(escapeLiteral(getValue(dataMap, fallBack, item))).append("')");
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}
		}
		try {
			Boolean status = parser.parseExpression(sb.toString()).getValue(Boolean.class);
			// on failure, accept the result if the difference of both sides is within the tolerance
			if (!status && input.getTolerenceNumber() != null) {
				String formulaExp = sb.toString();
				if (formulaExp.contains("<=")) {
					formulaExp = formulaExp.replace("<=", "-");
				} else if (formulaExp.contains(">=")) {
					formulaExp = formulaExp.replace(">=", "-");
				} else if (formulaExp.contains("==")) {
					formulaExp = formulaExp.replace("==", "-");
				}
				BigDecimal num = parser.parseExpression(formulaExp).getValue(BigDecimal.class);
				if (num.abs().compareTo(BigDecimal.valueOf(input.getTolerenceNumber())) <= 0) {
					input.setEvaluationResult(true);
				} else {
					input.setEvaluationResult(false);
				}
			} else {
				input.setEvaluationResult(status);		
		    }
		} catch (Exception e) {	
			input.setEvaluationResult(false);
		}
	}
	
	
	/*
	 * Checks whether the resolved value equals one of the pipe-separated formula values
	 * */	
	@Override
	public void bsr1StringCompare(FormulaView input) throws EvaluationEngineException {
		String formula = input.getFormula();
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		Map<String, Object> fallBack = input.getFallBack();
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(this.getValue(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}	
		}
		
		String formulaValues = input.getFormulaValues();
		// The split takes a regex, so the pipe is escaped. Options are trimmed and compared
		// case-sensitively with the untrimmed built string, so "A | B" accepts "B" but not "b".
		String formulaValArr[] = formulaValues.split("\\|");
		input.setEvaluationResult(Boolean.FALSE);
		for (String formValue : formulaValArr) {
			if (sb.toString().equals(formValue.trim())) {
				input.setEvaluationResult(Boolean.TRUE);;
			} 
		}
	}	
	
	
	/*
	 * This method is added to compare Report Quarter Date and File Preparation Date
	 * */
	@Override
	public void bsr1CompareFilePrepRefQuarter(FormulaView input) throws EvaluationEngineException {
		String formula = input.getFormula();
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		Map<String, Object> fallBack = input.getFallBack();
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(this.getValue(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}
		}
		try {
			// The built string is expected to look like "period~date". Both branches build a
			// reference date by joining a two-character day with characters 2 to 7 of the period
			// (sb.substring reads the same characters because the period is sb's prefix), and
			// parse it with the formulaValues pattern. A period of 7 characters or fewer
			// contributes nothing after the day.
			if (StringUtils.isNotBlank(sb)) {
				// For R146 the day comes from the period itself and a file date on or after the
				// reference passes. Otherwise the day comes from the file date and the file date
				// must be strictly later.
				if (input.getReturnCode().equalsIgnoreCase("R146")) {
					String reportingPeriod = sb.toString().split("~")[0];
					String reportingDate = sb.toString().split("~")[1];
					String day = reportingPeriod.substring(0, 2);
					DateFormat dateFormat = new SimpleDateFormat(input.getFormulaValues());
					Date fileCreationDate = dateFormat.parse(reportingDate);
					String comparedValue = reportingPeriod.length() > 7 ? sb.substring(2, 8) : "";
					Date reportQuarterDate = dateFormat.parse(day + comparedValue);
					
					input.setEvaluationResult(Boolean.FALSE);
					if (fileCreationDate.compareTo(reportQuarterDate) >= 0) {
						input.setEvaluationResult(Boolean.TRUE);
					} 
					}else {
				String reportingPeriod = sb.toString().split("~")[0];
				String reportingDate = sb.toString().split("~")[1];
				String day = reportingDate.substring(0, 2);
				DateFormat dateFormat = new SimpleDateFormat(input.getFormulaValues());
				Date fileCreationDate = dateFormat.parse(reportingDate);
				String comparedValue = reportingPeriod.length() > 7 ? sb.substring(2, 8) : "";
				Date reportQuarterDate = dateFormat.parse(day + comparedValue);
				
				input.setEvaluationResult(Boolean.FALSE);
				if (fileCreationDate.compareTo(reportQuarterDate) > 0) {
					input.setEvaluationResult(Boolean.TRUE);
				} 
			 }
			} else {
				input.setEvaluationResult(Boolean.FALSE);
			}
		} catch (ParseException ex) {
			input.setEvaluationResult(Boolean.FALSE);
		}
	}		
	
	/*
	 * This method is added to compare Start with and End With value
	 * */	
	@Override
	public void bsr1StartsEndsWithCheck(FormulaView input) throws EvaluationEngineException {
		String formula = input.getFormula();
		Map<String, Object> dataMap = input.getEvaluationValueMap();
		Map<String, Object> fallBack = input.getFallBack();
		StringTokenizer tokens = new StringTokenizer(formula, " ", true);
		StringBuilder sb = new StringBuilder();
		while (tokens.hasMoreTokens()) {
			String item = tokens.nextToken();
			if (item.startsWith("#")) {
				sb.append(getValue(dataMap, fallBack, item));
			} else if (item.startsWith("$")) {
				sb.append(getCustCalValue(item, input));
			} else {
				sb.append(item);
			}
		}
		input.setEvaluationResult(Boolean.FALSE);
		// Each bound is checked only when set. With both set, both must hold, and with neither set
		// the result stays false.
		if (StringUtils.isNotBlank(input.getStartsWith()) && StringUtils.isNotBlank(input.getEndsWith())) {
			if (sb.toString().startsWith(input.getStartsWith()) && sb.toString().endsWith(input.getEndsWith())) {
				input.setEvaluationResult(Boolean.TRUE);
			}
		} else if (StringUtils.isNotBlank(input.getStartsWith()) && StringUtils.isBlank(input.getEndsWith())) {
			if (sb.toString().startsWith(input.getStartsWith())) {
				input.setEvaluationResult(Boolean.TRUE);
			} 
		} else if (StringUtils.isBlank(input.getStartsWith()) && StringUtils.isNotBlank(input.getEndsWith())) {
			if (sb.toString().endsWith(input.getEndsWith())) {
				input.setEvaluationResult(Boolean.TRUE);
			}
		}			 
	}		
	
	/**
	 * A blank data value counts as missing. The fallback is then written into dataMap, so later
	 * formulas on the same map see it. Returns "" when neither map has the key.
	 */
	private String getValue(Map<String, Object> dataMap, Map<String, Object> fallBack, String item) {
		if (dataMap.get(item) != null && StringUtils.isNotBlank(dataMap.get(item).toString())) {
			return dataMap.get(item).toString();
		} else if (fallBack.get(item) != null) {
			dataMap.put(item, fallBack.get(item));
			return fallBack.get(item).toString();
		} 
		return "";
}

	/**
	 * Unlike getValue, only a null counts as missing, so a blank data value is returned as it is
	 * and nothing is written back.
	 */
	private String getValueForJson(JSONObject dataMap, JSONObject fallBack, String item) {
		if (dataMap.get(item) != null) {
			return dataMap.get(item).toString();
		} else if (fallBack.get(item) != null) {
			return fallBack.get(item).toString();
		}
		return "";
	}

	// Doubles single quotes so a value stays inside its SpEL string literal
	private String escapeLiteral(String value) {
		// "O'NEIL" becomes "O''NEIL", which SpEL reads back as O'NEIL. A null passes through, and
		// StringBuilder then appends the text null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public List<String> getDuplicateDataList(Map<Long, List<String>> duplicateCheckMap) {
		return null;
	}

}
