/*
 * Queries Return entities by returnCode with a named HQL parameter, on the session HibernateUtil
 * supplies; an unknown code gives an empty list.
 */
package dao;

import com.valrotra.bean.Return;

import java.util.List;

import util.HibernateUtil;

public class ReturnDAO {

	/**
	 * Every Return with this code; the session stays open so its collections load on use.
	 */
	public static List<Return> getReturnFromReturnCode(String returnCode) {
		return HibernateUtil.getSession().createQuery("from Return where returnCode = :returnCode", Return.class)
				.setParameter("returnCode", returnCode).getResultList();
	}

}
