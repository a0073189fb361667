/*
 * End-to-end runs of CsvValidatorProcessor.main on the sample R007 and R050 returns, through
 * CsvValidatorProcessorTest.runMain, which captures standard output. Each argument is one
 * comma-joined string: return code, return file, rules XML, supporting JSON, then the format name,
 * CSV or NewCSVFormat.
 */
package com.valrotra.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valrotra.csvProcessing.exceptions.CSVProcessorException;

/** Job 5: CsvValidatorProcessor on the sample returns of both formats. */
class CsvValidatorProcessorFormatsTest {

	@Test
	void bothFormatsPrintTheFormulaResult() throws Exception {
		String out = CsvValidatorProcessorTest.runMain("R007,samples/R007/R007_e2e_return.csv,"
				+ "samples/R007/CSV_FILE/1.0.0/R007_e2e_rules.xml,samples/R007/R007_e2e_supporting.json,CSV");
		// The checks look for substrings of the printed result JSON, so key order and exact text
		// matter; on failure, the whole output is shown as the message.
		assertTrue(out.contains("Formula Result - {\"errorCount\":3,"), out);
		assertTrue(out.contains("\"elementInfo\":\"2_3\",\"elementValue\":\"12a\""), out);

		out = CsvValidatorProcessorTest.runMain("R050,samples/R050/R050_e2e_return.csv,"
				+ "samples/R050/CSV_FILE/1.0.0/R050_e2e_rules.xml,samples/R050/R050_e2e_supporting.json,NewCSVFormat");
		assertTrue(out.contains("Formula Result - {\"errorCount\":1,"), out);
		assertTrue(out.contains("\"businessErrorCodeLabel\":\"Value1_Mandatory\""), out);
	}

	@Test
	void returnWithoutGeneralInformationTableIsRejected(@TempDir Path dir) throws Exception {
		Path csv = dir.resolve("R007.csv");
		// The file has the table start line but only table R007-T002, so without the T001 General
		// Information table the run must end in ERR013.
		Files.writeString(csv, "Table Start\nLoans,R007-T002\nSr No,Borrower\n1,Alpha\n");
		CSVProcessorException ex = assertThrows(CSVProcessorException.class, () -> CsvValidatorProcessorTest.runMain(
				"R007," + csv + ",samples/R007/CSV_FILE/1.0.0/R007_e2e_rules.xml,samples/R007/R007_e2e_supporting.json,CSV"));
		assertEquals("ERR013", ex.getErrorCode());
	}
}
