package com.valrotra.processor;

import com.valrotra.bean.FormulaView;
import com.valrotra.bsr1bsr7.bean.ErrorDetails;
import com.valrotra.bsr1bsr7.bean.ErrorRow;
import com.valrotra.bsr1bsr7.bean.Formula;
import com.valrotra.util.CommonConstants;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Turns formula validation results into ErrorDetails and builds header-versus-data check formulas.
 */
public class CSVBusinessValidationProcessor {
	/** The Constant LOGGER. */
	public static final Logger LOGGER = LoggerFactory.getLogger(CSVBusinessValidationProcessor.class);

	/**
	 * Prepare error new impl.
	 *
	 * @param formulaView               the formula view
	 * @param errorCodeMessageLabelMap  the error code message label map
	 * @param errorCodeBusinessLabelMap the error code business label map
	 * @param headerDataMap             the header data map
	 * @param isCustomEquation          the is custom equation
	 * @return the error details
	 */
	private ErrorDetails prepareErrorNewImplementation(FormulaView formulaView,
			Map<String, String> errorCodeMessageLabelMap, Map<String, String> errorCodeBusinessLabelMap,
			Map<String, Formula> headerDataMap, Boolean isCustomEquation) {
		ErrorDetails error = new ErrorDetails();
		ErrorRow errorHeader = new ErrorRow();
		try {
			// One ErrorDetails is filled on every pass of this loop, so fields written from the
			// entry d are overwritten each time. The returned error reflects the last entry,
			// except in the header-map path, where the prepared flag lets only the first pass
			// write.
			formulaView.getEvaluationValueMap().entrySet().stream().forEach(d -> {
				if (formulaView.getErrorTarget().equals(CommonConstants.DOC.getConstantVal())) {
					// With no header data, the evaluation entry itself is shown, and HYPHEN fills
					// the values.
					if (!CollectionUtils.isEmpty(headerDataMap)) {
						// If several header formulas share this error code, any one of them may be
						// chosen.
						Map.Entry<String, Formula> formulaMap = headerDataMap.entrySet().stream()
								.filter(r -> r.getValue().getErrorCode().equals(formulaView.getErrorCode())).findAny()
								.orElse(null);
						// The prepared flag is set on the shared Formula inside headerDataMap. Any
						// later call or pass for the same error code finds it already set and
						// leaves this error empty, so each header error is reported once.
						if (formulaMap != null && formulaMap.getValue() != null
								&& !formulaMap.getValue().isJasperReportPrepared()) {
							formulaMap.getValue().setJasperReportPrepared(Boolean.TRUE);
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							error.setErrorTarget(formulaView.getErrorTarget());
							errorHeader.setColumn(formulaMap.getValue().getColumnName()
									.replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(),
											CommonConstants.EMPTY_STRING.getConstantVal()));
							errorHeader.setValue(formulaMap.getValue().getValueInHeader());
							error.setErrorHeader(errorHeader);
							error.setExpectedValue(errorHeader.getValue());
							// The decimal flag is set only by the BigDecimal overload of
							// getFormulaListForHeaderValueValidation.
							if (formulaMap.getValue().isDecimalDataColumnValue())
								error.setComparedValue(String.valueOf(formulaMap.getValue().getDataColumnValueDecimal()));
							else
								error.setComparedValue(String.valueOf(formulaMap.getValue().getDataColumnValue()));
						}
					} else {
						error.setErrorTarget(formulaView.getErrorTarget());
						error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
						error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
						ErrorRow eH = new ErrorRow();
						eH.setColumn(d.getKey().replace(CommonConstants.HASH.getConstantVal(), "").replace(
								CommonConstants.UNDERSCORE.getConstantVal(), CommonConstants.EMPTY_STRING.getConstantVal()));
						eH.setValue(d.getValue());
						error.setErrorHeader(eH);
						error.setComparedValue(CommonConstants.HYPHEN.getConstantVal());
						error.setExpectedValue(CommonConstants.HYPHEN.getConstantVal());
					}
				} else {
					if (isCustomEquation.equals(Boolean.TRUE)) {
						error.setErrorTarget(formulaView.getErrorTarget());
						error.setRowNo(String.valueOf(formulaView.getIdentifier()));
						ErrorRow erorrRow = new ErrorRow();
						// A message label equal to HASH marks a message built from the formula
						// itself instead of a fixed text.
						if (errorCodeMessageLabelMap.get(formulaView.getErrorCode()).equals(CommonConstants.HASH.getConstantVal())) {
							String displayCell = formulaView.getCellDisplay().replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(), "");
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()).replace(CommonConstants.HASH.getConstantVal(),
									displayCell));
							error.setErrorReason(prepareCustomErrorMessage(errorCodeMessageLabelMap.get(formulaView.getErrorCode()),
									formulaView.getCellDisplay(), formulaView.getFormula()));
							// Operators become comma separators and brackets are removed, so the
							// column shows the list of operand labels taken from the reason text.
							erorrRow.setColumn(error.getErrorReason().replace(CommonConstants.DOUBLE_EQUAL.getConstantVal(),
									CommonConstants.COMMA_SPACE.getConstantVal()).replace(CommonConstants.PLUS_SIGN.getConstantVal(),
											CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.MINUS_SIGN.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.LESS_THAN.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.GREATER_THAN.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal(), CommonConstants.COMMA_SPACE.getConstantVal())
									.replace(CommonConstants.OPENNING_ROUND_BRACKET.getConstantVal(), "")
									.replace(CommonConstants.CLOSING_ROUND_BRACKET.getConstantVal(), "")
									.replace(CommonConstants.EQUAL.getConstantVal(), ""));
						} else {
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							erorrRow.setColumn(formulaView.getCellDisplay());
						}
						String formulaToDisplay = formulaView.getFormula();
						String fieldWithValue = "";
						// When show-fields is on, values are listed as key=value, and
						// formulaToDisplay keeps the raw formula for the expected total. Map
						// values must be Strings, or the cast throws.
						for (Map.Entry<String, Object> fieldPositionMap : formulaView.getEvaluationValueMap().entrySet()) {
							if (formulaView.getIsShowFieldsWithValue() != null
									&& formulaView.getIsShowFieldsWithValue().equals(Boolean.TRUE)) {
								fieldWithValue = getFieldValue(fieldWithValue,
										fieldPositionMap.getKey() + "=" + (String) fieldPositionMap.getValue());
							} else
								formulaToDisplay = formulaToDisplay.replace(fieldPositionMap.getKey(), (String) fieldPositionMap.getValue());
						}

						if (StringUtils.isNoneBlank(fieldWithValue))
							erorrRow.setValue(fieldWithValue);
						else
							erorrRow.setValue(formulaToDisplay);
						// Expected value shown when equation validation fails.
						String expactedTotal = getExpectedTotal(formulaToDisplay);
						if (StringUtils.isNotBlank(expactedTotal)) {
							error.setComparedValue(expactedTotal);
							error.setExpectedValue(expactedTotal);
						} else {
							error.setComparedValue(CommonConstants.HYPHEN.getConstantVal());
							error.setExpectedValue(CommonConstants.HYPHEN.getConstantVal());
						}
						error.setErrorColumn(erorrRow);

					} else {
						if (StringUtils.isNotBlank(formulaView.getFormulaType())
								&& formulaView.getFormulaType().equals(CommonConstants.EQUATION.getConstantVal())) {
							error.setErrorTarget(formulaView.getErrorTarget());
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							error.setRowNo(String.valueOf(formulaView.getIdentifier()));
							ErrorRow erorrRow = new ErrorRow();
							// cellDisplay must hold column and value separated by TILDA. Without a
							// second part, index [1] below throws.
							erorrRow.setColumn(formulaView.getCellDisplay().split(CommonConstants.TILDA.getConstantVal())[0]
									.replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(), CommonConstants.EMPTY_STRING.getConstantVal()));
							erorrRow.setValue(formulaView.getCellDisplay().split(CommonConstants.TILDA.getConstantVal())[1]);
							error.setErrorColumn(erorrRow);
						} else {
							error.setErrorTarget(formulaView.getErrorTarget());
							error.setErrorCode(errorCodeBusinessLabelMap.get(formulaView.getErrorCode()));
							error.setErrorReason(errorCodeMessageLabelMap.get(formulaView.getErrorCode()));
							error.setRowNo(String.valueOf(formulaView.getIdentifier()));
							ErrorRow erorrRow = new ErrorRow();
							erorrRow.setColumn(d.getKey().replace(CommonConstants.HASH.getConstantVal(), "")
									.replace(CommonConstants.UNDERSCORE.getConstantVal(), CommonConstants.EMPTY_STRING.getConstantVal()));
							if (StringUtils.isNotBlank(formulaView.getFormulaType())
									&& formulaView.getFormulaType().equals(CommonConstants.DATE_COMPARE.getConstantVal())) {
								String formula = formulaView.getFormula();
								StringBuilder formulaWithValue = new StringBuilder();
								StringTokenizer stringTokenizer = new StringTokenizer(formula);
								while (stringTokenizer.hasMoreElements()) {
									String token = (String) stringTokenizer.nextElement();
									if (token.startsWith(CommonConstants.HASH.getConstantVal())) {
										// Tokens are whitespace-delimited. A HASH token with no
										// entry in the evaluation map appends "null".
										formulaWithValue.append(formulaView.getEvaluationValueMap().get(token))
												.append(CommonConstants.EMPTY_STRING.getConstantVal());
									} else
										formulaWithValue.append(token).append(CommonConstants.EMPTY_STRING.getConstantVal());
								}
								erorrRow.setValue(formulaWithValue.toString());
							} else {
								erorrRow.setValue(d.getValue());
								// TILDA-joined values are shown comma-separated.
								if (StringUtils.isNotBlank(erorrRow.getValue())
										&& erorrRow.getValue().contains(CommonConstants.TILDA.getConstantVal())) {
									erorrRow.setValue(erorrRow.getValue().replace(CommonConstants.TILDA.getConstantVal(),
											CommonConstants.COMMA.getConstantVal()));
								}
							}
							error.setErrorColumn(erorrRow);
						}
					}

