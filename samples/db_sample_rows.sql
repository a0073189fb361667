-- Sample rows for util.Validator's database mode (load after src/main/resources/db/schema.sql):
-- R007, a CSV return (samples/R007/R007_e2e_return.csv, rules R007_e2e_rules.xml), and
-- R002, a BSR1 return (samples/R002/R002.txt, data model R002_data.json).
INSERT INTO TBL_RETURN (RETURN_ID, RETURN_CODE, RETURN_NAME) VALUES
	(1, 'R007', 'Sample Return'),
	(2, 'R002', 'BSR1 R002');

-- the version in force at the return's end date is chosen (RETURN_TYPE_SECTION_ID 1)
INSERT INTO TBL_RETURN_TEMPLATE (RETURN_TEMPLATE_ID, RETURN_ID_FK, RETURN_TYPE_SECTION_ID, VALID_FROM_DATE, FORMULA_FILE_NAME, JSON_DATA_FILE_NAME) VALUES
	(1, 1, 1, DATE '2021-04-01', 'R007_e2e_rules.xml', NULL),
	(2, 2, 1, DATE '2024-04-01', NULL, 'R002_data.json');

-- CSV: the CSVInputModel JSON; BSR: the header model (Bsr1HeaderInputModel JSON)
INSERT INTO TBL_RETURN_FILE_FORMAT_MAP (RETURN_FILE_FORMAT_MAP_ID, RETURN_ID_FK, FORMULA_FILE_NAME, JSON_TO_READ_FILE, IS_ACTIVE) VALUES
	(1, 1, 'R007_e2e_rules.xml', '{"returnCode":"R007","isBusinessDataRequired":true,"tableStartText":"Table Start"}', TRUE),
	(2, 2, NULL, '{"returnCode":"R002","splitChar":":","endsWith":";","totalCellPosotionInHeader":6,"startDatePosition":6,"endDatePosition":7,"reportingDatePosition":3,"identifier":"0","errorCodeIfHeaderNotValid":"ER002T01030","errorCodeIfSplittedWithInvalidIdentifier":"ER002T01030","entityCodeInFileDetails":"BANK001","headerDetail":{"0":{"headerName":"#returnType","formula":[{"formulaType":"BSR-STRING-COMPARE","formulaValues":"BSR1","errorCode":"ER002T01031","errorTarget":"doc"}]},"1":{"headerName":"#reportingPeriod","formula":[{"formulaType":"DATE-FORMAT-CHECK","formulaValues":"MMyyyy","errorCode":"ER002T01032","errorTarget":"doc"}]},"2":{"headerName":"#bankCode","formula":[{"formulaType":"BSR-STRING-COMPARE","formulaValues":"","errorCode":"ER002T01033","errorTarget":"doc"}]},"3":{"headerName":"#reportingDate","formula":[{"formulaType":"DATE-FORMAT-CHECK","formulaValues":"ddMMyyyy","errorCode":"ER002T01034","errorTarget":"doc"}]},"4":{"headerName":"#totalRows","formula":[{"formulaType":"REGEX","formulaValues":"[0-9]+","errorCode":"ER002T01035","errorTarget":"doc"}]},"5":{"headerName":"#totalAmount","isLastPositionInHeader":true,"formula":[{"formulaType":"REGEX","formulaValues":"[0-9]+","errorCode":"ER002T01035","errorTarget":"doc"}]},"6":{"headerName":"#reportingPeriodStartDate","formula":[{"formulaType":"DATE-FORMAT-CHECK","formulaValues":"ddMMyyyy","errorCode":"ER002T01036","errorTarget":"doc"}]},"7":{"headerName":"#reportingPeriodEndDate","formula":[{"formulaType":"DATE-FORMAT-CHECK","formulaValues":"ddMMyyyy","errorCode":"ER002T01036","errorTarget":"doc"},{"formulaType":"BSR-COMPARE-FILE-PRE-REF-QUARTER","formulaValues":"ddMMyyyy","errorCode":"ER002T01037","errorTarget":"doc"}]}}}', TRUE);

