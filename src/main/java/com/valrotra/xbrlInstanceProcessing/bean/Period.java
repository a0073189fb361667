/*
 * Holds a context's period as date strings passed through CsvUtility.trim when set.
 */
package com.valrotra.xbrlInstanceProcessing.bean;

import com.valrotra.util.CsvUtility;

import java.io.Serializable;

public class Period implements Serializable {

	private static final long serialVersionUID = 5771120987721704073L;
	private String startDate;
	private String endDate;
	/**
	 * Set by ContextPreparer for an instant tag, whose date then sits in endDate while startDate
	 * is only filled by a separate startDate tag.
	 */
	private boolean isInstant;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = CsvUtility.trim(startDate);
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = CsvUtility.trim(endDate);
	}

	public boolean isInstant() {
		return isInstant;
	}

	public void setInstant(boolean isInstant) {
		this.isInstant = isInstant;
	}

}
