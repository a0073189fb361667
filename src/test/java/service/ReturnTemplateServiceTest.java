/*
 * Checks that ReturnTemplateService.getReturnTemplate picks, from a return's taxonomy set, the
 * template whose valid-from date is the latest one not after a dd/MM/yyyy end date.
 */
package service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valrotra.bean.Return;
import com.valrotra.bean.ReturnTemplate;

import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ReturnTemplateServiceTest {

	/**
	 * Every template shares section id 1, so the templates differ only by id and valid-from date.
	 */
	static ReturnTemplate template(long id, String validFrom) throws Exception {
		ReturnTemplate returnTemplate = new ReturnTemplate();
		returnTemplate.setReturnTemplateId(id);
		returnTemplate.setReturnTypeSectionId(1L);
		returnTemplate.setValidFromDate(new SimpleDateFormat("dd/MM/yyyy").parse(validFrom));
		return returnTemplate;
	}

	@Test
	void templateInForceAtTheEndDateIsChosen() throws Exception {
		// A LinkedHashSet keeps the insertion order 2022, 2024, 2020, so the result cannot come
		// from picking the first or last element.
		Set<ReturnTemplate> taxonomy = new LinkedHashSet<>();
		taxonomy.add(template(2, "01/04/2022"));
		taxonomy.add(template(3, "01/01/2024"));
		taxonomy.add(template(1, "01/04/2020"));
		Return returnObj = new Return();
		// For 31/03/2023, the 2020 and 2022 templates are in force and 2022 is later, giving id 2.
		// For 01/01/2024, the valid-from date equals the end date and still counts, giving id 3.
		returnObj.setTaxonomy(taxonomy);
		// 31/03/2023 is the 31st of March, so the 2024 version is not yet in force
		assertEquals(2L, ReturnTemplateService.getReturnTemplate("31/03/2023", returnObj).getReturnTemplateId());
		// the latest version on or before the end date wins, whatever the order of the set
		assertEquals(3L, ReturnTemplateService.getReturnTemplate("01/01/2024", returnObj).getReturnTemplateId());
	}
}
