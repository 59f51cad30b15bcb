package com.valneria.vkan.domain.contact;

import com.valneria.vkan.domain.find.HotUserDomain;

import java.io.Serializable;

/**
 * One address-book entry: the phone number and name read from the phone, and, once the server has
 * checked the number, the registered user behind it (null when the number has no account).
 */
public class ContactDomain implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mobile;

	public String name;

	public HotUserDomain user;

	/**
	 * The name spelt in Latin letters, and its upper-case first letter ("#" when not a letter);
	 * set by ContactLogic.pyFormat.
	 */
	private String qpNameStr;

	private String firstLetter;

	public ContactDomain(String mobile, String name) {
		this.mobile = mobile;
		this.name = name;
	}

	public String getQpNameStr() {
		return qpNameStr;
	}

	public void setQpNameStr(String qpNameStr) {
		this.qpNameStr = qpNameStr;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
}