					// Error type and unique code are set only for non-DOC targets; DOC errors
					// leave them unset.
					if (StringUtils.isBlank(formulaView.getErrorType())) {
						error.setErrorType(CommonConstants.ERROR.getConstantVal());
					} else {
						error.setErrorType(formulaView.getErrorType());
					}
					error.setUniqueCode(formulaView.getUniquevalue());
				}
			});
		} catch (Exception e) {
			LOGGER.error("Exception while setting data in to error list", e);
			LOGGER.error("This is error message----------->");
			e.printStackTrace();

		}
		return error;
	}

	/**
	 * Gets the field value.
	 *
	 * @param previousText the previous text
	 * @param newText      the new text
	 * @return the field value
	 */
	private String getFieldValue(String previousText, String newText) {
		String returnedString = null;
		// newText is "key=value". If index 4 starts with the UNDERSCORE constant, only the first
		// character is dropped; otherwise the first four are. For "ABCDEFG=5" the added part is
		// "EFG=5". Text shorter than four characters throws.
		if(newText.substring(4).startsWith(CommonConstants.UNDERSCORE.getConstantVal())) 
			returnedString = previousText + ", " + newText.substring(1) ;
			else
		returnedString = previousText + ", " + newText.substring(4);
		// On the first call previousText is empty, so the leading separator is cut by dropping one
		// character. Any space after it stays.
		if (returnedString.startsWith(CommonConstants.COMMA.getConstantVal())) {
			return returnedString.substring(1).replace(CommonConstants.UNDERSCORE.getConstantVal(), " ");
		}
		return returnedString.replace(CommonConstants.UNDERSCORE.getConstantVal(), " ");
	}

	/**
	 * Gets the expected total.
	 *
	 * @param formulaToDisplay the formula to display
	 * @return the expected total
	 */
	private String getExpectedTotal(String formulaToDisplay) {
		String stringToReturn = null;
		// Null is returned when there is no comparison operator or when a QUESTION_MARK is
		// present. The caller then shows HYPHEN for both values.
		if (StringUtils.isNotEmpty(formulaToDisplay)
				&& !formulaToDisplay.contains(CommonConstants.QUESTION_MARK.getConstantVal())
				&& (formulaToDisplay.contains(CommonConstants.DOUBLE_EQUAL.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.GREATER_THAN.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.LESS_THAN.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal())
						|| formulaToDisplay.contains(CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal()))) {
			DecimalFormat df = new DecimalFormat(CommonConstants.HASH.getConstantVal());
			df.setMaximumFractionDigits(10);
			Double value = 0.0;
			String splitChar = null;
			if (formulaToDisplay.contains(CommonConstants.DOUBLE_EQUAL.getConstantVal()))
				splitChar = CommonConstants.DOUBLE_EQUAL.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.GREATER_THAN.getConstantVal()))
				splitChar = CommonConstants.GREATER_THAN.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.LESS_THAN.getConstantVal()))
				splitChar = CommonConstants.LESS_THAN.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal()))
				splitChar = CommonConstants.GREATER_THAN_EQUAL_TO.getConstantVal();
			else if (formulaToDisplay.contains(CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal()))
				splitChar = CommonConstants.LESS_THAN_EQUAL_TO.getConstantVal();
			// Only the text between the first and second occurrence of the operator is summed. An
			// operator with nothing after it throws here, and the caller catches it.
			String rhs = formulaToDisplay.split(splitChar)[1];
			StringTokenizer stringTokenizer = new StringTokenizer(rhs);
			while (stringTokenizer.hasMoreElements()) {
				String token = (String) stringTokenizer.nextElement();
				// StringUtils.isNumeric accepts only digit characters, so signed or decimal tokens
				// are skipped. For a right side of "10 + 2.5 + 5" the total is 15. Non-ASCII
				// digits pass this check but can still fail to parse, which is why the parse is
				// caught.
				if (StringUtils.isNumeric(token)) {
					try {
						value += Double.parseDouble(token);
					} catch (Exception e) {
						LOGGER.error("Exception occoured while parsing" + e);
					}
				}

			}
			// A sum of zero, including when no token was numeric, is returned as "0" without
			// formatting.
			if (value == 0) {
				stringToReturn = "0";
				return "0";
			} else
				return df.format(value).toString();
		}

		return stringToReturn;
	}

	/**
	 * Prepare custom error message.
	 *
	 * @param errorMessage the error message
	 * @param cellDisplay  the cell display
	 * @param formula      the formula
	 * @return the string
	 */
	private String prepareCustomErrorMessage(String errorMessage, String cellDisplay, String formula) {
		StringTokenizer stringTokenizer = new StringTokenizer(formula);
		StringBuilder stringBuilder = new StringBuilder();
		String celltoDisplay = cellDisplay.replace(CommonConstants.HASH.getConstantVal(), "").replace(CommonConstants.UNDERSCORE.getConstantVal(), " ");
		while (stringTokenizer.hasMoreElements()) {
			String token = (String) stringTokenizer.nextElement();
			// Each HASH token becomes the one cell label plus the third UNDERSCORE-separated part
			// of the token in square brackets. A token with fewer than three parts throws.
			if (token.startsWith(CommonConstants.HASH.getConstantVal())) {
				stringBuilder = stringBuilder.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(celltoDisplay)
						.append(CommonConstants.OPENNING_SQUARE_BRACKET.getConstantVal())
						.append(token.split(CommonConstants.UNDERSCORE.getConstantVal())[2])
						.append(CommonConstants.CLOSING_SQUARE_BRACKET.getConstantVal());
			} else
				stringBuilder = stringBuilder.append(CommonConstants.EMPTY_STRING.getConstantVal()).append(token);
		}

		return stringBuilder.toString().trim();
	}

	/**
	 * Gets the formula list for header value validation.
	 *
	 * @param formula     the formula
	 * @param totalAmount the total amount
	 * @param rowCount    the row count
	 * @return the formula list for header value validation
	 */
	private List<FormulaView> getFormulaListForHeaderValueValidation(Formula formula, Long totalAmount,
			int rowCount) {
		List<FormulaView> formulaListNew = new ArrayList<>();
		FormulaView formulaView = new FormulaView();
		Map<String, Object> evaluationMap = new HashMap<>();
		// This mutates the passed Formula. The data column value set below is later read back as
		// the compared value.
		evaluationMap.put(formula.getColumnName(), formula.getValueInHeader());
		if (formula.getDataColumnName().equals(CommonConstants.TOTAL_AMOUNT_HEADER_DATA.getConstantVal())) {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(totalAmount));
			formula.setDataColumnValue(totalAmount);
		} else {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(rowCount));
			formula.setDataColumnValue(Long.parseLong(String.valueOf(rowCount)));
		}
		// Builds "dataColumn" DOUBLE_EQUAL "headerColumn", for example a total compared against
		// the header's declared value.
		formulaView.setFormula(formula.getDataColumnName()+CommonConstants.DOUBLE_EQUAL.getConstantVal() +formula.getColumnName());
		formulaView.setEvaluationValueMap(evaluationMap);
		formulaView.setErrorCode(formula.getErrorCode());
		formulaView.setFormulaType(formula.getFormulaType());
		formulaView.setFormulaValues(formula.getFormulaValues());
		formulaView.setErrorTarget(formula.getErrorTarget());
		formulaListNew.add(formulaView);
		return formulaListNew;
	}

	/**
	 * Gets the formula list for header value validation.
	 *
	 * @param formula     the formula
	 * @param totalAmount the total amount
	 * @param rowCount    the row count
	 * @return the formula list for header value validation
	 */
	private List<FormulaView> getFormulaListForHeaderValueValidation(Formula formula, BigDecimal totalAmount,
			int rowCount) {
		List<FormulaView> formulaListNew = new ArrayList<>();
		FormulaView formulaView = new FormulaView();
		Map<String, Object> evaluationMap = new HashMap<>();
		evaluationMap.put(formula.getColumnName(), formula.getValueInHeader());
		if (formula.getDataColumnName().equals(CommonConstants.TOTAL_AMOUNT_HEADER_DATA.getConstantVal())) {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(totalAmount));
			// The flag makes prepareErrorNewImplementation report the BigDecimal value. The
			// row-count branch leaves the flag as it was.
			formula.setDataColumnValueDecimal(totalAmount);
			formula.setDecimalDataColumnValue(true);
		} else {
			evaluationMap.put(formula.getDataColumnName(), String.valueOf(rowCount));
			formula.setDataColumnValue(Long.parseLong(String.valueOf(rowCount)));
		}
		formulaView.setFormula(formula.getDataColumnName()+CommonConstants.DOUBLE_EQUAL.getConstantVal() +formula.getColumnName());
		formulaView.setEvaluationValueMap(evaluationMap);
		formulaView.setErrorCode(formula.getErrorCode());
		formulaView.setFormulaType(formula.getFormulaType());
		formulaView.setFormulaValues(formula.getFormulaValues());
		formulaView.setErrorTarget(formula.getErrorTarget());
		formulaListNew.add(formulaView);
		return formulaListNew;
	}

}
