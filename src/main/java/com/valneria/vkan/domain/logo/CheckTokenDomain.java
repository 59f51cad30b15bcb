/*
 * HTTP result of a token check: valid and login int flags plus the user.
 */
package com.valneria.vkan.domain.logo;

import com.valneria.vkan.domain.HttpResultDomain;

public class CheckTokenDomain extends HttpResultDomain {

	public Data data;

	public static class Data {

		public UserDomain user;
		public int valid;
		public int login;
	}

}
