/*
 * Calls each ExtractFileData reader on a small input and checks the beans it builds. The inputs
 * are Excel cells picked by a JSON sheet model, XBRL instance tags picked by a name map or read
 * all at once with their contexts, SDMX data sets from CSV, JSON and XML, a VTL-generated CSV, and
 * filing details from a JSON document. Fixtures come from src/test/resources/extract/, except the
 * workbook and the header-only CSV, which each test writes to its own temp directory.
 */
package com.valrotra.fileDataExtract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrotra.csvProcessing.exceptions.CSVProcessorException;
import com.valrotra.excelProcessing.bean.Data;
import com.valrotra.excelProcessing.bean.ExcelInputModel;
import com.valrotra.excelProcessing.bean.ExcelOutputModel;
import com.valrotra.json.bean.FilingDetailsBean;
import com.valrotra.sdmx.bean.DataSet;
import com.valrotra.sdmx.bean.SDMXDocument;
import com.valrotra.sdmx.bean.StructureRef;
import com.valrotra.xbrlInstanceProcessing.bean.XBRLDocument;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtractFileDataTest {

	static final String DIR = "src/test/resources/extract/";
	final ExtractFileData extract = new ExtractFileData();

	@Test
	void readExcelDataGivesFillingInformationAndTableCells(@TempDir Path tmp) throws Exception {
		Path xlsx = tmp.resolve("return.xlsx");
		// Both resources close at the end of the try block, so the workbook is fully written
		// before the reader opens the file.
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx.toFile())) {
			Sheet info = wb.createSheet("Info");
			// POI indexes are zero-based: row 0, cell 1 is B1, which the model below names as
			// returnCode, and row 2, cell 2 is C3.
			info.createRow(0).createCell(1).setCellValue("R001");
			info.createRow(1).createCell(1).setCellValue(42);
			info.createRow(2).createCell(1).setCellValue("Sample Bank");
			info.createRow(3).createCell(1).setCellValue("Sample return");
			Sheet data = wb.createSheet("Data");
			data.createRow(2).createCell(2).setCellValue(1500.5);
			data.getRow(2).createCell(3).setCellValue("yes");
			wb.write(out);
		}
		// sheetNo counts from 1, so sheet 1 is Info and sheet 2 is Data. B5 and B6 are never
		// written, and E9 names a cell in a row that was never created.
		String model = "{\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnCode\":\"B1\",\"entityCode\":\"B2\","
				+ "\"entityName\":\"B3\",\"returnName\":\"B4\",\"startDate\":\"B5\",\"endDate\":\"B6\"}},{\"sheetNo\":2,\"tableList\":[{\"tableName\":\"Table 1\",\"dataPointCellPos\":[\"C3\",\"D3\",\"E9\"]}]}]}";
		ExcelOutputModel result = extract.readExcelData(xlsx.toString(), new Gson().fromJson(model, ExcelInputModel.class));

		assertEquals("R001", result.getFillingInformation().getReturnCode());
		// The numeric cell 42 comes back as "42", without a decimal part, while 1500.5 keeps its
		// fraction.
		assertEquals("42", result.getFillingInformation().getEntityCode());
		assertEquals("Sample Bank", result.getFillingInformation().getEntityName());
		assertEquals("Table 1", result.getDynamicTableList().get(0).getTableLabel());
		List<Data> cells = result.getDynamicTableList().get(0).getDataInfo().getBlockList().get(0).getDataList();
		// Each data point keeps its cell reference as eleTag and its read value, in the order of
		// dataPointCellPos. The cell that was never created gives null instead of failing.
		assertEquals("C3=1500.5 D3=yes E9=null", cells.get(0).getEleTag() + "=" + cells.get(0).getValue() + " "
				+ cells.get(1).getEleTag() + "=" + cells.get(1).getValue() + " " + cells.get(2).getEleTag() + "=" + cells.get(2).getValue());
	}

	@Test
	void readExcelDataFailsOnAMissingFile(@TempDir Path tmp) {
		ExcelInputModel model = new Gson().fromJson(
				"{\"excelSheetList\":[{\"sheetNo\":1,\"tableList\":[{\"tableName\":\"T\",\"dataPointCellPos\":[\"A1\"]}]}]}",
				ExcelInputModel.class);
		// A path to no file surfaces as FileNotFoundException rather than as an empty result.
		assertThrows(FileNotFoundException.class, () -> extract.readExcelData(tmp.resolve("none.xlsx").toString(), model));
	}

	@Test
	void readXmlDataGivesMappedTagsSchemaRefAndXbrlAttributes() throws Exception {
		// Keys are the names wanted in tagMap, and values are the tag names looked for in the
		// instance. NoSuchTag matches nothing, so its key is kept with a null value, and schemaRef
		// is filled from the instance's schema reference.
		XBRLDocument doc = extract.readXmlData(DIR + "instance.xml",
				Map.of("returnCode", "ReturnCode", "entityCode", "BankCode", "schemaRef", "schemaRef", "missing", "NoSuchTag"), false);

		assertEquals("R001", doc.getTagMap().get("returnCode"));
		// 0042 keeps its leading zeros, so tag text is taken as a string.
		assertEquals("0042", doc.getTagMap().get("entityCode"));
		assertEquals("rt-R001.xsd", doc.getTagMap().get("schemaRef"));
		assertTrue(doc.getTagMap().containsKey("missing"));
		assertNull(doc.getTagMap().get("missing"));
	}

	@Test
	void readXMlValueForNillableGivesEveryTagWithItsContext() throws Exception {
		// Every tag is keyed by its own name, and its value is a JSON string holding tagValue and
		// the context the fact points to: id, identifier, period dates, and explicit members as
		// dimension and domain. Remarks only has to be present as a key.
		XBRLDocument doc = extract.readXMlValueForNillable(DIR + "instance.xml", true);

		JsonObject returnCode = JsonParser.parseString(doc.getTagMap().get("ReturnCode")).getAsJsonObject();
		assertEquals("R001", returnCode.get("tagValue").getAsString());
		JsonObject context = returnCode.getAsJsonObject("context");
		assertEquals("c1", context.get("id").getAsString());
		assertEquals("BANK42", context.getAsJsonObject("identifier").get("identifierValue").getAsString());
		assertEquals("2021-04-01", context.getAsJsonObject("period").get("startDate").getAsString());
		assertEquals("2022-03-31", context.getAsJsonObject("period").get("endDate").getAsString());
		JsonObject member = context.getAsJsonArray("explicitMemberList").get(0).getAsJsonObject();
		assertEquals("rt:RegionAxis rt:North", member.get("dimension").getAsString() + " " + member.get("domain").getAsString());
		assertTrue(doc.getTagMap().containsKey("Remarks"));
		assertEquals("rt-R001.xsd", doc.getTagMap().get("schemaRef"));
		// Namespace declarations on the xbrl element come back in xbrlTagAttributeMap under their
		// qualified name.
		assertEquals("http://example.org/rt", doc.getXbrlTagAttributeMap().get("xmlns:rt"));
	}

	@Test
	void readSDMCSVDocumentGroupsRowsByStructure() throws Exception {
		// Rows are split into data sets by their structure columns, and the second argument,
		// BANK42, becomes each StructureRef's sender.
		SDMXDocument doc = extract.readSDMCSVDocument(DIR + "sdmx.csv", "BANK42");

		assertEquals(2, doc.getDataSets().size());
		DataSet a = doc.getDataSets().get(0);
		assertEquals("AG DSD_A 1.0 BANK42", a.getStructureRef().getAgencyID() + " " + a.getStructureRef().getStructureId() + " "
				+ a.getStructureRef().getVersion() + " " + a.getStructureRef().getSender());
		// Each row becomes a map holding FREQ, REF_AREA and OBS_VALUE, without the columns that
		// named its structure, and rows keep their file order.
		assertEquals(List.of(Map.of("FREQ", "A", "REF_AREA", "IN", "OBS_VALUE", "10"), Map.of("FREQ", "A", "REF_AREA", "US", "OBS_VALUE", "12")),
				a.getData());
		// A row with version 2.1 lands in the second data set.
		assertEquals("2.1", doc.getDataSets().get(1).getStructureRef().getVersion());
	}

	@Test
	void dataSetsWhoseStructureIdsDifferInCaseAreOneSetEntry() {
		// DataSet equality follows its StructureRef and ignores case, so DSD_A and dsd_a collapse
		// into one HashSet entry. code and structureId get the same text, so the test does not
		// tell which of them is compared.
		Set<DataSet> sets = new HashSet<>();
		for (String id : new String[] { "DSD_A", "dsd_a" }) {
			StructureRef ref = new StructureRef();
			ref.setCode(id);
			ref.setStructureId(id);
			DataSet set = new DataSet();
			set.setStructureRef(ref);
			sets.add(set);
		}
		assertEquals(1, sets.size());
	}

	@Test
	void readVTLGeneratedCSVDocumentDropsHelperColumns() throws Exception {
		// The first map keys the kept header names by column position, counted from 1. Later rows
		// map those names to values, and all other columns are left out of both.
		List<Map<String, String>> rows = extract.readVTLGeneratedCSVDocument(DIR + "vtl.csv");

		assertEquals(Map.of("1", "ENTITY", "2", "AMOUNT"), rows.get(0));
		assertEquals(Map.of("ENTITY", "E1", "AMOUNT", "100"), rows.get(1));
		assertEquals(Map.of("ENTITY", "E2", "AMOUNT", "200"), rows.get(2));
	}

	@Test
	void readSDMXJSONDocumentGivesDataSets() throws Exception {
		DataSet set = extract.readSDMXJSONDocument(DIR + "sdmx.json").getDataSets().get(0);

		assertEquals("DSD_A", set.getStructureRef().getStructureId());
		// Data-set level attributes come back in dataset_attributes apart from the observation
		// rows, and the rows keep their order.
		assertEquals("3", set.getDataset_attributes().get("UNIT_MULT"));
		assertEquals("12", set.getData().get(1).get("OBS_VALUE"));
	}

	@Test
	void readSDMXMlDocumentGivesOneMapPerObservation() throws Exception {
		// Each observation map repeats FREQ and REF_AREA beside its own TIME_PERIOD and OBS_VALUE,
		// and the header fields fill the StructureRef.
		DataSet set = extract.readSDMXMlDocument(DIR + "sdmx.xml").getDataSets().get(0);

		assertEquals("AG DSD_A 1.0 BANK42", set.getStructureRef().getAgencyID() + " " + set.getStructureRef().getStructureId() + " "
				+ set.getStructureRef().getVersion() + " " + set.getStructureRef().getSender());
		assertEquals(List.of(Map.of("FREQ", "A", "REF_AREA", "IN", "TIME_PERIOD", "2021", "OBS_VALUE", "10"),
				Map.of("FREQ", "A", "REF_AREA", "IN", "TIME_PERIOD", "2022", "OBS_VALUE", "11")), set.getData());
	}

	@Test
	void readDocumentInfoFromJSONFileDataGivesFilingDetails() throws Exception {
		FilingDetailsBean details = extract.readDocumentInfoFromJSONFileData(DIR + "documentInfo.json").getFilingDetails();

		assertEquals("R001", details.getReturnCode());
		assertEquals("42", details.getEntityCode());
		assertEquals("2022-03-31", details.getReportingEndDate());
		assertEquals("Annually", details.getReportingFreq());
	}

	@Test
	void sdmxCsvWithHeaderOnlyIsRejected(@TempDir Path tmp) throws Exception {
		Path csv = Files.writeString(tmp.resolve("empty.csv"), "DSD_ID,FREQ,OBS_VALUE\n");
		// A CSV with a header line and no data rows is refused with a CSVProcessorException
		// carrying code E001, not returned as an empty document.
		CSVProcessorException e = assertThrows(CSVProcessorException.class, () -> extract.readSDMCSVDocument(csv.toString(), null));
		assertEquals("E001", e.getErrorCode());
	}
}
