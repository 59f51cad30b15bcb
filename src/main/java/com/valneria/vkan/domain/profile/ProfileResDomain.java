/*
 * Holds a profile response whose data is a ProfileDataDomain; both classes are Serializable.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class ProfileResDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public ProfileDataDomain data;
}
