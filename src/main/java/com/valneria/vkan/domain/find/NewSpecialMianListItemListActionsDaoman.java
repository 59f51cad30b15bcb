/*
 * Serializable action made of method, params, rel and href strings; toString prints all four
 * fields.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class NewSpecialMianListItemListActionsDaoman implements Serializable {

	private static final long serialVersionUID = 1L;
	public String method;
	public String params;
	public String rel;
	public String href;

	@Override
	public String toString() {
		return "NewSpecialMianListItemListActionsDaoman [method=" + method
				+ ", params=" + params + ", rel=" + rel + ", href=" + href
				+ "]";
	}

}
