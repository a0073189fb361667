/*
 * Tests whether a whole string matches a regular expression, with a console run that prints the
 * result for sample decimal strings.
 */
package com.valrotra.helper;

import com.valrotra.util.CsvUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsvRegexCheckValidatorHelper {

	public static boolean regexCheck(String pattern, String content) {
		boolean isMatch = false;
		// An empty pattern or empty content gives false without compiling anything.
		if(CsvUtility.isEmpty(pattern) || CsvUtility.isEmpty(content)) {
			return isMatch;
		}
		// An invalid pattern is caught, its stack trace printed, and false is returned. matches()
		// needs the entire content to fit, not just part of it.
		try {
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(content);
			isMatch= m.matches();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return isMatch;
	}
	
	public static void main(String[] args) {
		
		List<String> strDataArray = new ArrayList<>();
		
		strDataArray.add("12.23");
		strDataArray.add("12.231");
		strDataArray.add("12.2312");
		strDataArray.add("12.23123");
		strDataArray.add("213243212.2");
		
		for(String value:strDataArray) {
			// "12.23123" prints false because five digits follow the point, while "213243212.2"
			// prints true.
			System.out.println(value +" - "+regexCheck("^(\\d*\\.)?\\d{1,4}$", value));
		}
		
		
		
	}
	
}
