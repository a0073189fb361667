/*
 * Reads cell values out of a workbook according to a configuration of sheets, header cell
 * addresses and table layouts, and returns them as tagged string data in an ExcelOutputModel. A
 * sheet may carry a filling-information bean whose fields hold A1-style addresses, and each
 * address is replaced by the text of that cell. Tables are read in one of two ways. readExcel
 * gathers the listed cell addresses into one map per sheet, fills that map by scanning the sheet,
 * and wraps the values as one flat block per table. readExcelUpdate walks the sheet from a start
 * row and column and tags each cell by element and column ids. readExcel reopens the file for each
 * filling-information read and each table read, while readExcelUpdate opens one workbook and
 * passes it to every helper.
 */
package com.valrotra.excelProcessing;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.valrotra.excelProcessing.bean.Block;
import com.valrotra.excelProcessing.bean.Column;
import com.valrotra.excelProcessing.bean.Data;
import com.valrotra.excelProcessing.bean.DataInfo;
import com.valrotra.excelProcessing.bean.DynamicTable;
import com.valrotra.excelProcessing.bean.Element;
import com.valrotra.excelProcessing.bean.ExcelInputModel;
import com.valrotra.excelProcessing.bean.ExcelOutputModel;
import com.valrotra.excelProcessing.bean.ExcelSheet;
import com.valrotra.excelProcessing.bean.ExcelTable;
import com.valrotra.excelProcessing.bean.FillingInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.OldExcelFormatException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * The same cell-to-string switch appears three times: in readExcelDataAndGetDataInfoObject and in
 * both fillExcelValueAgainstDataPoint methods. Only the first copy skips BLANK cells. A change to
 * how dates, numbers or formulas are rendered has to be made in each copy, or the two read paths
 * will disagree.
 */
@SuppressWarnings("Duplicates")
public class ExcelRead {
	
	/**
	 * Shared by every method. Failures are logged here and then either rethrown (the file-based
	 * path) or turned into a null result (readExcelUpdate).
	 */
	private static final Logger LOGGER = LogManager.getLogger(ExcelRead.class);
	
	/**
	 * Entry point that reads from a file path. For each configured sheet, in list order, it reads
	 * the filling information if present and then the table data points. Each of those reads opens
	 * the file separately through fillExcelValueAgainstDataPoint, and any exception from it is
	 * logged there and rethrown here unchanged. Table ids in the result come from
	 * createDynamicTableListForValidation rather than from the configuration.
	 */
	public ExcelOutputModel readExcel(String excelFilePath, ExcelInputModel excelInputModel)
			throws OldExcelFormatException, EncryptedDocumentException, InvalidFormatException, IOException {

		ExcelOutputModel excelOutputModel = new ExcelOutputModel();
		// Collects the tables of every sheet in sheet order, so tables from later sheets follow
		// those from earlier ones.
		List<DynamicTable> dynamicTableList = new ArrayList<>();
		
		for (ExcelSheet excelSheet : excelInputModel.getExcelSheetList()) {

			// A sheet without filling information skips this read entirely, and the file is not
			// opened for it.
			if (excelSheet.getFillingInformation() != null) {

				FillingInformation fillingInformation = getFillingInformationObject(excelSheet, excelFilePath);
				// Each sheet with filling information overwrites the previous one, so the last
				// such sheet in the list is the one returned.
				excelOutputModel.setFillingInformation(fillingInformation);

			}

			// A null or empty table list skips the table read for this sheet.
			if (excelSheet.getTableList() != null && excelSheet.getTableList().size() > 0) {

				// Every address used by every table of this sheet goes into one map, so the sheet
				// is scanned only once for all of them.
				Map<String, String> dataPointInExcel = createDataPointMap(excelSheet.getTableList());
				// With false, the map is filled in place and returned, so valueMap and
				// dataPointInExcel are the same map. Addresses that match no cell keep their null
				// value.
				Map<String, String> valueMap = fillExcelValueAgainstDataPoint(excelFilePath, dataPointInExcel,
						excelSheet.getSheetNo(), false);
				// createDynamicTableListForValidation numbers tables from 1 on each call, so ids
				// restart at 1 for every sheet.
				dynamicTableList.addAll(createDynamicTableListForValidation(excelSheet.getTableList(), valueMap));

			}
		}
		excelOutputModel.setDynamicTableList(dynamicTableList);
		return excelOutputModel;

	}
	
	/**
	 * Shared-workbook variant of readExcel. It opens the file once and uses the element/column
	 * layout reader for tables instead of address lists. Any exception raised inside the try
	 * block, including one thrown while the workbook is being created, is logged and turns the
	 * whole result into null. Callers must therefore check for null, not for exceptions.
	 */
	private ExcelOutputModel readExcelUpdate(ExcelInputModel excelInputModel, String excelFilePath) throws EncryptedDocumentException, InvalidFormatException, IOException, OldExcelFormatException {

		ExcelOutputModel excelOutputModel = new ExcelOutputModel();
		// Opened before the try, so a FileNotFoundException from this line is the only checked
		// exception that can actually leave the method. Everything after it is caught below.
		FileInputStream excelFileToRead = new FileInputStream(excelFilePath);

		// Try-with-resources closes the workbook on success and on failure alike, before the catch
		// block runs.
		try (Workbook workbook = WorkbookFactory.create(excelFileToRead)) {
			List<DynamicTable> dynamicTableList = new ArrayList<>();

			List<ExcelSheet> excelSheetList = excelInputModel.getExcelSheetList();
			for (ExcelSheet excelSheet : excelSheetList) {

				// Sheet numbers in the configuration start at 1. Each reader subtracts 1 before
				// calling getSheetAt.
				int sheetNo = excelSheet.getSheetNo();

				if (excelSheet.getFillingInformation() != null) {

					// Reads from the already-open workbook. Exceptions are not logged inside; they
					// land in the catch below.
					FillingInformation fillingInformation = getFillingInformationObjectUpdated(
							excelSheet.getFillingInformation(), sheetNo, workbook);
					excelOutputModel.setFillingInformation(fillingInformation);

				}

				if (excelSheet.getTableList() != null && excelSheet.getTableList().size() > 0) {

					// Table order follows the configuration, and table ids are copied from it as
					// they stand.
					dynamicTableList.addAll(getDynamicTableList(excelSheet.getTableList(), workbook, sheetNo));
				}
			}

			excelOutputModel.setDynamicTableList(dynamicTableList);

		} catch (Exception e) {
			LOGGER.error("Exception :", e);
			return null;
		}
		return excelOutputModel;
	}
	
	/**
	 * Builds one DynamicTable per configured table. The id, label and transpose flag are copied
	 * from the configuration, and the cell data comes from readExcelDataAndGetDataInfoObject. An
	 * empty table list gives an empty result.
	 */
	private List<DynamicTable> getDynamicTableList(List<ExcelTable> excelTableList, Workbook workbook, int sheetNo) {

		List<DynamicTable> dynamicTableList = new ArrayList<>();

		for (ExcelTable excelTable : excelTableList) {

			DynamicTable dynamicTable = new DynamicTable();
			dynamicTable.setTableId(excelTable.getTableId());
			dynamicTable.setTableLabel(excelTable.getTableName());
			dynamicTable.setTranspose(excelTable.isTranspose());

			// Scans the whole sheet once for each table, so a sheet that holds several tables is
			// read several times.
			DataInfo dataInfo = readExcelDataAndGetDataInfoObject(excelTable, workbook, sheetNo);

			dynamicTable.setDataInfo(dataInfo);
			dynamicTableList.add(dynamicTable);
		}

		return dynamicTableList;

	}
	
