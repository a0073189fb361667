/*
 * Evaluates validation formulas written as text by handing arithmetic and comparisons to one
 * shared JavaScript engine, beside small null-tolerant string, collection and number helpers.
 * evaluateFormulaWithRounding splits an expression at its first comparison operator, tidies and
 * evaluates each side, rounds both with getRoundOffVal, then rebuilds the comparison and passes it
 * to evaluateFormula. evaluateFormula picks a mode: '=' split comparison, '||' list matching,
 * two-decimal numeric comparison, or whole-expression evaluation. Both first run getFormulaString
 * to turn $AND and $OR into JavaScript operators.
 */
package com.valrotra.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Common utility methods for CSV validation.
 *
 */
public class CsvUtility {
	
	private static final ScriptEngineManager SCRIPT_MANAGER = new ScriptEngineManager();
	/**
	 * One engine instance serves every evaluation in this class, so expressions follow JavaScript
	 * syntax and operator rules, and results come back as engine objects whose string forms are
	 * compared or rounded.
	 */
	private static final ScriptEngine SCRIPT_ENGINE = SCRIPT_MANAGER.getEngineByName("js");

	public static String trim(String content) {
		if (content != null) {
			return content.trim();
		}
		return null;
	}

	/**
	 * True for a number equal to zero however it is written, e.g. "0" or "0.00".
	 */
	public static boolean isZero(String value) {
		// isParsable screens out null, blank and non-numeric text before BigDecimal is built, so
		// this never throws; signum ignores scale, which is why every zero spelling counts.
		return NumberUtils.isParsable(value) && new BigDecimal(value).signum() == 0;
	}

	public static boolean isEmpty(String content) {
		if (content == null) {
			return true;
		} else {
			// Whitespace-only text counts as empty, so "  " is treated like null.
			return content.trim().isEmpty();
		}
	}

