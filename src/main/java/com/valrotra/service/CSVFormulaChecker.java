/*
 * For each element of a formula, looks up the record value keyed by the element's formula string
 * and tests it for blankness with StringUtils.
 */
package com.valrotra.service;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.CsvValidationFormula;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CSVFormulaChecker {

	/**
	 * Check for only non-empty
	 */
	public static void checkMandatory(CsvValidationFormula formula, Map<String, String> record){
		for(CsvElement element: formula.getElement()){
			StringUtils.isBlank(record.get(element.getFormula()));
		}
	}
}
