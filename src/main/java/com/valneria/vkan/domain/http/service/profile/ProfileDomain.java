/*
 * Carries a profile result whose data field is a UserDomain directly, with a separate nested
 * DataDomain type alongside.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;
import java.util.List;

public class ProfileDomain extends HttpResultDomain implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Typed as UserDomain, so has_password and actions from DataDomain are not reached through
	 * this field.
	 */
	public UserDomain data;
	
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * An int rather than a boolean, and no range is checked here.
		 */
		public int has_password;
		public List<ActionDomain> actions;
		@Override
		public String toString() {
			return "DataDomain [has_password=" + has_password + ", actions=" + actions + "]";
		}
		
	}

	@Override
	public String toString() {
		return "ProfileDomain [data=" + data + "]";
	}
}
