/*
 * Looks up a return by its code, giving the first DAO match or, when the DAO returns null or an
 * empty list, a blank Return, never null.
 */
package service;

import com.valrotra.bean.Return;

import dao.ReturnDAO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ReturnService {

	public static Return getReturnFromReturnCode(String returnCode) {
		Return returnObj = new Return();
		List<Return> returnList = ReturnDAO.getReturnFromReturnCode(returnCode);
		if (!CollectionUtils.isEmpty(returnList)) {
			returnObj = returnList.get(0);
		}
		return returnObj;

	}

}
