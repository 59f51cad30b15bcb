/*
 * Carries an action, share data and a string id alongside the inherited result fields; toString
 * shows only the action.
 */
package com.valneria.vkan.domain.http.service.web;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;

public class HttpJSBaseDomain extends HttpResultDomain implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public ActionDomain action;
	/**
	 * Here data is a ShareDomain held directly, with no DataDomain wrapper around it.
	 */
	public ShareDomain data;
	public String id;

	@Override
	public String toString() {
		return "HttpJSBaseDomain [action=" + action + "]";
	}

}
