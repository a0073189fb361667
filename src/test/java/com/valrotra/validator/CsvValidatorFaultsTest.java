package com.valrotra.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.output.CsvElementData;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.CSVReaderProcessor;
import com.valrotra.csvProcessing.bean.CSVFileExtractorResult;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.processor.CSVBusinessValidationProcessor;

/**
 * Row-count, summation and conditional rules on small marker-style returns: the cells they report,
 * as "formulaType errCode elementInfo=elementValue"; every cell not listed passed.
 */
class CsvValidatorFaultsTest {

	static final String DIR = "src/test/resources/i20/";

	static Stream<Arguments> returns() {
		// R020: a rule tagging a missing table is skipped, not the rules after it; the limit cell 2.0
		// matches; the maximum-only rule after a tagged one counts every row but the total row; a
		// summation takes the last rows of two other tables
		return Stream.of(Arguments.of("R020", String.join("\n",
				"rowCountCompare E03 null=null",
				"summation E05 2=null",
				"summation E05 3=null")),
				// R337: a blank amount or count is 0 (row 4 has no accounts, not row 3's 4), a debit
				// of 0.00 is zero (T003 and T002)
				Arguments.of("R337", String.join("\n",
				"Field Compare ER337T00012 1_3=0.0",
				"Field Compare ER337T00012 1_4=0",
				"Field Compare ER337T00012 4_3=0.0",
				"Field Compare ER337T00012 4_4=0",
				"Field Compare ER337T00013 2_3=500.0",
				"Field Compare ER337T00013 2_4=0",
				"error ER337T00006 3_3=cr",
				"error ER337T00006 3_4=100",
				"error ER337T00006 3_5=50")));
	}

	@ParameterizedTest
	@MethodSource("returns")
	void rulesReportOnlyTheFailingCells(String returnCode, String expected) throws Exception {
		CSVInputModel input = new CSVInputModel();
		input.setReturnCode(returnCode);
		input.setCsvFilePath(DIR + returnCode + ".csv");
		input.setIsBusinessDataRequired(true);
		input.setTableStartText("Table Start");
		CSVFileExtractorResult extract = new CSVReaderProcessor().extractCSVData(input);
		Map<String, String> labels = new HashMap<>();
		for (int i = 1; i <= 5; i++) {
			labels.put("E0" + i, "label of E0" + i);
		}
		CsvFormulaResult result = new CSVBusinessValidationProcessor().startValidation(extract,
				DIR + returnCode + "_rules.xml", "job1", new HashSet<>(), labels, labels);
		TreeSet<String> reported = new TreeSet<>();
		for (CsvTableResult table : result.getCsvTableResults().values()) {
			for (CsvValidationResult validation : table.getCsvValidationResults()) {
				for (CsvElement element : validation.getElement()) {
					for (CsvElementData data : element.getElementDataList()) {
						reported.add(validation.getFormulaType() + " " + element.getErrCode() + " "
								+ data.getElementInfo() + "=" + data.getElementValue());
					}
				}
			}
		}
		assertEquals(expected, String.join("\n", reported));
	}
}
