/*
 * The counts are kept apart from the table map, and nothing here recounts them from the table
 * results. Whoever adds a table result must also raise errorCount or warningCount, or the totals
 * will disagree with the tables.
 */
package com.valrotra.bean.output;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of validating one CSV return, written out by Gson as the output JSON. The counts start
 * at 0, and the table map stays null until the first table result is filed under its table code.
 */
public class CsvFormulaResult implements Serializable {

	private static final long serialVersionUID = 2931864521097750214L;

	private int errorCount;

	private int warningCount;

	/**
	 * Keyed by table code, so putting a second result under the same code replaces the first one.
	 */
	private Map<String, CsvTableResult> csvTableResults;

	public int getErrorCount() {
		return errorCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public int getWarningCount() {
		return warningCount;
	}

	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}

	public Map<String, CsvTableResult> getCsvTableResults() {
		return csvTableResults;
	}

	public void setCsvTableResults(Map<String, CsvTableResult> csvTableResults) {
		this.csvTableResults = csvTableResults;
	}

	@Override
	public String toString() {
		return "CsvFormulaResult [errorCount=" + errorCount + ", warningCount=" + warningCount + ", csvTableResults="
				+ csvTableResults + "]";
	}

}
