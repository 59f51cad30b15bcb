/*
 * Holds a result whose data part carries a single token string, under the fields inherited from
 * HttpResultDomain.
 */
package com.valneria.vkan.domain.comm;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * 登出
 */
public class LogoutDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner, not static, so each instance needs an enclosing LogoutDomain object.
	 */
	public class DataDomain implements Serializable {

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
