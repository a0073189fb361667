/*
 * Runs CSV extraction and then business validation on each sample return in
 * src/test/resources/i3b, and compares the failing cells with an expected listing. returns() pairs
 * a file stem with the expected lines. The test builds an input model from the stem, extracts the
 * CSV, then validates it against the rules XML of the same stem. Every reported element datum is
 * flattened to one string and collected in a sorted set, so the engine's output order and its
 * duplicates do not matter. The expected text must therefore be in natural string order.
 */
package com.valrotra.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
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

/**
 * Each rule kind on a small marker-style return: the cells it reports, as
 * "formulaType errCode elementInfo=elementValue"; every cell not listed passed.
 */
class CsvRuleKindsTest {

	/**
	 * Both the CSV path and the rules path are built by appending the stem to this folder, so the
	 * trailing slash is required.
	 */
	static final String DIR = "src/test/resources/i3b/";

	/**
	 * Lines in each expected block must follow TreeSet order. Capital letters sort before
	 * lower-case ones, so MISSING_TABLE comes ahead of acrossRowSummation and "Field Compare"
	 * comes ahead of "error".
	 */
	static Stream<Arguments> returns() {
		return Stream.of(Arguments.of("R010", String.join("\n",
				"MISSING_TABLE ER000T00901 R010-T009=",
				"acrossRowSummation E19 3=null",
				"childTotal E03 3_3=11",
				"dateChk E11 3_6=31/02/2024",
				"dateComp E12 2=null",
				"dateComp E12 3=null",
				"duplicateTableCheck E24 =null",
				"lengthChk E06 3_2=abcd",
				"mandatory E01 2_10=",
				"numberSequenceCheck E22 3_1=4",
				"regex E07 2_2=XY",
				"regex E07 3_2=abcd",
				"rowCountCompare E14 null=null",
				"rowCountCompare E15 2_3=",
				"rowCountCompare E17 null=null",
				"seqChk E08 3_1=4",
				"summation E04 3=null",
				"uniqueColChk E09 2_8=Monthly",
				"uniqueValueCheck E21 3_9=A - B",
				"valueChkReqBody E23 1_12=null",
				"valueChkReqBody E23 2_12=null",
				"valueChkReqBody E23 3_12=null",
				"valueStrChk E10 3_8=Weekly")),
				// rows: a day of the month, a day outside it, a repeat; 3 rows for 29 days
				Arguments.of("R173", String.join("\n",
				"error ER173T02440 1_1=3",
				"error ER173T02441 2_1=01/03/2024",
				"error ER173T02442 3_1=01/02/2024")),
				// the expanded copy keeps the pair check and leaves out the total row; valueStrChk needs R010-T001
				Arguments.of("R147", String.join("\n",
				"MISSING_TABLE ER000T00901 R010-T001=",
				"uniqueValueCheck E25 2_2=B - A")),
				// an R010 return of R010_f.csv and R010_f_rules.xml
				Arguments.of("R010_f", String.join("\n",
				"MISSING_TABLE ER000T00901 R010-T009=",
				"dateComp E08 2=null",
				"mandatory E02 1_3=",
				"regex E04 2_2=XY",
				"uniqueValueCheck E10 3_5=Weekly",
				"valueStrChk E09 2_3=1",
				"valueStrChk E09 3_3=2")),
				// R020: a rule tagging a missing table is skipped, not the rules after it; the limit cell 2.0
				// matches; the maximum-only rule after a tagged one counts every row but the total row; a
				// summation takes the last rows of two other tables
				Arguments.of("R020", String.join("\n",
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
		// Only the first four characters are the return code, so the stem R010_f is validated as
		// R010 while its file names keep the suffix.
		input.setReturnCode(returnCode.substring(0, 4));
		input.setCsvFilePath(DIR + returnCode + ".csv");
		input.setIsBusinessDataRequired(true);
		input.setTableStartText("Table Start");
		// Extraction runs outside the timeout below, so only the validation step is timed.
		CSVFileExtractorResult extract = new CSVReaderProcessor().extractCSVData(input);
		// Every code from E01 to E25 gets a label and a business label, except E20, which is left
		// out of both maps.
		Map<String, String> labels = new HashMap<>();
		Map<String, String> businessLabels = new HashMap<>();
		for (int i = 1; i <= 25; i++) {
			String code = String.format("E%02d", i);
			if (i != 20) {
				labels.put(code, "label of " + code);
				businessLabels.put(code, "Business_" + code);
			}
		}
		// The preemptive timeout runs the validation on another thread and abandons it after 60
		// seconds, so a rule that never ends fails this case instead of stalling the whole run.
		CsvFormulaResult result = assertTimeoutPreemptively(Duration.ofSeconds(60),
				() -> new CSVBusinessValidationProcessor().startValidation(extract, DIR + returnCode + "_rules.xml",
						"job1", new HashSet<>(), labels, businessLabels));
		// A sorted set drops repeats, so a cell reported twice under the same formula type and
		// error code shows up once.
		TreeSet<String> reported = new TreeSet<>();
		for (CsvTableResult table : result.getCsvTableResults().values()) {
			for (CsvValidationResult validation : table.getCsvValidationResults()) {
				for (CsvElement element : validation.getElement()) {
					for (CsvElementData data : element.getElementDataList()) {
						// Each line reads "formulaType errCode elementInfo=elementValue", for
						// example "regex E07 3_2=abcd". A null info or value prints as the text
						// null.
						reported.add(validation.getFormulaType() + " " + element.getErrCode() + " "
								+ data.getElementInfo() + "=" + data.getElementValue());
					}
				}
			}
		}
		// Comparing one joined string, rather than two sets, shows the whole listing side by side
		// when the case fails.
		assertEquals(expected, String.join("\n", reported));
	}
}