	/**
	 * Turns the cells at or below-right of the table's start position into Data entries. Each
	 * entry is tagged with the element tag chosen by row number, or by column number when
	 * transposed, and with the column tag chosen by column number. Cells with no matching element,
	 * and blank cells, are dropped. A transposed table keeps one block per sheet row that yielded
	 * data. Any other table is merged into a single block by reArrangeBlockList.
	 */
	private DataInfo readExcelDataAndGetDataInfoObject(ExcelTable excelTable, Workbook workbook, int sheetNo) {

		DataInfo dataInfo = new DataInfo();
		// The 1-based sheet number becomes POI's 0-based index. A value of 0, or one past the last
		// sheet, makes getSheetAt throw.
		Iterator<Row> rowIterator = workbook.getSheetAt(sheetNo-1).iterator();
				
		
		// The positions in the configuration start at 1, and POI's row and column indexes start at
		// 0. For example, startRowPos 6 gives 5, which is the sixth sheet row. The long type
		// widens the int index in the comparisons below.
		long startingRowNo = excelTable.getStartRowPos() - 1L;
		long startingColumNo = excelTable.getStartColumnPos() - 1L;

		
		List<Block> blockList = new ArrayList<>();
		
		// The row iterator yields only rows that exist in the file, so rows that were never
		// written produce no block at all.
		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			// Console trace of each row and cell visited. It goes to standard output, not to
			// LOGGER.
			System.out.println("======================================================");
			System.out.println("Excel row no : " + row.getRowNum());
			
			// Rows above the start row are skipped. There is no end row, so every later row on the
			// sheet is examined.
			if (row.getRowNum() >= startingRowNo) {

				Block block = new Block();
				// Only cells that exist are visited, so a gap in a row simply yields no Data for
				// that position.
				Iterator<Cell> cellItr = row.cellIterator();
				
				// converting value from cell to string
				String cellValue = null;
				
				List<Data> dataList = new ArrayList<>();
				while (cellItr.hasNext()) {

					Cell cell = cellItr.next();
					// Reset for each cell, so a cell whose type sets no value (boolean, error)
					// stores null instead of the previous cell's text.
					cellValue = null;
					System.out.println("Excel cell no : " + cell.getColumnIndex());

					// Cells left of the start column are ignored, in the same way as rows above
					// the start row.
					if (cell.getColumnIndex() >= startingColumNo) {

						Element elementByPos = null;
						// Elements are matched by their 1-based id. A transposed table puts
						// elements across columns, so the cell's column number is used. Otherwise
						// each row is one element. Example: zero-based row 5 and column 3 look up
						// element 4 when transposed and element 6 when not.
						if (excelTable.isTranspose()) {
							elementByPos = getElementBasedOnIndex(cell.getColumnIndex() + 1, excelTable.getElementList());
						} else {
							elementByPos = getElementBasedOnIndex(row.getRowNum() + 1, excelTable.getElementList());
						}

						// Columns are always looked up by the 1-based column number, whether or
						// not the table is transposed. With an empty column list this is always
						// null.
						Column columnByPos = getColumnBasedOnIndex(cell.getColumnIndex() + 1, excelTable.getColumnList());

						// A cell whose row or column has no configured element is dropped, even if
						// it holds a value.
						if (elementByPos == null) {
							continue;
						}

						Data data = new Data();
						
						// Converts the cell to text. Numeric values go through Double.toString, so
						// 5 becomes "5.0" and 12345678 becomes "1.2345678E7".
						switch (cell.getCellTypeEnum()) {
						case NUMERIC:

							// Only plain numeric cells are checked for a date format. A formula
							// that produces a date falls into the formula branch and is rendered
							// as its serial number.
							if (DateUtil.isCellDateFormatted(cell)) {
								// A new formatter for each cell, using the default locale, so
								// month abbreviations follow the JVM's locale settings.
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
								cellValue = dateFormat.format(cell.getDateCellValue()) + "";
							} else {
								cellValue = cell.getNumericCellValue() + "";

							}

							break;
						case STRING:
							cellValue = cell.getStringCellValue().trim();

							break;
						case FORMULA:
							// Uses the value cached in the file. The formula is not recalculated,
							// so the text matches whatever was last saved.
							switch (cell.getCachedFormulaResultTypeEnum()) {
							case NUMERIC:
								cellValue = cell.getNumericCellValue() + "";

								break;
							case STRING:
								cellValue = cell.getStringCellValue().trim();
								break;
							// Boolean or error results leave cellValue null, but the Data is still
							// added with a null value.
							default:
								break;
							}
							break;
						// This continue applies to the enclosing cell loop, so blank cells produce
						// no Data even when an element matches.
						case BLANK:
							continue;
						default:
							break;
						}
						
						if (elementByPos != null) {
							data.setEleTag(elementByPos.getElementTag());
						}

						// When no column matches, colTag stays unset, which is the normal case for
						// transposed tables configured with no columns.
						if (columnByPos != null) {
							data.setColTag(columnByPos.getColumnTag());
						}
						
						// The value may be null here for boolean, error or uncached formula cells.
						data.setValue(cellValue);
						
						dataList.add(data);
						
					}
				}

				
				 // A row after the start that yields no Data adds no block, so block positions do
				 // not line up with sheet rows.
				 if(!CollectionUtils.isEmpty(dataList)) {
					 block.setDataList(dataList);
					 blockList.add(block); 
				  }
				 

			}
			// Blank console line between rows of the trace.
			System.out.println();
		}
		
		// Non-transposed tables lose their per-row blocks here and come back as a single block.
		if(excelTable.isTranspose() == false) {
			blockList = reArrangeBlockList(blockList);
		}
		dataInfo.setBlockList(blockList);

