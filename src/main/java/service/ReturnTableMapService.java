/*
 * Passes a return code to ReturnTableDAO and returns its list of return table mappings unchanged.
 */
package service;

import com.valrotra.bean.ReturnTableMap;

import dao.ReturnTableDAO;

import java.util.List;

public class ReturnTableMapService {

	public static List<ReturnTableMap> getReturnTableFromReturnCode(String returnCode) {
		return ReturnTableDAO.getReturnTablesMapFromReturnCode(returnCode);
	}

}
