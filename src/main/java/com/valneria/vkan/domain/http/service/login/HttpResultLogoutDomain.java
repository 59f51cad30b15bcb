/*
 * Holds a logout result whose payload under data is a single token string.
 */
package com.valneria.vkan.domain.http.service.login;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;

public class HttpResultLogoutDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** token */
		public String token;
		@Override
		public String toString() {
			return "DataDomain [token=" + token + "]";
		}
		
	}
	
	/**
	 * Prints only the data field, whose own toString shows the token.
	 */
	@Override
	public String toString() {
		return "HttpResultLoginDomain [data=" + data + "]";
	}
	
}
