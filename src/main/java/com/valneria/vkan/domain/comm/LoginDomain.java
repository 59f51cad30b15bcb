/*
 * Holds a result whose data part carries a token string and two UserDomain records, account and
 * user, next to the fields inherited from HttpResultDomain.
 */
package com.valneria.vkan.domain.comm;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;

/**
 * 登录
 */
public class LoginDomain extends HttpResultDomain implements Serializable {

	/**
	 * Fixed so already serialized instances stay readable; without it the JVM derives an ID from
	 * the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public DataDomain data;

	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 1L;

		public String tokenid;

		/**
		 * 关联账号
		 */
		public UserDomain account;

		/**
		 * 关联的用户
		 */
		public UserDomain user;

		@Override
		public String toString() {
			// Prints tokenid and user only; account is not included.
			return "DataDomain [tokenid=" + tokenid + ", user=" + user + "]";
		}

	}

	@Override
	public String toString() {
		return "LoginDomain [data=" + data + "]";
	}

}
