/*
 * Fetches the ErrorVersionChannelMapping rows tied to one return template id through
 * returnTemplateIdFk, on the session HibernateUtil supplies; no rows give an empty list.
 */
package service;

import com.valrotra.bean.ErrorVersionChannelMapping;

import java.util.List;

import util.HibernateUtil;

public class ErrorVersionChannelMappingService {

	public static List<ErrorVersionChannelMapping> getErrorVersionChannelFromTemplateId(Long returnTemplateId) {
		return HibernateUtil.getSession()
				.createQuery("from ErrorVersionChannelMapping where returnTemplateIdFk.returnTemplateId = :returnTemplateId",
						ErrorVersionChannelMapping.class)
				.setParameter("returnTemplateId", returnTemplateId).getResultList();
	}

}
