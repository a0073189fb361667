package com.valrotra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valrotra.csvProcessing.CSVReaderProcessor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DateAndTimeArithmeticTest {

	@AfterEach
	void clearLists() {
		DateAndTimeArithmetic.setWEEKEND_LIST(new ArrayList<>());
		DateAndTimeArithmetic.setHOLIDAY_LIST(new ArrayList<>());
	}

	@Test
	void csvExtractionStartDateComesFromFrequencyText() {
		CSVReaderProcessor processor = new CSVReaderProcessor();
		assertEquals("01/04/2021", processor.calculateStartDateForNewCSV("30062021", "Quarterly"));
		assertEquals("06/11/2021", processor.calculateStartDateForNewCSV("19112021", "fortnightly"));
		// a date that does not exist and an unknown frequency give no start date
		assertNull(processor.calculateStartDateForNewCSV("31022021", "Monthly"));
		assertNull(processor.calculateStartDateForNewCSV("30062021", "Every now and then"));
	}

	@ParameterizedTest(name = "{0} ending {1} starts {2}")
	@CsvSource({ "DAILY, 19/11/2021, 19/11/2021", "ADHOCK, 19/11/2021, 19/11/2021", "AS_AN_WHEN, 01/03/2021, 28/02/2021",
			"WEEKLY, 19/11/2021, 13/11/2021", "WEEKLY, 18/11/2021, ''",
			"FORT_NIGHTLY, 19/11/2021, 06/11/2021", "FORT_NIGHTLY, 12/11/2021, ''", "FORT_NIGHTLY, 01/01/2021, ''",
			"FORT_NIGHTLY_WITH_FIFTEEN_DAYS, 19/11/2021, 05/11/2021",
			"HALF_MONTHLY, 15/11/2021, 01/11/2021", "HALF_MONTHLY, 30/11/2021, 16/11/2021", "HALF_MONTHLY, 20/11/2021, ''",
			"FIRST_HALF_MONTHLY_EXCLUDE_HOLIDAY, 12/08/2021, 01/08/2021", "FIRST_HALF_MONTHLY_EXCLUDE_HOLIDAY, 13/08/2021, ''",
			"MONTHLY, 28/02/2021, 01/02/2021", "MONTHLY, 29/11/2021, ''",
			"MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH, 19/11/2021, 01/11/2021", "MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH, 05/11/2021, ''",
			"CUSTOMIZED_MONTHLY_WITH_LAST_FORTNIGHT_OF_MONTH, 19/11/2021, 23/10/2021",
			"CUSTOMIZED_MONTHLY_WITH_LAST_FRIDAY_OF_MONTH, 29/10/2021, 25/09/2021",
			"CUSTOMIZED_MONTHLY_WITH_LAST_FRIDAY_OF_MONTH, 22/10/2021, ''",
			"QUATERLY, 30/06/2021, 01/04/2021", "QUATERLY, 31/05/2021, ''",
			"QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER, 18/06/2021, 01/04/2021",
			"QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER, 04/06/2021, ''",
			"CUSTOMIZED_QUATERLY_WITH_LAST_FORTNIGHT_OF_QUARTER, 18/06/2021, 27/03/2021",
			"HALF_YEARLY, 30/09/2021, 01/04/2021", "HALF_YEARLY, 31/12/2021, ''",
			"CUSTOMIZE_HALF_YEARLY, 31/12/2021, 01/07/2021", "CUSTOMIZE_HALF_YEARLY, 30/09/2021, ''",
			"ANNUALLY, 31/03/2022, 01/04/2021", "ANNUALLY, 31/12/2021, ''", "CUSTOMIZE_ANNUALLY, 31/12/2021, 01/01/2021",
			"CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_FIN_YEAR, 25/03/2022, 27/03/2021",
			"CUSTOMIZED_ANNUALY_WITH_LAST_FRIDAY_OF_JUNE, 24/06/2022, 26/06/2021",
			"MONTHLY, 31/12/2099, ''" })
	void startDateFollowsTheFrequencyRule(DateUtilsParser.Frequency frequency, String endDate, String startDate) throws Exception {
		// Saturday and Sunday are weekend days and 13/08/2021 a holiday, so the first half of August
		// 2021 ends on Thursday 12/08/2021.
		DateAndTimeArithmetic.setWEEKEND_LIST(List.of(7, 1));
		DateAndTimeArithmetic.setHOLIDAY_LIST(List.of(new SimpleDateFormat("dd/MM/yyyy").parse("13/08/2021")));
		assertEquals(startDate, DateAndTimeArithmetic.getDate(new SimpleDateFormat("dd/MM/yyyy").parse(endDate), true, frequency));
	}
}