INSERT INTO TBL_RETURN_TABLE_MAP (ID, RETURN_ID_FK, TABLE_CODE, TABLE_NAME, IS_ACTIVE, IS_OPTIONAL, IS_BUSINESS_RULE_APPLICABLE) VALUES
	(1, 1, 'R007-T001', 'General Information', TRUE, FALSE, TRUE),
	(2, 1, 'R007-T002', 'Loans', TRUE, FALSE, TRUE);

-- technical error code (raised by the rules), business error code (reported)
INSERT INTO TBL_ERROR_CODE_DETAIL (ERROR_CODE_DETAIL_ID, TECHNICAL_ERROR_CODE, BUSINESS_ERROR_CODE) VALUES
	(1, 'ER007T00001', 'Column_Mandatory'),
	(2, 'ER007T00002', 'Amount_Format'),
	(3, 'ER007T00003', 'Column_Date'),
	(4, 'ER000T00901', 'Table_Missing'),
	(5, 'ER002T01001', 'E01001'),
	(6, 'ER002T01002', 'E01002'),
	(7, 'ER002T01013', 'E01013'),
	(8, 'ER002T01021', 'E01021'),
	(9, 'ER002T01022', 'E01022'),
	(10, 'ER002T01023', 'E01023'),
	(11, 'ER002T01024', 'E01024'),
	(12, 'ER002T01025', 'E01025'),
	(13, 'ER002T01026', 'E01026'),
	(14, 'ER002T01027', 'E01027'),
	(15, 'ER002T01028', 'E01028'),
	(16, 'ER002T01030', 'E01030'),
	(17, 'ER002T01031', 'E01031'),
	(18, 'ER002T01032', 'E01032'),
	(19, 'ER002T01033', 'E01033'),
	(20, 'ER002T01034', 'E01034'),
	(21, 'ER002T01035', 'E01035'),
	(22, 'ER002T01036', 'E01036'),
	(23, 'ER002T01037', 'E01037');

INSERT INTO TBL_ERROR_CODE_LABEL_MAP (ERROR_CODE_LABEL_MAP_ID, ERROR_CODE_DETAIL_ID_FK, ERROR_KEY_LABEL_FOR_FILE_BASED) VALUES
	(1, 1, '# is mandatory'),
	(2, 2, 'Amount must be a number with at most two decimals'),
	(3, 3, '# must be a date dd/MM/yyyy'),
	(4, 4, 'Table is missing'),
	(5, 5, 'Total amount differs from the header'),
	(6, 6, 'Row count differs from the header'),
	(7, 7, 'Row length or layout is wrong'),
	(8, 8, 'Account number must be 10 letters or digits'),
	(9, 9, 'Account type must be 10, 20 or 30'),
	(10, 10, 'Sanction date must be ddMMyyyy'),
	(11, 11, 'Sanction date is after the period end'),
	(12, 12, 'Pincode must have 6 characters'),
	(13, 13, 'Borrower name must be letters'),
	(14, 14, 'Amount must be digits'),
	(15, 15, 'Amount is above the limit'),
	(16, 16, 'Header layout is wrong'),
	(17, 17, 'Return type must be BSR1'),
	(18, 18, 'Reporting period must be MMyyyy'),
	(19, 19, 'Bank code differs from the entity'),
	(20, 20, 'Reporting date must be ddMMyyyy'),
	(21, 21, 'Header totals must be digits'),
	(22, 22, 'Period dates are not valid'),
	(23, 23, 'Reporting date must be after the period end');

-- the error codes of each template version: 1-4 for R007, the ER002 codes for R002
INSERT INTO TBL_ERROR_VERSION_CHANNEL_MAP (ERROR_VERSION_CHANNEL_MAP_ID, ERROR_CODE_DETAIL_ID_FK, RETURN_TEMPLATE_ID_FK, IS_ACT_FOR_WEB_FORM_BASED_FIL, IS_ACTIVE_FOR_FILE_BASED_FIL)
	SELECT ERROR_CODE_DETAIL_ID, ERROR_CODE_DETAIL_ID, CASE WHEN ERROR_CODE_DETAIL_ID <= 4 THEN 1 ELSE 2 END, TRUE, TRUE FROM TBL_ERROR_CODE_DETAIL;