	public static boolean isEmpty(Collection<?> collection) {
		if (collection == null || collection.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmpty(Map<?, ?> map) {
		if (map == null || map.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Evaluates a comparison expression given as string, rounding both sides first
	 *
	 * @param expToCheck The expression as string to be evaluated
	 * 
	 * @return result of the comparison
	 * 
	 */
	public static boolean evaluateFormulaWithRounding(String expToCheck, boolean compareFlag, int roundOffVal) {

		try {
			// A blank formula passes, as does one with no comparison operator further down; only a
			// caught exception yields false.
			if (isEmpty(expToCheck))
				return true;
			expToCheck = getFormulaString(expToCheck);

			// Tokens split on whitespace only, so a comparison operator is recognised only with
			// spaces around it; "a==b" stays one token on the left and no split happens.
			StringTokenizer st = new StringTokenizer(expToCheck);

			String lhsVal = "";
			String rhsVal = "";
			boolean gotSplit = false;
			String compareSymbol = null;

			while (st.hasMoreTokens()) {

				String token = st.nextToken();
				// leaves this block if it has not encounter with comparison operator
				if (gotSplit == false && (token.equals("=") || token.equals("==") || token.equals(">") || 
						token.equals(">=") || token.equals("<") || token.equals("<=") || token.equals("!="))) {
					// Only the first comparison operator splits the expression; any later one,
					// such as a second '==', is appended to the right side as ordinary text.
					gotSplit = true;
					compareSymbol = token;
					continue;
				}

				// if no split detected append every token in left hand side
				if (!gotSplit) {

					// skip an operator that directly follows another operator
					if (StringUtils.endsWithAny(lhsVal, "+", "-", "*", "/")) {
						// A run of operators collapses to its first: for "5 + - 3" the '-' is
						// dropped and the left side becomes " 5 + 3".
						if (StringUtils.equalsAny(token, "+", "-", "*", "/"))
							continue;

						lhsVal += " " + token;
					} else {
						lhsVal += " " + token;
					}

				}

				if (gotSplit) {

					// A trailing '||' also counts here, but only arithmetic operators are skipped
					// after it, so '||' alternatives on the right are kept.
					if (StringUtils.endsWithAny(rhsVal, "+", "-", "*", "/", "||")) {
						if (StringUtils.equalsAny(token, "+", "-", "*", "/"))
							continue;
						rhsVal += " " + token;
					} else {
						rhsVal += " " + token;
					}
				}
			}

			// check compareSymbol before evaluating the lhsVal and rhsVal because unless and until
			// compareSymbol is not found formula may not be valid. it does not contains any compare operator
			if (isEmpty(compareSymbol))
				return true;

			// check if lhsVal ends with any operator handle it
			if (lhsVal.length() > 0) {
				// A trailing arithmetic operator is removed; any other final character that is not
				// a digit, letter or parenthesis, such as a trailing '.', is replaced by 0.0.
				String lastValueOflhs = lhsVal.substring(lhsVal.length() - 1);

				if (lastValueOflhs.equals("+") || lastValueOflhs.equals("-") || lastValueOflhs.equals("*") || lastValueOflhs.equals("/")) {
					lhsVal = lhsVal.substring(0, lhsVal.length() - 1);
				}else {
					if(!StringUtils.isBlank(lastValueOflhs) && (StringUtils.isNumeric(lastValueOflhs) || StringUtils.isAlpha(lastValueOflhs) || lastValueOflhs.equals("(") || lastValueOflhs.equals(")"))) {					
					}else {
						lhsVal = lhsVal.substring(0, lhsVal.length() - 1)+"0.0";
					}
				}

			}

			// A left side made only of letters stays a word for text comparison; anything else is
			// evaluated, and on a ScriptException the unevaluated text is kept.
			if (!lhsVal.trim().matches("\\s*[a-zA-Z]+")) {
				try {
					lhsVal = SCRIPT_ENGINE.eval(lhsVal.trim()) + "";
				} catch (ScriptException e) {
					e.printStackTrace();
				}
			}

			// NaN, as 0/0 gives, becomes 0.0 so rounding and comparison still see a number.
			if (lhsVal.trim().equals("NaN")) {
				lhsVal = "0.0";
			}

			// check if rhsVal ends with any operator handle it
			if (rhsVal.length() > 0) {
				String lastValueOfrhs = rhsVal.substring(rhsVal.length() - 1);

				// Same clean-up as the left side, except a trailing '%' is also dropped.
				if (lastValueOfrhs.equals("+") || lastValueOfrhs.equals("-") || lastValueOfrhs.equals("*") || lastValueOfrhs.equals("/")
						|| lastValueOfrhs.equals("%")) {
					rhsVal = rhsVal.substring(0, rhsVal.length() - 1);
				}else {
					if(!StringUtils.isBlank(lastValueOfrhs) && (StringUtils.isNumeric(lastValueOfrhs) || StringUtils.isAlpha(lastValueOfrhs) || lastValueOfrhs.equals("(") || lastValueOfrhs.equals(")"))) {					
					}else {
						rhsVal = rhsVal.substring(0, rhsVal.length() - 1)+"0.0";
					}
				}

			}

			// Evaluated only when it is pure arithmetic of digits, dots, spaces, parentheses and +
			// - * /; text or '||' lists stay as written for evaluateFormula's list branch.
			if (rhsVal.trim().matches("[\\d.\\s()+*/-]+")) {
				try {
					rhsVal = SCRIPT_ENGINE.eval(rhsVal) + "";
				} catch (ScriptException e) {
					e.printStackTrace();
				}
			}

			if (rhsVal.trim().equals("NaN")) {
				rhsVal = "0.0";
			}

			// Rounds each side half-up to roundOffVal places; non-numeric sides come back
			// unchanged. With 2 places, 10.005 becomes 10.01 and 7 becomes 7.00.
			lhsVal = getRoundOffVal(lhsVal, roundOffVal);
			rhsVal = getRoundOffVal(rhsVal, roundOffVal);

			// Rebuilt with single spaces so evaluateFormula can split on the operator, with the
			// same compareFlag and roundOffVal.
			expToCheck = lhsVal + " " + compareSymbol + " " + rhsVal;
			return evaluateFormula(expToCheck, compareFlag, roundOffVal);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs one fixed comparison through the same split-on-'==' path as evaluateFormula's numeric
	 * branch, but formats both sides with three decimals rather than two, and prints the outcome.
	 */
	public static void main(String[] args) {
		try {
			List<String> formulaList= new ArrayList<String>();
			formulaList.add("65849702.00 == 65849702.00");
			for(String formula : formulaList) {
				System.out.print("Formula - "+formula);
				
				String[] formulaArray = formula.split("==");
				boolean isComplexFormula = false;
				// isDigits rejects the leading space and the decimal point in " 65849702.00", so
				// this sample takes the complex path.
				if ((formulaArray.length > 1) && (!NumberUtils.isDigits(formulaArray[1]))) {
					isComplexFormula = true;
				}

				if (isComplexFormula) {
					String evalFormulaFirst =formulaArray[0].trim();
					String evalFormulaSecond =formulaArray[1].trim();;

					Object result2  = SCRIPT_ENGINE.eval(evalFormulaSecond);
					BigDecimal bigDecimalResult = new BigDecimal(result2.toString());

					if (NumberUtils.isParsable(bigDecimalResult.toString().trim())
							&& (NumberUtils.isParsable(evalFormulaFirst.trim()))) {
						Double doubleVal = new Double(evalFormulaFirst);

						DecimalFormat df = new DecimalFormat("#.000");
						String result1  = df.format(bigDecimalResult);
						String s2  = df.format(doubleVal);
						
							System.out.println(SCRIPT_ENGINE.eval(result1 + "==" + s2));;
					}
				}else {
					System.out.println(SCRIPT_ENGINE.eval(formula));
				}

			}
			
		
			
		} catch (ScriptException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Evaluates a comparison expression given as string
	 *
	 * @param expToCheck
	 * 
	 * @return result of the comparison
	 * 
	 */

	public static boolean evaluateFormula(String expToCheck, boolean compareFlag, int roundOffVal) {
		// Stays false unless a branch sets or returns it; a ScriptException leaves it false.
		boolean result = false;
		try {

			expToCheck = getFormulaString(expToCheck);
			
			if (!compareFlag) {

				// Without compareFlag the text is cut at every '=' and only the first two pieces
				// are evaluated and compared as strings ignoring case: "2+3 = 5" evaluates both to
				// 5 and returns true; text with no '=' returns false.
				String expToCheckArr[] = expToCheck.split("=");

				if (expToCheckArr.length > 1) {					
					Object result1 = SCRIPT_ENGINE.eval(expToCheckArr[0]);
					Object result2 = SCRIPT_ENGINE.eval(expToCheckArr[1]);
					if (result1.toString().equalsIgnoreCase(result2.toString()))
						result = true;
				}

			} else {
				
				// An equality or inequality whose text also holds '||' or '&&' is matched piece by
				// piece instead of being evaluated whole.
				if((expToCheck.contains("||") || expToCheck.contains("&&")) && (expToCheck.contains("==") || expToCheck.contains("!="))) {
					String[] formulaArray = null;
					String operator = "";
					// When both operators appear '==' wins, and only the pieces before and after
					// its first occurrence are used.
					if(expToCheck.contains("==")) {
						formulaArray = expToCheck.split("==");
						operator = "==";
					}else if(expToCheck.contains("!=")) {
						formulaArray = expToCheck.split("!=");
						operator = "!=";
					}
					
					String lhsValue = formulaArray[0].trim(); 
					String rhsValue = formulaArray[1].trim();

					if (!expToCheck.contains("%") && rhsValue.contains("||")) {
						// Direct match
						String[] rhsParts = rhsValue.split("\\|\\|");
						
						// Each '||' alternative is compared with the left ignoring case. '=='
						// stops at the first equal one with true; '!=' stops at the first equal
						// one with false. "AB == x || ab" is true.
						for(String part : rhsParts) {
							String[] tokens = part.split("\\|\\|");
							for(String token : tokens) {
								switch (operator) {
								case "==":
									result = lhsValue.equalsIgnoreCase(token.trim());
									break;
								case "!=":
									result = !(lhsValue.equalsIgnoreCase(token.trim()));
									break;
								default:
									throw new IllegalArgumentException("Invalid operator: " + operator);
								}
					            if (result && operator.equals("==") || !result && operator.equals("!=")) {
					                break;
					            }
							}
							if (result && operator.equals("==") || !result && operator.equals("!=")) {
					        	break;
					        }
						}
						return result;
					}else if(expToCheck.contains("%") && rhsValue.contains("%")) {
						// Pattern match
						 String rhsValueFormatted = rhsValue.replaceAll("%", "").replaceAll("\\|\\|", " || ").replaceAll("\\s*\\|\\|\\s*", " || ").replaceAll("\\s+", " ");
						 System.out.println("rhsValueFormatted :"+rhsValueFormatted);
						 // '%' signs are removed and spacing around '||' normalised before
						 // splitting.
						 String[] rhsParts = rhsValueFormatted.split("\\|\\|");
							
						// The first alternative picks a fixed code group; the rest only set how
						// often the same group test repeats, so with none left the loop never runs
						// and the result is false.
						String valueToCompare = rhsParts[0].trim();
						
						rhsParts = Arrays.copyOfRange(rhsParts, 1, rhsParts.length); 
					    for(String part : rhsParts) {
							String[] tokens = part.split("\\|\\|");
							for(String token : tokens) {
								// The left side must equal a listed code exactly as text, so
								// "12.00" matches group 10.0 but "12.0" does not.
								switch (valueToCompare) {
								case "10.0":
									List<String> codes10 = Arrays.asList("11.00", "12.00", "13.00", "14.00");
									result = codes10.contains(lhsValue);
									break;
								case "20.0":
									List<String> codes20 = Arrays.asList("21.00", "22.00");
									result = codes20.contains(lhsValue);
									break;
								case "30.0":
									List<String> codes30 = Arrays.asList("31.00", "32.00", "33.00", "34.00");
									result = codes30.contains(lhsValue);
									break;
								case "40.0":
									List<String> codes40 = Arrays.asList("41.00", "42.00", "43.00", "44.00");
									result = codes40.contains(lhsValue);
									break;
								default:
									// An unrecognised group throws IllegalArgumentException, which
									// the ScriptException handler below does not catch, so it
									// reaches the caller.
									throw new IllegalArgumentException("Invalid operator: " + valueToCompare);
								}
					            if (result) {
					                break;
					            }
							}
							if (result) {
					        	break;
					        }
						}
					    return result;
					}
					
					// A logical expression fitting neither branch, such as one joined by '&&' with
					// no '||' on the right, is false.
					return false;
				}
						
				// The text is cut at '==' and counts as complex whenever the right piece is not
				// bare digits; a space is enough, so a "lhs == rhs" string built by
				// evaluateFormulaWithRounding is always complex.
				String[] formulaArray = expToCheck.split("==");
				boolean isComplexFormula = false;

				if ((formulaArray.length > 1) && (!NumberUtils.isDigits(formulaArray[1]))) {
					isComplexFormula = true;
				}

				// Non-complex text, including comparisons with <, >, <=, >= or != and no '==', is
				// evaluated whole and cast to boolean.
				if (isComplexFormula) {

					String evalFormulaFirst =formulaArray[0].trim();
					String evalFormulaSecond =formulaArray[1].trim();

					// A letters-only right side is compared to the left as text ignoring case; an
					// empty right side also passes this test and is compared to the empty string.
					if(evalFormulaSecond.chars().allMatch(Character::isLetter)) {
						return evalFormulaFirst.equalsIgnoreCase(evalFormulaSecond);
					}
					
					Object resultObj  = SCRIPT_ENGINE.eval(evalFormulaSecond);
					
					// roundOffVal only feeds this parsable check; both sides are then formatted to
					// two decimals with DecimalFormat's default half-even rounding, so 0.125
					// prints as .12 and equals 0.12.
					if (NumberUtils.isParsable(getRoundOffVal(resultObj.toString(), roundOffVal)) && (NumberUtils.isParsable(evalFormulaFirst.trim()))) {
						Double doubleVal = new Double(evalFormulaFirst);

						DecimalFormat df = new DecimalFormat("#.00");
						String result1  = df.format(resultObj);
						String result2  = df.format(doubleVal);

						return (boolean) SCRIPT_ENGINE.eval(result1 + "==" + result2);
					} else
						return false;
				} else
					return (boolean) SCRIPT_ENGINE.eval(expToCheck);
			}

		} catch (ScriptException e) {
			// Only script errors are absorbed here, returning the current result; other exceptions
			// propagate.
			e.printStackTrace();
		}
		return result;
	}

	public static String getFormulaString(String expToCheck) {
		try {
			
			// With $AND present both tokens are replaced, so "A $AND B $OR C" becomes "A && B ||
			// C"; $OR alone is handled by the next branch.
			if (expToCheck.contains("$AND")) {
				
				return expToCheck.replace("$AND", "&&").replace("$OR", "||");
			} else if (expToCheck.contains("$OR")) {
				
				return expToCheck.replace("$OR", "||");
			}
			
		} catch (Exception e) {
			
			// A null formula makes contains throw, and null is handed back.
			return expToCheck;
		}
		
		return expToCheck;
	}

	/**
	 * Evaluates arithmetic expression as string
	 *
	 * @param expToCheck
	 * 
	 * @return finally evaluated result in boolean
	 * 
	 */
	public static boolean evaluateFormula(String expToCheck) {
		// Uses '=' split mode; the roundOffVal of 0 is never read there.
		return evaluateFormula(expToCheck, false, 0);
	}

	/**
	 * Evaluate regular expression check
	 *
	 * @param pattern The expression pattern to be matched
	 * @param content The string content to be checked
	 * 
	 * @return true or false based on evaluation result
	 * 
	 */
	public static boolean regexCheck(String pattern, String content) {
		// Blank pattern or content fails outright, even if the pattern would accept whitespace.
		if (isEmpty(pattern) || isEmpty(content)) {
			return false;
		}

		try {
			Pattern patternObj = Pattern.compile(pattern);
			Matcher matcher = patternObj.matcher(content);
			// The whole content must fit the pattern: \d+ accepts "123" but not "123a"; an invalid
			// pattern throws and is caught as false.
			return matcher.matches();
		} catch (Exception e) {
			return false;
		}
	}

	public static String getRoundOffVal(String total, int dec) {
		BigDecimal bd = null;
		try {
			// Input is trimmed first, so " 3.456 " rounds to 3.46 at two places; null or
			// non-numeric input fails here and is returned as given.
			bd = new BigDecimal(total.trim());
			bd.toPlainString();
			bd = bd.setScale(dec, BigDecimal.ROUND_HALF_UP);

			// With a negative dec the result uses exponent form: 1234 at -2 becomes 1.2E+3.
			return bd.toString();
		} catch (Exception e) {
			return total;
		}

	}

	public static String getBigDecVal(String total) {
		BigDecimal bd = null;
		try {
			// Unlike getRoundOffVal the input is not trimmed, so surrounding spaces make parsing
			// fail and the text returns unchanged.
			bd = new BigDecimal(total);

			// Plain form avoids exponents: "1E+3" becomes "1000".
			return bd.toPlainString();
		} catch (Exception e) {
			return total;
		}

	}

	public static String titleCaseConversion(String inputString) {
		// Blank input gives an empty string, never null.
		if (StringUtils.isBlank(inputString))
			return "";

		if (StringUtils.length(inputString) == 1)
			return inputString.toUpperCase();

		StringBuffer resultPlaceHolder = new StringBuffer(inputString.length());
		// Splitting on single spaces leaves empty pieces for runs of spaces; they are skipped, so
		// "hELLO  wORLD" becomes "Hello World" with one space.
		Stream.of(inputString.split(" ")).forEach((stringPart) -> {
			final char[] charArray = stringPart.toLowerCase().toCharArray();
			if (charArray.length > 0) {
				charArray[0] = Character.toUpperCase(charArray[0]);
				resultPlaceHolder.append(new String(charArray)).append(" ");
			}
		});

		return StringUtils.trim(resultPlaceHolder.toString());
	}

}
