/*
 * Loads every ReturnTableMap whose linked Return has the given returnCode, by following returnIdFk
 * in HQL; no match gives an empty list.
 */
package dao;

import com.valrotra.bean.ReturnTableMap;

import java.util.List;

import util.HibernateUtil;

public class ReturnTableDAO {

	public static List<ReturnTableMap> getReturnTablesMapFromReturnCode(String returnCode) {
		return HibernateUtil.getSession()
				.createQuery("from ReturnTableMap where returnIdFk.returnCode = :returnCode", ReturnTableMap.class)
				.setParameter("returnCode", returnCode).getResultList();
	}

}
