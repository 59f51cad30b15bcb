/*
 * Carries a logout result whose DataDomain holds a single token string.
 */
package com.valneria.vkan.domain.http.service.login;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class LogoutDomain extends HttpResultDomain implements Serializable{

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until assigned, in which case toString prints data=null rather than throwing.
	 */
	public DataDomain data;
	
	public class DataDomain implements Serializable{
		private static final long serialVersionUID = 1L;
		public String token;
		@Override
		public String toString() {
			return "DataDomain [token=" + token + "]";
		}
		
	}
	@Override
	public String toString() {
		return "LogoutDomain [data=" + data + "]";
	}

}
