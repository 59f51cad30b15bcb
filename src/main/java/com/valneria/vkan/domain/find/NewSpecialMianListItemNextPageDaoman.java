/*
 * Serializable next-page link made of method, rel and href strings, all printed by toString.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class NewSpecialMianListItemNextPageDaoman implements Serializable {

	private static final long serialVersionUID = 1L;
	public String method;
	public String rel;
	public String href;

	@Override
	public String toString() {
		return "NewSpecialMianListItemNextPageDaoman [method=" + method
				+ ", rel=" + rel + ", href=" + href + "]";
	}

}