		return dataInfo;
	}
	
	/**
	 * Concatenates the data lists of all blocks, in row order, into one block. An empty input
	 * still gives one block with an empty data list. Arrays.asList returns a fixed-size list, so
	 * adding another block to the result later throws UnsupportedOperationException.
	 */
	private List<Block> reArrangeBlockList(List<Block> blockList) {

		List<Data> dataList= new ArrayList<>();
		for (Block block : blockList) {
			dataList.addAll(block.getDataList());
		}
		Block block = new Block();
		block.setDataList(dataList);
		
		return Arrays.asList(block);
		
	}

	
	/**
	 * Linear search for the first element whose id equals the given 1-based number. If ids repeat,
	 * only the first such element is ever returned. In transposed tables the argument is a column
	 * number, despite the parameter name. A miss returns null, and the caller then drops the cell.
	 */
	private Element getElementBasedOnIndex(int rowNum, List<Element> list) {

		for (Element element : list) {

			if (element.getElementId() == rowNum) {
				return element;
			}
		}

		return null;
	}

	/**
	 * Linear search for the first column whose id equals the 1-based column number. It returns
	 * null when none matches, including when the list is empty.
	 */
	private Column getColumnBasedOnIndex(int columnIndex, List<Column> list) {

		for (Column column : list) {

			if (column.getColumnId() == columnIndex) {
				return column;
			}
		}

		return null;
	}

	/**
	 * Shared-workbook variant of getFillingInformationObject. Jackson turns the bean into a
	 * field-to-address map, the sheet is scanned for those addresses, and the field-to-text result
	 * is turned back into the bean. It throws on failure without logging; readExcelUpdate catches
	 * and logs.
	 */
	private FillingInformation getFillingInformationObjectUpdated(FillingInformation fillingInformation, int sheetNo, Workbook workbook)
			throws IOException, EncryptedDocumentException, InvalidFormatException {

		ObjectMapper objectMapper = new ObjectMapper();

		// Each bean property becomes a key, with the address string it holds as the value, for
		// example entityCode to "B3".
		Map<String, String> dataPointInMap = objectMapper.convertValue(fillingInformation, Map.class);
		// Fields whose address matched no existing cell are missing from valueMap, so Jackson
		// leaves them unset in the rebuilt bean.
		Map<String, String> valueMap = fillExcelValueAgainstDataPointUpdated(workbook, dataPointInMap, sheetNo, true);
		// Jackson maps the keys back onto properties by name. This works because the fill step
		// keys its result by the original property names.
		FillingInformation returnfillingInformation = objectMapper.convertValue(valueMap, FillingInformation.class);

		// Numeric cells arrive as "1234.0". Parsing them and casting to int gives "1234". The cast
		// truncates, so "12.7" becomes "12". A null code fails isNumeric and is left as it is.
		if (isNumeric(returnfillingInformation.getEntityCode())) {
			returnfillingInformation.setEntityCode((int) Double.parseDouble(returnfillingInformation.getEntityCode()) + "");
		}

		if (isNumeric(returnfillingInformation.getReturnCode())) {
			returnfillingInformation.setReturnCode((int) Double.parseDouble(returnfillingInformation.getReturnCode()) + "");
		}

		return returnfillingInformation;
	}

	/**
	 * Each field of the input holds a cell address, and the output holds that cell's text under
	 * the same field. Read failures are logged inside fillExcelValueAgainstDataPoint and
	 * rethrown to the caller.
	 */
	private FillingInformation getFillingInformationObject(ExcelSheet excelSheet, String excelFilePath)
			throws IOException, EncryptedDocumentException, InvalidFormatException {

		ObjectMapper objectMapper = new ObjectMapper();

		Map<String, String> dataPointInMap = objectMapper.convertValue(excelSheet.getFillingInformation(), Map.class);
		Map<String, String> valueMap = fillExcelValueAgainstDataPoint(excelFilePath, dataPointInMap,
				excelSheet.getSheetNo(), true);
		FillingInformation fillingInformation = objectMapper.convertValue(valueMap, FillingInformation.class);

		// The same code normalization as the shared-workbook variant. Change both together so the
		// two read paths return identical codes.
		if (isNumeric(fillingInformation.getEntityCode())) {
			fillingInformation.setEntityCode((int) Double.parseDouble(fillingInformation.getEntityCode()) + "");
		}

		if (isNumeric(fillingInformation.getReturnCode())) {
			fillingInformation.setReturnCode((int) Double.parseDouble(fillingInformation.getReturnCode()) + "");
		}

		return fillingInformation;
	}

	/**
	 * Wraps the values already read into one DynamicTable per configured table, each holding a
	 * single block. The tables are numbered 1, 2, 3 in list order instead of using any id from the
	 * configuration. Each Data carries the cell address as its tag and the cell text as its value.
	 */
	private List<DynamicTable> createDynamicTableListForValidation(List<ExcelTable> excelTableList,
			Map<String, String> dataPointInExcel) {

		List<DynamicTable> dynamicTableList = new ArrayList<>();
		// Local to this call, so numbering restarts at 1 for every sheet passed in by readExcel.
		int tableId = 1;

		for (ExcelTable excelTable : excelTableList) {

			DynamicTable dynamicTable = new DynamicTable();
			dynamicTable.setTableLabel(excelTable.getTableName());
			dynamicTable.setTableId(tableId);

			DataInfo dataInfo = new DataInfo();
			Block block = new Block();
			List<Data> dataList = new ArrayList<>();

			// An address listed in several tables appears in each of them, with the same value.
			for (String dataPoint : excelTable.getDataPointCellPos()) {
				Data data = new Data();
				data.setEleTag(dataPoint);
				// An address that matched no cell, or that held a boolean or error value, gives a
				// null value.
				data.setValue(dataPointInExcel.get(dataPoint));
				dataList.add(data);
			}

			block.setDataList(dataList);

			List<Block> blocklist = new ArrayList<>();
			blocklist.add(block);
			dataInfo.setBlockList(blocklist);

			dynamicTable.setDataInfo(dataInfo);
			dynamicTableList.add(dynamicTable);

			tableId++;
		}

		return dynamicTableList;
	}

	/**
	 * Collects every address from every table into a TreeMap. Addresses listed more than once
	 * collapse into one key. Each value starts as null and is filled by
	 * fillExcelValueAgainstDataPoint. Keys are ordered as strings, so "A10" sorts before "A2", but
	 * lookups are by key and do not depend on that order.
	 */
	private Map<String, String> createDataPointMap(List<ExcelTable> tableList) {

		Map<String, String> dataPointInExcel = new TreeMap<>();

		for (ExcelTable excelTable : tableList) {

			for (String dataPoint : excelTable.getDataPointCellPos()) {

				// A null value means the address is wanted but has not been found yet.
				dataPointInExcel.put(dataPoint, null);

			}

		}

		return dataPointInExcel;
	}
	
	// maps a zero-based column index to its column letters (A..Z, then AA..AZ)
	private static Map<Integer, String> getExcelcellPositionMap() {

		// Keys are zero-based POI column indexes.
		Map<Integer, String> cellPosMap = new TreeMap<>();

		int index = 0;
		String stringToAppend = "";

		// i walks the character codes of A to Z, and index counts every entry. Example: index 27
		// gives prefix "A" and code 66, so the column letters are "AB".
		for (int i = 65; i <= 90; i++) {

			if (index >= 0 && index <= 25) {
				stringToAppend = "";
			} else if (index > 25 && index <= 51) {
				stringToAppend = "A";
			} else {
				// The loop keeps restarting its counter, so this return at index 52 is what ends
				// it. Any column index from 52 up has no entry.
				return cellPosMap;
			}

			cellPosMap.put(index, stringToAppend + (char) i);

			// Setting i to 64 makes the loop's i++ bring it back to 65, so the letters start again
			// at A for the next block.
			if (i == 90) {
				i = 64;
			}
			index++;
		}

		return cellPosMap;
	}

	
	
	/**
	 * Same scan as fillExcelValueAgainstDataPoint, but on a workbook the caller already holds,
	 * which is neither opened nor closed here. Exceptions propagate without being logged. In
	 * filling mode it returns a new field-to-text map. Otherwise it fills the caller's
	 * address-to-null map in place and returns it.
	 */
	private Map<String, String> fillExcelValueAgainstDataPointUpdated(Workbook workbook,
			Map<String, String> dataPointInExcel, int sheetNo, boolean isFillingInformation)
			throws IOException, EncryptedDocumentException, InvalidFormatException, OldExcelFormatException {

		Map<String, String> fillingInformationMap = new HashMap<>();

			Map<Integer, String> cellPosMap = getExcelcellPositionMap();
			Map<String, String> inverseDataPointMap = new HashMap<>();
			if (isFillingInformation) {
				// Inverts field to address into address to field. Two fields holding the same
				// address make Collectors.toMap throw IllegalStateException.
				inverseDataPointMap = dataPointInExcel.entrySet().stream()
						.collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
			}

			
			// Sheet number starts at 1, as in the other readers.
			Iterator<Row> rowIterator = workbook.getSheetAt(sheetNo-1).iterator();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				// One-based row number as text, so it can be joined to the column letters into an
				// A1-style address.
				String rowNo = (row.getRowNum() + 1) + "";

				System.out.println("rowNo : " + rowNo);

				Iterator<Cell> cellItr = row.cellIterator();

				// converting value from cell to string
				String str = null;
				while (cellItr.hasNext()) {

					Cell cell = cellItr.next();

					str = null;
					// Column letters for the cell. For columns past AZ this is null, and the built
					// key becomes "null" plus the row, which matches no configured address, so
					// those cells are never read.
					String columnPositionInAlp = cellPosMap.get(cell.getColumnIndex());
					System.out.println(columnPositionInAlp + "" + rowNo);
					boolean keyPresent = false;
					if (isFillingInformation) {

						// The key is built from upper-case letters, so configured addresses must
						// be upper case to match. For example, a cell at zero-based row 11 and
						// column 2 builds "C12".
						if (inverseDataPointMap.containsKey((columnPositionInAlp + "" + rowNo).toUpperCase())) {
							keyPresent = true;
						}
					} else {
						if (dataPointInExcel.containsKey((columnPositionInAlp + "" + rowNo).toUpperCase())) {
							keyPresent = true;
						}
					}

					// Only cells at wanted addresses are converted. All other cells are visited
					// and skipped.
					if (keyPresent) {

						switch (cell.getCellTypeEnum()) {
						case NUMERIC:

							if (DateUtil.isCellDateFormatted(cell)) {
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
								str = dateFormat.format(cell.getDateCellValue()) + "";
							} else {
								str = cell.getNumericCellValue() + "";

							}

							break;
						case STRING:
							str = cell.getStringCellValue().trim();

							break;
						case FORMULA:
							switch (cell.getCachedFormulaResultTypeEnum()) {
							case NUMERIC:
								str = cell.getNumericCellValue() + "";

								break;
							case STRING:
								str = cell.getStringCellValue().trim();
								break;
							default:
								break;
							}
							break;
						default:
							break;
						}

						// The address is mapped back to the property name, so the result is keyed
						// the way Jackson expects when it rebuilds the bean.
						if (isFillingInformation) {
							fillingInformationMap.put(
									inverseDataPointMap.get(columnPositionInAlp + "" + rowNo), str);
						} else {
							// Overwrites the null placeholder in the caller's map. Because this
							// writes to the map that was passed in, the caller sees the values
							// even without using the return value.
							dataPointInExcel.put(columnPositionInAlp + "" + rowNo, str);
						}

					}
				}
				System.out.println();
			}

		// In filling mode the input map is left unchanged, and the separate result map is
		// returned.
		if (isFillingInformation) {
			return fillingInformationMap;
		}

		return dataPointInExcel;

	}
	
	/**
	 * Opens the file, scans sheet sheetNo (1-based) cell by cell, and records the text of every
	 * cell whose A1-style address is wanted. In filling-information mode, the input maps field ->
	 * address and the result maps field -> text. Otherwise the input maps address -> null and is
	 * filled in place. Every exception is logged and rethrown, so no half-read result reaches the
	 * caller.
	 */
	private Map<String, String> fillExcelValueAgainstDataPoint(String excelFilePath,
			Map<String, String> dataPointInExcel, int sheetNo, boolean isFillingInformation)
			throws IOException, EncryptedDocumentException, InvalidFormatException, OldExcelFormatException {

		Map<String, String> fillingInformationMap = new HashMap<>();

		Workbook workbook = null;
		FileInputStream file = null;

		try {

			Map<Integer, String> cellPosMap = getExcelcellPositionMap();
			Map<String, String> inverseDataPointMap = new HashMap<>();
			if (isFillingInformation) {
				// Same inversion as the shared-workbook method. Here a duplicate or null address
				// is logged below and rethrown.
				inverseDataPointMap = dataPointInExcel.entrySet().stream()
						.collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
			}

			File excelFile = new File(excelFilePath);

			file = new FileInputStream(excelFile);
			FileInputStream excelFileToRead = new FileInputStream(excelFilePath);
			// WorkbookFactory chooses the old binary or the XML workbook format from the file
			// content, which is why both format exceptions are declared.
			workbook = WorkbookFactory.create(excelFileToRead);

			// Sheet numbers start at 1 here as well.
			Iterator<Row> rowIterator = workbook.getSheetAt(sheetNo-1).iterator();
			while (rowIterator.hasNext()) {
				Row row = rowIterator.next();
				String rowNo = (row.getRowNum() + 1) + "";

				System.out.println("rowNo : " + rowNo);

				Iterator<Cell> cellItr = row.cellIterator();

				// converting value from cell to string
				String str = null;
				while (cellItr.hasNext()) {

					Cell cell = cellItr.next();

					str = null;
					// Beyond column AZ this is null, so those cells never match an address.
					String columnPositionInAlp = cellPosMap.get(cell.getColumnIndex());
					System.out.println(columnPositionInAlp + "" + rowNo);
					boolean keyPresent = false;
					if (isFillingInformation) {

						// Built keys are upper case, so lower-case addresses in the configuration
						// never match.
						if (inverseDataPointMap.containsKey((columnPositionInAlp + "" + rowNo).toUpperCase())) {
							keyPresent = true;
						}
					} else {
						if (dataPointInExcel.containsKey((columnPositionInAlp + "" + rowNo).toUpperCase())) {
							keyPresent = true;
						}
					}

					if (keyPresent) {

						switch (cell.getCellTypeEnum()) {
						case NUMERIC:

							if (DateUtil.isCellDateFormatted(cell)) {
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
								str = dateFormat.format(cell.getDateCellValue()) + "";
							} else {
								str = cell.getNumericCellValue() + "";

							}

							break;
						case STRING:
							str = cell.getStringCellValue().trim();

							break;
						case FORMULA:
							switch (cell.getCachedFormulaResultTypeEnum()) {
							case NUMERIC:
								str = cell.getNumericCellValue() + "";

								break;
							case STRING:
								str = cell.getStringCellValue().trim();
								break;
							default:
								break;
							}
							break;
						default:
							break;
						}

						// Keys the result by property name, ready for Jackson to rebuild the bean.
						if (isFillingInformation) {
							fillingInformationMap.put(
									inverseDataPointMap.get(columnPositionInAlp + "" + rowNo), str);
						} else {
							// Fills the caller's map in place, as the caller in readExcel relies
							// on.
							dataPointInExcel.put(columnPositionInAlp + "" + rowNo, str);
						}

					}
				}
				System.out.println();
			}

			// On success the resources are closed here and then closed again in the finally block.
			file.close();
			workbook.close();
		} catch (Exception e) {
			LOGGER.error("Exception :", e);
			// Precise rethrow lets a catch of Exception compile while declaring only the listed
			// checked types. Adding code that throws another checked exception means that
			// exception must be added to the throws clause.
			throw e;
		} finally {
			// Each close has its own try, so a failure closing the workbook does not stop the
			// stream from being closed. Close failures are only logged, so they cannot replace the
			// exception being rethrown.
			try {
				if (workbook != null) {
					workbook.close();
				}

			} catch (Exception e) {
				LOGGER.error("Exception :", e);
			}

			try {
				if (file != null) {
					file.close();
				}

			} catch (Exception e) {
				LOGGER.error("Exception :", e);
			}

		}

		// Fields whose address was never found are missing from the returned map. Addresses never
		// found in the other mode keep their null value.
		if (isFillingInformation) {
			return fillingInformationMap;
		}

		return dataPointInExcel;

	}

	/**
	 * True for anything Double.parseDouble accepts, including surrounding whitespace, exponents
	 * such as "1e3", "NaN" and "Infinity". A null argument throws NullPointerException inside the
	 * try, which is caught, so the result is false. After the int cast, "NaN" becomes 0 and
	 * "Infinity" becomes Integer.MAX_VALUE.
	 */
	private static boolean isNumeric(String strNum) {
		try {
			Double.parseDouble(strNum);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Console driver. It parses a JSON configuration into an ExcelInputModel with Gson and runs
	 * the shared-workbook reader on a file path given in the code, printing the cell trace to
	 * standard output.
	 */
	public static void main(String[] args) throws IOException, EncryptedDocumentException, InvalidFormatException {

		getExcelcellPositionMap();

		ExcelRead excelServiceImpl = new ExcelRead();

		String jsonString = "{\"returnId\":912,\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnName\":\"B4\",\"returnCode\":\"B5\",\"entityName\":\"B2\",\"entityCode\":\"B3\",\"startDate\":\"B6\",\"endDate\":\"B7\"}},{\"sheetNo\":2,\"tableList\":[{\"elementList\":[{\"eleId\":\"1\",\"elementLabel\":\"Adjusted Net  Bank Credit\",\"elementTag\":\"AdjustedNetBankCredit\"},{\"eleId\":\"2\",\"elementLabel\":\"Credit to Women~No. of A/cs\",\"elementTag\":\"CreditToWomen~NoOfAc\"},{\"eleId\":\"3\",\"elementLabel\":\"Credit to Women~Amt. O/s\",\"elementTag\":\"CreditToWomen~AmtOS\"},{\"eleId\":\"4\",\"elementLabel\":\"Credit to Women~% to ANBC\",\"elementTag\":\"CreditToWomen~ANBC\"},{\"eleId\":\"5\",\"elementLabel\":\"Of Credit to Women~Under Priority Sector~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderPrioritySector~NoOfAc\"},{\"eleId\":\"6\",\"elementLabel\":\"Of Credit to Women~Under Priority Sector~Amt. o/s\",\"elementTag\":\"OfCreditToWomen~UnderPrioritySector~AmtOS\"},{\"eleId\":\"7\",\"elementLabel\":\"Of Credit to Women~Under Non Priority Sector~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~NoOfAc\"},{\"eleId\":\"8\",\"elementLabel\":\"Of Credit to Women~Under Non Priority Sector~AmtOS\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~AmtOS\"},{\"eleId\":\"9\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under Mircro Credit~No. of A/cs\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderMircroCredit~NoOfAc\"},{\"eleId\":\"10\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under Mircro Credit~Amt. o/s\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderMircroCredit~AmtOS\"},{\"eleId\":\"11\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under SSI~No. of A/cs\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderSSI~NoOfAc\"},{\"eleId\":\"12\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under SSI~Amt. o/s\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderSSI~AmtOS\"},{\"eleId\":\"13\",\"elementLabel\":\"Of Credit to Women~Under Govt. Sponsored Programme @~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderGovt.SponsoredProgramme@~NoOfAc\"},{\"eleId\":\"14\",\"elementLabel\":\"Of Credit to Women~Under Govt. Sponsored Programme @~AmtOS\",\"elementTag\":\"OfCreditToWomen~UnderGovt.SponsoredProgramme@~AmtOS\"},{\"eleId\":\"15\",\"elementLabel\":\"Of Credit to Women~Others~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~NoOfAc\"},{\"eleId\":\"16\",\"elementLabel\":\"Of Credit to Women~Others~Amt. o/s\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~AmtOS\"}],\"columnList\":[],\"tableId\":\"2\",\"tableLabel\":\"noOfAccountInAbsoluteTermsAndAmount\",\"startRowPos\":6,\"startColPos\":1,\"isTranspose\":true}]}]}";
		jsonString = "{\"returnId\":912,\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnName\":\"B4\",\"returnCode\":\"B5\",\"entityName\":\"B2\",\"entityCode\":\"B3\",\"startDate\":\"B6\",\"endDate\":\"B7\"}},{\"sheetNo\":2,\"tableList\":[{\"elementList\":[{\"elementId\":\"1\",\"elementLabel\":\"Adjusted Net  Bank Credit\",\"elementTag\":\"AdjustedNetBankCredit\"},{\"elementId\":\"2\",\"elementLabel\":\"Credit to Women~No. of A/cs\",\"elementTag\":\"CreditToWomen~NoOfAc\"},{\"elementId\":\"3\",\"elementLabel\":\"Credit to Women~Amt. O/s\",\"elementTag\":\"CreditToWomen~AmtOS\"},{\"elementId\":\"4\",\"elementLabel\":\"Credit to Women~% to ANBC\",\"elementTag\":\"CreditToWomen~ANBC\"},{\"elementId\":\"5\",\"elementLabel\":\"Of Credit to Women~Under Priority Sector~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderPrioritySector~NoOfAc\"},{\"elementId\":\"6\",\"elementLabel\":\"Of Credit to Women~Under Priority Sector~Amt. o/s\",\"elementTag\":\"OfCreditToWomen~UnderPrioritySector~AmtOS\"},{\"elementId\":\"7\",\"elementLabel\":\"Of Credit to Women~Under Non Priority Sector~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~NoOfAc\"},{\"elementId\":\"8\",\"elementLabel\":\"Of Credit to Women~Under Non Priority Sector~AmtOS\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~AmtOS\"},{\"elementId\":\"9\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under Mircro Credit~No. of A/cs\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderMircroCredit~NoOfAc\"},{\"elementId\":\"10\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under Mircro Credit~Amt. o/s\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderMircroCredit~AmtOS\"},{\"elementId\":\"11\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under SSI~No. of A/cs\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderSSI~NoOfAc\"},{\"elementId\":\"12\",\"elementLabel\":\"Of the credit to Women under Priority Sector #~Under SSI~Amt. o/s\",\"elementTag\":\"OfTheCreditToWomenUnderPrioritySector#~UnderSSI~AmtOS\"},{\"elementId\":\"13\",\"elementLabel\":\"Of Credit to Women~Under Govt. Sponsored Programme @~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderGovt.SponsoredProgramme@~NoOfAc\"},{\"elementId\":\"14\",\"elementLabel\":\"Of Credit to Women~Under Govt. Sponsored Programme @~AmtOS\",\"elementTag\":\"OfCreditToWomen~UnderGovt.SponsoredProgramme@~AmtOS\"},{\"elementId\":\"15\",\"elementLabel\":\"Of Credit to Women~Others~No. of A/cs\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~NoOfAc\"},{\"elementId\":\"16\",\"elementLabel\":\"Of Credit to Women~Others~Amt. o/s\",\"elementTag\":\"OfCreditToWomen~UnderNonPrioritySector~AmtOS\"}],\"columnList\":[],\"tableId\":\"2\",\"tableLabel\":\"noOfAccountInAbsoluteTermsAndAmount\",\"startRowPos\":6,\"startColPos\":1,\"isTranspose\":true}]}]}";
		jsonString = "{\"returnId\":912,\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnName\":\"B21\",\"returnCode\":\"B22\",\"entityName\":\"B23\",\"entityCode\":\"B24\",\"startDate\":\"B25\",\"endDate\":\"B26\"}},{\"sheetNo\":2,\"tableList\":[{\"elementList\":[{\"elementId\":\"6\",\"elementLabel\":\"Contact Person\",\"elementTag\":\"ContactPerson\"},{\"elementId\":\"7\",\"elementLabel\":\"Head of Department (GM Rank)\",\"elementTag\":\"HeadOfDepartment(GMRank)\"}],\"columnList\":[{\"columnId\":\"2\",\"columnLabel\":\"Name\",\"columnTag\":\"Name\"},{\"columnId\":\"3\",\"columnLabel\":\"Designation\",\"columnTag\":\"Designation\"},{\"columnId\":\"4\",\"columnLabel\":\"Landline\",\"columnTag\":\"Landline\"},{\"columnId\":\"5\",\"columnLabel\":\"CellNumber\",\"columnTag\":\"CellNumber\"},{\"columnId\":\"6\",\"columnLabel\":\"FaxNumber\",\"columnTag\":\"FaxNumber\"},{\"columnId\":\"7\",\"columnLabel\":\"E-mailId\",\"columnTag\":\"E-mailId\"}],\"tableId\":\"2\",\"tableLabel\":\"noOfAccountInAbsoluteTermsAndAmount\",\"startRowPos\":6,\"startColumnPos\":2,\"isTranspose\":false}]}]}";
		jsonString = "{\"returnId\":912,\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnName\":\"B21\",\"returnCode\":\"B22\",\"entityName\":\"B23\",\"entityCode\":\"B24\",\"startDate\":\"B25\",\"endDate\":\"B26\"}},{\"sheetNo\":2,\"tableList\":[{\"elementList\":[{\"elementId\":\"6\",\"elementLabel\":\"Contact Person\",\"elementTag\":\"ContactPerson\"},{\"elementId\":\"7\",\"elementLabel\":\"Head of Department (GM Rank)\",\"elementTag\":\"HeadOfDepartment(GMRank)\"}],\"columnList\":[{\"columnId\":\"2\",\"columnLabel\":\"Name\",\"columnTag\":\"Name\"},{\"columnId\":\"3\",\"columnLabel\":\"Designation\",\"columnTag\":\"Designation\"},{\"columnId\":\"4\",\"columnLabel\":\"Landline\",\"columnTag\":\"Landline\"},{\"columnId\":\"5\",\"columnLabel\":\"CellNumber\",\"columnTag\":\"CellNumber\"},{\"columnId\":\"6\",\"columnLabel\":\"FaxNumber\",\"columnTag\":\"FaxNumber\"},{\"columnId\":\"7\",\"columnLabel\":\"E-mailId\",\"columnTag\":\"E-mailId\"}],\"tableId\":\"2\",\"tableLabel\":\"noOfAccountInAbsoluteTermsAndAmount\",\"startRowPos\":6,\"startColumnPos\":2,\"isTranspose\":false}]},{\"sheetNo\":3,\"tableList\":[{\"elementList\":[{\"elementId\":\"1\",\"elementTag\":\"PART1CODE\",\"elementLabel\":\"PART1CODE\"},{\"elementId\":\"2\",\"elementLabel\":\"AGGREGATEDEPOSIT\",\"elementTag\":\"AGGREGATEDEPOSIT\"},{\"elementId\":\"2\",\"elementLabel\":\"BANKCREDIT\",\"elementTag\":\"BANKCREDIT\"},{\"elementId\":\"2\",\"elementLabel\":\"CURRENTDEPOSIT\",\"elementTag\":\"CURRENTDEPOSIT\"},{\"elementId\":\"2\",\"elementLabel\":\"SAVINGDEPOSIT\",\"elementTag\":\"SAVINGDEPOSIT\"},{\"elementId\":\"2\",\"elementLabel\":\"TERMDEPOSIT\",\"elementTag\":\"TERMDEPOSIT\"},{\"elementId\":\"2\",\"elementLabel\":\"FOODCREDIT\",\"elementTag\":\"FOODCREDIT\"}],\"columnList\":[],\"tableId\":\"2\",\"tableLabel\":\"DepositeInformation\",\"startRowPos\":3,\"startColumnPos\":1,\"isTranspose\":true}]}]}";
		jsonString = "{\"returnId\":912,\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnName\":\"B3\",\"returnCode\":\"B4\",\"entityName\":\"B5\",\"entityCode\":\"B6\",\"startDate\":\"B7\",\"endDate\":\"B8\"}},{\"sheetNo\":2,\"tableList\":[{\"elementList\":[{\"elementId\":\"5\",\"elementLabel\":\"ANDAMAN AND NICOBAR\",\"elementTag\":\"andamanAndNikobar\"},{\"elementId\":\"6\",\"elementLabel\":\"ANDHRA PRADESH\",\"elementTag\":\"andhraPradesh\"},{\"elementId\":\"7\",\"elementLabel\":\"ARUNACHAL PRADESH\",\"elementTag\":\"arunachalPradesh\"},{\"elementId\":\"8\",\"elementLabel\":\"ASSAM\",\"elementTag\":\"assam\"},{\"elementId\":\"9\",\"elementLabel\":\"BIHAR\",\"elementTag\":\"bihar\"},{\"elementId\":\"10\",\"elementLabel\":\"CHANDIGARH\",\"elementTag\":\"chandigar\"},{\"elementId\":\"11\",\"elementLabel\":\"CHHATTISGARH\",\"elementTag\":\"chhatisghar\"},{\"elementId\":\"12\",\"elementLabel\":\"DADRAANDNAGAR HAVELI\",\"elementTag\":\"dadraandnagarHaveli\"},{\"elementId\":\"13\",\"elementLabel\":\"DAMAN AND DIU\",\"elementTag\":\"damanAndDiu\"},{\"elementId\":\"14\",\"elementLabel\":\"DELHI\",\"elementTag\":\"delhi\"},{\"elementId\":\"15\",\"elementLabel\":\"GOA\",\"elementTag\":\"goa\"},{\"elementId\":\"16\",\"elementLabel\":\"GUJARAT\",\"elementTag\":\"gujrat\"},{\"elementId\":\"17\",\"elementLabel\":\"HARYANA\",\"elementTag\":\"haryana\"},{\"elementId\":\"18\",\"elementLabel\":\"HIMACHAL PRADESH\",\"elementTag\":\"himachalPradesh\"},{\"elementId\":\"19\",\"elementLabel\":\"JAMMU AND KASHMIR\",\"elementTag\":\"jammuAndKashmir\"},{\"elementId\":\"20\",\"elementLabel\":\"JHARKHAND\",\"elementTag\":\"jharkhand\"},{\"elementId\":\"21\",\"elementLabel\":\"KARNATAKA\",\"elementTag\":\"karnataka\"},{\"elementId\":\"22\",\"elementLabel\":\"KERALA\",\"elementTag\":\"kerala\"},{\"elementId\":\"23\",\"elementLabel\":\"LAKSHADWEEP\",\"elementTag\":\"lakshawdeep\"},{\"elementId\":\"24\",\"elementLabel\":\"MADHYA PRADESH\",\"elementTag\":\"madhyaPradesh\"},{\"elementId\":\"25\",\"elementLabel\":\"MAHARASHTRA\",\"elementTag\":\"maharashtra\"},{\"elementId\":\"26\",\"elementLabel\":\"MANIPUR\",\"elementTag\":\"manipur\"},{\"elementId\":\"27\",\"elementLabel\":\"MEGHALAYA\",\"elementTag\":\"meghalaya\"},{\"elementId\":\"28\",\"elementLabel\":\"MIZORAM\",\"elementTag\":\"mizoram\"},{\"elementId\":\"29\",\"elementLabel\":\"NAGALAND\",\"elementTag\":\"nagaland\"},{\"elementId\":\"30\",\"elementLabel\":\"ORISSA\",\"elementTag\":\"orissa\"},{\"elementId\":\"31\",\"elementLabel\":\"PUDUCHERRY\",\"elementTag\":\"puducherry\"},{\"elementId\":\"32\",\"elementLabel\":\"PUNJAB\",\"elementTag\":\"punjab\"},{\"elementId\":\"33\",\"elementLabel\":\"RAJASTHAN\",\"elementTag\":\"rajasthan\"},{\"elementId\":\"34\",\"elementLabel\":\"SIKKIM\",\"elementTag\":\"sikkim\"},{\"elementId\":\"35\",\"elementLabel\":\"TAMIL NADU\",\"elementTag\":\"tamilNadu\"},{\"elementId\":\"36\",\"elementLabel\":\"TRIPURA\",\"elementTag\":\"tripura\"},{\"elementId\":\"37\",\"elementLabel\":\"UTTAR PRADESH\",\"elementTag\":\"uttarPradesh\"},{\"elementId\":\"38\",\"elementLabel\":\"UTTARAKHAND\",\"elementTag\":\"uttarakhand\"},{\"elementId\":\"39\",\"elementLabel\":\"WEST BENGAL\",\"elementTag\":\"westBangal\"},{\"elementId\":\"40\",\"elementLabel\":\"ALL INDIA\",\"elementTag\":\"allIndia\"}],\"columnList\":[{\"columnId\":\"7\",\"columnLabel\":\"Demand during the year (No. of accounts)\",\"columnTag\":\"totalDRIAdvances.demandDuringTheYear.noOfAccount\"},{\"columnId\":\"8\",\"columnLabel\":\"Demand during the year (Amount)\",\"columnTag\":\"totalDRIAdvances.demandDuringTheYear.amount\"},{\"columnId\":\"9\",\"columnLabel\":\"Recoveries during the year (No. of accounts)\",\"columnTag\":\"totalDRIAdvances.recoveriesDuringTheYear.noOfAccount\"},{\"columnId\":\"10\",\"columnLabel\":\"Recoveries during the year (Amount)\",\"columnTag\":\"totalDRIAdvances.recoveriesDuringTheYear.amount\"},{\"columnId\":\"11\",\"columnLabel\":\"Overdues at the end of the year(No. of accounts)\",\"columnTag\":\"totalDRIAdvances.overduesAtTheEndOfTheYear.noOfAccount\"},{\"columnId\":\"12\",\"columnLabel\":\"Overdues at the end of the year(Amount)\",\"columnTag\":\"totalDRIAdvances.overduesAtTheEndOfTheYear.amount\"}],\"tableId\":\"2\",\"tableLabel\":\"Total DRI advances\",\"startRowPos\":5,\"startColumnPos\":2,\"isTranspose\":false}]},{\"sheetNo\":3,\"tableList\":[{\"elementList\":[{\"elementId\":\"5\",\"elementLabel\":\"ANDAMAN AND NICOBAR\",\"elementTag\":\"andamanAndNikobar\"},{\"elementId\":\"6\",\"elementLabel\":\"ANDHRA PRADESH\",\"elementTag\":\"andhraPradesh\"},{\"elementId\":\"7\",\"elementLabel\":\"ARUNACHAL PRADESH\",\"elementTag\":\"arunachalPradesh\"},{\"elementId\":\"8\",\"elementLabel\":\"ASSAM\",\"elementTag\":\"assam\"},{\"elementId\":\"9\",\"elementLabel\":\"BIHAR\",\"elementTag\":\"bihar\"},{\"elementId\":\"10\",\"elementLabel\":\"CHANDIGARH\",\"elementTag\":\"chandigar\"},{\"elementId\":\"11\",\"elementLabel\":\"CHHATTISGARH\",\"elementTag\":\"chhatisghar\"},{\"elementId\":\"12\",\"elementLabel\":\"DADRAANDNAGAR HAVELI\",\"elementTag\":\"dadraandnagarHaveli\"},{\"elementId\":\"13\",\"elementLabel\":\"DAMAN AND DIU\",\"elementTag\":\"damanAndDiu\"},{\"elementId\":\"14\",\"elementLabel\":\"DELHI\",\"elementTag\":\"delhi\"},{\"elementId\":\"15\",\"elementLabel\":\"GOA\",\"elementTag\":\"goa\"},{\"elementId\":\"16\",\"elementLabel\":\"GUJARAT\",\"elementTag\":\"gujrat\"},{\"elementId\":\"17\",\"elementLabel\":\"HARYANA\",\"elementTag\":\"haryana\"},{\"elementId\":\"18\",\"elementLabel\":\"HIMACHAL PRADESH\",\"elementTag\":\"himachalPradesh\"},{\"elementId\":\"19\",\"elementLabel\":\"JAMMU AND KASHMIR\",\"elementTag\":\"jammuAndKashmir\"},{\"elementId\":\"20\",\"elementLabel\":\"JHARKHAND\",\"elementTag\":\"jharkhand\"},{\"elementId\":\"21\",\"elementLabel\":\"KARNATAKA\",\"elementTag\":\"karnataka\"},{\"elementId\":\"22\",\"elementLabel\":\"KERALA\",\"elementTag\":\"kerala\"},{\"elementId\":\"23\",\"elementLabel\":\"LAKSHADWEEP\",\"elementTag\":\"lakshawdeep\"},{\"elementId\":\"24\",\"elementLabel\":\"MADHYA PRADESH\",\"elementTag\":\"madhyaPradesh\"},{\"elementId\":\"25\",\"elementLabel\":\"MAHARASHTRA\",\"elementTag\":\"maharashtra\"},{\"elementId\":\"26\",\"elementLabel\":\"MANIPUR\",\"elementTag\":\"manipur\"},{\"elementId\":\"27\",\"elementLabel\":\"MEGHALAYA\",\"elementTag\":\"meghalaya\"},{\"elementId\":\"28\",\"elementLabel\":\"MIZORAM\",\"elementTag\":\"mizoram\"},{\"elementId\":\"29\",\"elementLabel\":\"NAGALAND\",\"elementTag\":\"nagaland\"},{\"elementId\":\"30\",\"elementLabel\":\"ORISSA\",\"elementTag\":\"orissa\"},{\"elementId\":\"31\",\"elementLabel\":\"PUDUCHERRY\",\"elementTag\":\"puducherry\"},{\"elementId\":\"32\",\"elementLabel\":\"PUNJAB\",\"elementTag\":\"punjab\"},{\"elementId\":\"33\",\"elementLabel\":\"RAJASTHAN\",\"elementTag\":\"rajasthan\"},{\"elementId\":\"34\",\"elementLabel\":\"SIKKIM\",\"elementTag\":\"sikkim\"},{\"elementId\":\"35\",\"elementLabel\":\"TAMIL NADU\",\"elementTag\":\"tamilNadu\"},{\"elementId\":\"36\",\"elementLabel\":\"TRIPURA\",\"elementTag\":\"tripura\"},{\"elementId\":\"37\",\"elementLabel\":\"UTTAR PRADESH\",\"elementTag\":\"uttarPradesh\"},{\"elementId\":\"38\",\"elementLabel\":\"UTTARAKHAND\",\"elementTag\":\"uttarakhand\"},{\"elementId\":\"39\",\"elementLabel\":\"WEST BENGAL\",\"elementTag\":\"westBangal\"},{\"elementId\":\"40\",\"elementLabel\":\"ALL INDIA\",\"elementTag\":\"allIndia\"}],\"columnList\":[{\"columnId\":\"7\",\"columnLabel\":\"Demand during the year (No. of accounts)\",\"columnTag\":\"DRIAdvancesInMetropoltanUrbanAreas.demandDuringTheYear.noOfAccount\"},{\"columnId\":\"8\",\"columnLabel\":\"Demand during the year (Amount)\",\"columnTag\":\"DRIAdvancesInMetropoltanUrbanAreas.demandDuringTheYear.amount\"},{\"columnId\":\"9\",\"columnLabel\":\"Recoveries during the year (No. of accounts)\",\"columnTag\":\"DRIAdvancesInMetropoltanUrbanAreas.recoveriesDuringTheYear.noOfAccount\"},{\"columnId\":\"10\",\"columnLabel\":\"Recoveries during the year (Amount)\",\"columnTag\":\"DRIAdvancesInMetropoltanUrbanAreas.recoveriesDuringTheYear.amount\"},{\"columnId\":\"11\",\"columnLabel\":\"Overdues at the end of the year(No. of accounts)\",\"columnTag\":\"DRIAdvancesInMetropoltanUrbanAreas.overduesAtTheEndOfTheYear.noOfAccount\"},{\"columnId\":\"12\",\"columnLabel\":\"Overdues at the end of the year(Amount)\",\"columnTag\":\"DRIAdvancesInMetropoltanUrbanAreas.overduesAtTheEndOfTheYear.amount\"}],\"tableId\":\"3\",\"tableLabel\":\"DRIAdvancesInMetropoltanUrbanAreas\",\"startRowPos\":5,\"startColumnPos\":2,\"isTranspose\":false}]}]}";
		jsonString = "{\"returnId\":912,\"excelSheetList\":[{\"sheetNo\":1,\"fillingInformation\":{\"returnName\":\"B20\",\"returnCode\":\"B21\",\"entityName\":\"B22\",\"entityCode\":\"B23\",\"startDate\":\"B24\",\"endDate\":\"B25\"}},{\"sheetNo\":2,\"tableList\":[{\"elementList\":[{\"elementId\":\"1\",\"elementLabel\":\"Adjusted Net  Bank Credit\",\"elementTag\":\"adjustedNetBankCredit\"},{\"elementId\":\"3\",\"elementLabel\":\"Credit to Women.Amount O/s\",\"elementTag\":\"creditToWomen.amountO/s\"},{\"elementId\":\"4\",\"elementLabel\":\"Credit to Women.ANBC Per\",\"elementTag\":\"creditToWomen.ANBCPer\"},{\"elementId\":\"21\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.PMRY.Total Outstandings.No of acc\",\"elementTag\":\"creditExtUnderDiffProg.PMRY.totalOutstandings.noOfAcc\"},{\"elementId\":\"22\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.PMRY.Total Outstandings.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.PMRY.totalOutstandings.amountO/s\"},{\"elementId\":\"23\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.PMRY.Against Women.No Of acc\",\"elementTag\":\"creditExtUnderDiffProg.PMRY.againstWomen.noOfAcc\"},{\"elementId\":\"24\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.PMRY.Against Women.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.PMRY.againstWomen.amountO/s\"},{\"elementId\":\"25\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.PMRY.Percentage.No Of acc\",\"elementTag\":\"creditExtUnderDiffProg.PMRY.percentage.noOfAcc\"},{\"elementId\":\"26\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.PMRY.Percentage.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.PMRY.percentage.amountO/s\"},{\"elementId\":\"27\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SJSRY.Total Outstandings.No of acc\",\"elementTag\":\"creditExtUnderDiffProg.SJSRY.totalOutstandings.noOfAcc\"},{\"elementId\":\"28\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SJSRY.Total Outstandings.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.SJSRY.totalOutstandings.amountO/s\"},{\"elementId\":\"29\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SJSRY.Against Women.noOfAcc\",\"elementTag\":\"creditExtUnderDiffProg.SJSRY.againstWomen.noOfAcc\"},{\"elementId\":\"30\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SJSRY.Against Women.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.SJSRY.againstWomen.amountO/s\"},{\"elementId\":\"31\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SJSRY.Percentage.noOfAcc\",\"elementTag\":\"creditExtUnderDiffProg.SJSRY.percentage.noOfAcc\"},{\"elementId\":\"32\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SJSRY.Percentage.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.SJSRY.percentage.amountO/s\"},{\"elementId\":\"33\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SGSY.Total Outstandings.No of acc\",\"elementTag\":\"creditExtUnderDiffProg.SGSY.totalOutstandings.noOfAcc\"},{\"elementId\":\"34\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SGSY.Total Outstandings.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.SGSY.totalOutstandings.amountO/s\"},{\"elementId\":\"35\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SGSY.Against Women.noOfAcc\",\"elementTag\":\"creditExtUnderDiffProg.SGSY.againstWomen.noOfAcc\"},{\"elementId\":\"36\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SGSY.Against Women.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.SGSY.againstWomen.amountO/s\"},{\"elementId\":\"37\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SGSY.Percentage.noOfAcc\",\"elementTag\":\"creditExtUnderDiffProg.SGSY.percentage.noOfAcc\"},{\"elementId\":\"38\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.SGSY.Percentage.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.SGSY.percentage.amountO/s\"},{\"elementId\":\"39\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.others.Total Outstandings.No of acc\",\"elementTag\":\"creditExtUnderDiffProg.others.totalOutstandings.noOfAcc\"},{\"elementId\":\"40\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.others.Total Outstandings.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.others.totalOutstandings.amountO/s\"},{\"elementId\":\"41\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.others.Against Women.noOfAcc\",\"elementTag\":\"creditExtUnderDiffProg.others.againstWomen.noOfAcc\"},{\"elementId\":\"42\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.others.Against Women.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.others.againstWomen.amountO/s\"},{\"elementId\":\"43\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.others.Percentage.noOfAcc\",\"elementTag\":\"creditExtUnderDiffProg.others.percentage.noOfAcc\"},{\"elementId\":\"44\",\"elementLabel\":\"Credit Extended under different Government Sponsored Programmes.others.Percentage.Amount O/s\",\"elementTag\":\"creditExtUnderDiffProg.others.percentage.amountO/s\"},{\"elementId\":\"46\",\"elementLabel\":\"total credit to Women.Non-Perorming Assets.Amount O/s\",\"elementTag\":\"totalCreditToWomen.nonPerformingAsses.amountO/s\"},{\"elementId\":\"47\",\"elementLabel\":\"total credit to Women.Non-Perorrming Assets.Amt of NPA to total credit to Women\",\"elementTag\":\"totalCreditToWomen.nonPerformingAsses.amtOfNPAToTotalCreditToWomen\"}],\"columnList\":[],\"tableId\":\"2\",\"tableLabel\":\"Credit to women\",\"startRowPos\":6,\"startColumnPos\":1,\"isTranspose\":true}]}]}";
		
		
		String excelFilePath = "C:\\Users\\exampleuser\\Desktop\\Templates\\Credit Facility Women\\FIDD_R146_Credit_Facility_Women_Template_modified.xlsx";

		Gson gson = new Gson();
		// Gson fills fields whose names match the JSON keys and ignores keys that have no matching
		// field.
		ExcelInputModel excepInputModel = gson.fromJson(jsonString, ExcelInputModel.class);
		// The returned model is not kept. Its null-on-failure result, along with the console
		// trace, is the only sign of whether the read worked.
		excelServiceImpl.readExcelUpdate(excepInputModel, excelFilePath);
	}

}
