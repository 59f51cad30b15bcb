/*
 * Serializable server-side app version record: download link, numeric version, display string,
 * description, and force and notice flags.
 */
package com.valneria.vkan.domain.base;

import java.io.Serializable;

/**
 * 描述：
 * <p>
 * 获取服务器中版本信息
 */
public class UpdateAPPDomain implements Serializable {

	private static final long serialVersionUID = 1L;



	public String link;

	/**
	 * Unlike version_string, this int can be compared numerically against another version number.
	 */
	public int version;

	public String version_string;

	public String update_description;

	public int is_force;

	public int is_notice;

	@Override
	public String toString() {
		// Is_notice is left out of this string.
		return "UpdateAPPDomain [link=" + link + ", version="
			+ version + ", version_string=" + version_string
			+ ", update_description=" + update_description + ", is_force="
			+ is_force + "]";
	}
}
