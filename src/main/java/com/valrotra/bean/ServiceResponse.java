/*
 * status is a primitive boolean, so it reads false until set, and a reply without setStatus(true)
 * has its response ignored. Because response is untyped, a wrong cast fails only at run time with
 * ClassCastException.
 */
package com.valrotra.bean;

import java.io.Serializable;

/**
 * Reply of a master-data or duplicate-check service. response is read only when status is true,
 * and callers cast it to the list or map their service returns.
 */
public class ServiceResponse implements Serializable {

	private static final long serialVersionUID = 1562830974412036658L;

	private boolean status;
	private Object response;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Object getResponse() {
		return response;
	}

	public void setResponse(Object response) {
		this.response = response;
	}

}
