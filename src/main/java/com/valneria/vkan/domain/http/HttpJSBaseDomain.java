/*
 * Holds a result whose id, ShareDomain data and single ActionDomain sit directly on the class,
 * with no nested wrapper. toString prints only the action.
 */
package com.valneria.vkan.domain.http;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;

/**
 * 跳转web
 */
public class HttpJSBaseDomain  extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	/**
	 * Share payload placed straight in data rather than inside a nested data class.
	 */
	public ShareDomain data;
	
	
	public ActionDomain action;
	
	@Override
	public String toString() {
		return "HttpJSBaseDomain [action=" + action + "]";
	}

}
