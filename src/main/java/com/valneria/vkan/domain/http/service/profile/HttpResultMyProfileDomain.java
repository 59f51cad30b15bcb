/*
 * Models the profile home response, with the user record carried directly in data and printed by
 * toString; an inner DataDomain type pairs an int password flag with a list of actions.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心主页domain
 */
public class HttpResultMyProfileDomain extends HttpResultDomain 
		   implements Serializable{

	private static final long serialVersionUID = 1L;

	public UserDomain data;
	
	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;

		/**
		 * Stored as an int, so toString prints it as a number, for example has_password=1.
		 */
		public int has_password;
		public List<ActionDomain> actions;
		
		@Override
		public String toString() {
			return "DataDomain [has_password=" + has_password 
					+ ", actions=" + actions + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}
}
