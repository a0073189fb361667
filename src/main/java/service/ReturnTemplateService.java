package service;

import com.valrotra.bean.Return;
import com.valrotra.bean.ReturnTemplate;

import java.util.Date;
import java.util.Iterator;

public class ReturnTemplateService {

	/**
	 * headerEndDate must be in a form new Date(String) can parse, or it throws. The taxonomy must
	 * not be null. Only section id 1 templates valid on or before that date qualify, and null is
	 * returned when none do.
	 */
	public static ReturnTemplate getReturnTemplate(String headerEndDate, Return returnObj) {

		Date returnEndDate = new Date(headerEndDate);

		Iterator<ReturnTemplate> returnTemplateItr = returnObj.getTaxonomy().iterator();

		ReturnTemplate finalReturnTemplate = null;
		long oldDiff = 0;

		while (returnTemplateItr.hasNext()) {
			ReturnTemplate returnTemplate = returnTemplateItr.next();

			if (returnTemplate.getReturnTypeSectionId() == 1) {
				Date validFromDate = returnTemplate.getValidFromDate();

				if (validFromDate.getTime() <= returnEndDate.getTime()) {

					if (oldDiff != 0) {
						if (oldDiff >= (validFromDate.getTime() - returnEndDate.getTime())) {
							oldDiff = validFromDate.getTime() - returnEndDate.getTime();
							finalReturnTemplate = returnTemplate;
						}
					} else {
						finalReturnTemplate = returnTemplate;
					}
				}
			}

		}

		return finalReturnTemplate;
	}

}
