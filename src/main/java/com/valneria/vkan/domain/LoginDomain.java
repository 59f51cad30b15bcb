/*
 * Login response: the inherited status fields plus a Content with two UserDomain entries and a
 * token.
 */
package com.valneria.vkan.domain;

import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;

/**
 * 登录
 */
public class LoginDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public Content data;

	/**
	 * A non-static inner class, so each Content keeps a reference to its enclosing LoginDomain.
	 */
	public class Content implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public UserDomain account;
		
		public String token;
		
		public UserDomain user;
	}
   
}
