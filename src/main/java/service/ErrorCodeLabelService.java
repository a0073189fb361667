/*
 * Splits a comma-separated id string into Long ids, then loads, in one IN query, the
 * ErrorCodeLabelMapping rows whose linked error code detail id is among them.
 */
package service;

import com.valrotra.bean.ErrorCodeLabelMapping;

import java.util.ArrayList;
import java.util.List;

import util.HibernateUtil;

public class ErrorCodeLabelService {

	/**
	 * errorCodeListStr holds error code detail ids joined with commas, for example "5,9".
	 */
	public static List<ErrorCodeLabelMapping> getErrorCodeLabelFromErrorCodeList(String errorCodeListStr) {
		List<Long> errorCodeIdList = new ArrayList<>();
		for (String errorCodeId : errorCodeListStr.split(",")) {
			// Each piece is trimmed, so "5, 9" works. An empty or non-numeric piece throws
			// NumberFormatException before any query runs.
			errorCodeIdList.add(Long.valueOf(errorCodeId.trim()));
		}
		return HibernateUtil.getSession()
				.createQuery("from ErrorCodeLabelMapping where errorCodeDetailIdFk.errorCodeDetailId in (:errorCodeIdList)",
						ErrorCodeLabelMapping.class)
				.setParameterList("errorCodeIdList", errorCodeIdList).getResultList();
	}

}
