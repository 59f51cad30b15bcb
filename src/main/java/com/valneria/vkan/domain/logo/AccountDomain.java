/*
 * Serializable login account holding a token and the user it belongs to.
 */
package com.valneria.vkan.domain.logo;

import java.io.Serializable;

public class AccountDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String token;
	
	public UserDomain user;
	
	public AccountDomain() {
		
	}
	
	/**
	 * Sets only the token; user stays null until assigned.
	 */
	public AccountDomain(String token) {
		this.token = token;
	}

}
