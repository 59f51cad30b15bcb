/*
 * Profile response that places the UserDomain directly in data, beside HttpResultDomain's common
 * fields, with no extra wrapper.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;

/**
 * 个人中心
 */
public class ProfileDomain extends HttpResultDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public UserDomain data;

}
