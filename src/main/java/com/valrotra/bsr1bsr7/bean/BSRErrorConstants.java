/*
 * Maps error codes to the messages shown for BSR file checks. Each constant's code string is
 * identical to the constant's own name. Every message text appears under three codes that share
 * the same T-suffix but differ in the ER prefix. Callers either look a message up by its code
 * string through getMsgByCode or read the code and message directly from a constant.
 */
package com.valrotra.bsr1bsr7.bean;

public enum  BSRErrorConstants {
	
	/**
	 * Constants come in triples, one per prefix. For example, ER002T001005, ER014T001005 and
	 * ER088T001005 all map to the same "UniqueId field should be of length 20 digit" text. A new
	 * check therefore needs one entry per prefix before it can be found under every prefix.
	 */
	ER002T001000("ER002T001000","Technical Error"),
	ER014T001000("ER014T001000","Technical Error"),
	ER088T001000("ER088T001000","Technical Error"),
	ER002T001001("ER002T001001","Header amount mismatch with calculated amount for BSR 1"),
	ER014T001001("ER014T001001","Header amount mismatch with calculated amount for BSR 1"),
	ER088T001001("ER088T001001","Header amount mismatch with calculated amount for BSR 1"),
	ER002T001002("ER002T001002","Number of records reported in the file does not match with the header"),
	ER014T001002("ER014T001002","Number of records reported in the file does not match with the header"),
	ER088T001002("ER088T001002","Number of records reported in the file does not match with the header"),
	ER002T001003("ER002T001003","Incorrect number of column reported"),
	ER014T001003("ER014T001003","Incorrect number of column reported"),
	ER088T001003("ER088T001003","Incorrect number of column reported"),
	ER002T001004("ER002T001004","UniqueId field should start with : and end with ;"),
	ER014T001004("ER014T001004","UniqueId field should start with : and end with ;"),
	ER088T001004("ER088T001004","UniqueId field should start with : and end with ;"),
	ER002T001005("ER002T001005","UniqueId field should be of length 20 digit"),
	ER014T001005("ER014T001005","UniqueId field should be of length 20 digit"),
	ER088T001005("ER088T001005","UniqueId field should be of length 20 digit"),
	ER002T001006("ER002T001006","No special characters allowed"),
	ER014T001006("ER014T001006","No special characters allowed"),
	ER088T001006("ER088T001006","No special characters allowed"),
	ER002T001007("ER002T001007","Amount to be reported in actual rounded of rupees"),
	ER014T001007("ER014T001007","Amount to be reported in actual rounded of rupees"),
	ER088T001007("ER088T001007","Amount to be reported in actual rounded of rupees"),
	ER002T001008("ER002T001008","7 characters allowed"),
	ER014T001008("ER014T001008","7 characters allowed"),
	ER088T001008("ER088T001008","7 characters allowed"),
	ER002T001011("ER002T001011","Either 'U' (Un-audited) or 'A' (Audited) should be present in the header"),
	ER014T001011("ER014T001011","Either 'U' (Un-audited) or 'A' (Audited) should be present in the header"),
	ER088T001011("ER088T001011","Either 'U' (Un-audited) or 'A' (Audited) should be present in the header"),
	ER002T001012("ER002T001012","File type should be either 'D' (Data) or 'I' (Interbank transaction)"),
	ER014T001012("ER014T001012","File type should be either 'D' (Data) or 'I' (Interbank transaction)"),
	ER088T001012("ER088T001012","File type should be either 'D' (Data) or 'I' (Interbank transaction)"),
	ER002T001013("ER002T001013","File preparation date should be greater than Reference quarter"),
	ER014T001013("ER014T001013","File preparation date should be greater than Reference quarter"),
	ER088T001013("ER088T001013","File preparation date should be greater than Reference quarter"),
	ER002T001014("ER002T001014","Duplicate value not allowed"),
	ER014T001014("ER014T001014","Duplicate value not allowed"),
	ER088T001014("ER088T001014","Duplicate value not allowed");
	
	public  String errorCode;
	public  String errorMsg;
	/**
	 * Each constant's code and message are set once here when the enum is loaded, and nothing in
	 * this enum changes them afterwards.
	 */
	private BSRErrorConstants(String code,String msg) {
		this.errorCode = code;
		this.errorMsg = msg;
	}
	public String getErrorCode(){
		return errorCode;
	}
	public String getErrorMsg(){
		return errorMsg;
	}
	/**
	 * Scans values() in declaration order and compares codes case-insensitively, so "er014t001003"
	 * returns "Incorrect number of column reported". An unknown code returns null, and so does a
	 * null code, because equalsIgnoreCase(null) is false. Callers must therefore handle a null
	 * message.
	 */
	public static String getMsgByCode(String code){
		for (BSRErrorConstants er : values()) {
			if(er.getErrorCode().equalsIgnoreCase(code)){
				return er.getErrorMsg();
			}
		}
		return null;
	}
}
