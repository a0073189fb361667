package service;

import com.valrotra.bean.Return;
import com.valrotra.bean.ReturnTemplate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class ReturnTemplateService {

	/**
	 * headerEndDate is dd/MM/yyyy, or it throws. The taxonomy must not be null. Only section id 1
	 * templates valid on or before that date qualify; of those the one with the latest valid from
	 * date is in force, and null is returned when none qualify.
	 */
	public static ReturnTemplate getReturnTemplate(String headerEndDate, Return returnObj) throws ParseException {

		Date returnEndDate = new SimpleDateFormat("dd/MM/yyyy").parse(headerEndDate);

		Iterator<ReturnTemplate> returnTemplateItr = returnObj.getTaxonomy().iterator();

		ReturnTemplate finalReturnTemplate = null;
		long oldDiff = 0;

		while (returnTemplateItr.hasNext()) {
			ReturnTemplate returnTemplate = returnTemplateItr.next();

			if (returnTemplate.getReturnTypeSectionId() == 1) {
				Date validFromDate = returnTemplate.getValidFromDate();

				if (validFromDate.getTime() <= returnEndDate.getTime()) {

					if (finalReturnTemplate == null || oldDiff <= (validFromDate.getTime() - returnEndDate.getTime())) {
						oldDiff = validFromDate.getTime() - returnEndDate.getTime();
						finalReturnTemplate = returnTemplate;
					}
				}
			}

		}

		return finalReturnTemplate;
	}

}
