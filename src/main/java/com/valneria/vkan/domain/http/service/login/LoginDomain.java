/*
 * Carries a login result whose DataDomain holds a token id and two UserDomain records, user and
 * account.
 */
package com.valneria.vkan.domain.http.service.login;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;

public class LoginDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	public DataDomain data;
	public class DataDomain implements Serializable{

		private static final long serialVersionUID = 1L;
		public String tokenid;
		public UserDomain user;
		public UserDomain account;
		
		/**
		 * Leaves account out, so a logged login result shows only tokenid and user.
		 */
		@Override
		public String toString() {
			return "DataDomain [tokenid=" + tokenid + ", user=" + user + "]";
		}

		
		
		
	}

	@Override
	public String toString() {
		return "LoginDomain [data=" + data + "]";
	}

}
