/*
 * Runs the CSV business validation on the R900 sample. CSVReaderProcessor extracts the file,
 * starting tables at the text Table Start, and CSVBusinessValidationProcessor applies the rules
 * XML under job id job1, with one expected table that the file lacks. Every reported element is
 * flattened into a sorted string, so the check ignores result order.
 */
package com.valrotra.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.valrotra.bean.CsvElement;
import com.valrotra.bean.ReturnTableMap;
import com.valrotra.bean.output.CsvFormulaResult;
import com.valrotra.bean.output.CsvTableResult;
import com.valrotra.bean.output.CsvValidationResult;
import com.valrotra.csvProcessing.CSVReaderProcessor;
import com.valrotra.csvProcessing.bean.CSVInputModel;
import com.valrotra.processor.CSVBusinessValidationProcessor;

/** Results the CSV helpers file for each rule of src/test/resources/i18d/R900_rules.xml, as "table formulaType errCode". */
class CsvHelpersTest {

	@Test
	void everyRuleOfATableKeepsItsResult() throws Exception {
		CSVInputModel input = new CSVInputModel();
		input.setReturnCode("R900");
		input.setCsvFilePath("src/test/resources/i18d/R900.csv");
		input.setIsBusinessDataRequired(true);
		input.setTableStartText("Table Start");
		Map<String, String> labels = Map.of("E1", "label 1", "E2", "label 2", "E3", "label 3");
		// R900-T009 is listed as expected, and its absence comes back as a MISSING_TABLE result
		// with code ER000T00901.
		ReturnTableMap missing = new ReturnTableMap();
		missing.setTableCode("R900-T009");
		missing.setTableName("Deposits");
		// The same label map serves both label arguments.
		CsvFormulaResult result = new CSVBusinessValidationProcessor().startValidation(
				new CSVReaderProcessor().extractCSVData(input), "src/test/resources/i18d/R900_rules.xml", "job1",
				Set.of(missing), labels, labels);

		TreeSet<String> reported = new TreeSet<>();
		for (CsvTableResult table : result.getCsvTableResults().values()) {
			for (CsvValidationResult validation : table.getCsvValidationResults()) {
				for (CsvElement element : validation.getElement()) {
					reported.add(table.getTableCode() + " " + validation.getFormulaType() + " " + element.getErrCode());
				}
			}
		}
		// A second copy of R900-T002 is reported under the code R900-T002_1.
		assertEquals("[R900-T002 summation E3, R900-T002_1 duplicateTableCheck E1, R900-T002_1 duplicateTableCheck E2, "
				+ "R900-T009 MISSING_TABLE ER000T00901]", reported.toString());
		// The TreeSet drops repeated strings, so these totals check the counts on their own: three
		// errors and one warning.
		assertEquals(3, result.getErrorCount());
		assertEquals(1, result.getWarningCount());
	}
}
