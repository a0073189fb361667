package service;

import com.valrotra.bean.ErrorCodeLabelMapping;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.HibernateUtil;

public class ErrorCodeLabelService {

	/**
	 * errorCodeListStr holds error code detail ids joined with commas, for example "5,9"; blank
	 * parts such as the one after a trailing comma are skipped.
	 */
	public static List<ErrorCodeLabelMapping> getErrorCodeLabelFromErrorCodeList(String errorCodeListStr) {
		List<Long> errorCodeIdList = new ArrayList<>();
		for (String errorCodeId : errorCodeListStr.split(",")) {
			if (StringUtils.isNotBlank(errorCodeId))
				errorCodeIdList.add(Long.valueOf(errorCodeId.trim()));
		}
		return HibernateUtil.getSession()
				.createQuery("from ErrorCodeLabelMapping where errorCodeDetailIdFk.errorCodeDetailId in (:errorCodeIdList)",
						ErrorCodeLabelMapping.class)
				.setParameterList("errorCodeIdList", errorCodeIdList).getResultList();
	}

}
