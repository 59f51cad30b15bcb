/*
 * Holds a login result, a tokenid plus account and user as UserDomain, in the inner DataDomain
 * under data.
 */
package com.valneria.vkan.domain.http.service.login;

import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultLoginDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** tokenid */
		public String tokenid;
		
		/** account 对象 */
		public UserDomain account;

		/** user 对象 */
		public UserDomain user;
		
		/**
		 * account is left out, so this string shows only tokenid and user.
		 */
		@Override
		public String toString() {
			return "DataDomain [tokenid=" + tokenid + ", user=" + user + "]";
		}
	}
	
	/**
	 * Prints only the data field, which expands through DataDomain's own toString.
	 */
	@Override
	public String toString() {
		return "HttpResultLoginDomain [data=" + data + "]";
	}
	
}
