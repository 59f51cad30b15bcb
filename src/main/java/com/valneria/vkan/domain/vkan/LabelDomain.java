/*
 * Label with id, name and an is_select flag.
 */
package com.valneria.vkan.domain.vkan;

import java.io.Serializable;

public class LabelDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public int is_select; //是否选中 (1 = yes)

	/**
	 * Equal when ids match, whatever name or is_select hold; hashCode returns id, so equal labels
	 * hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o != null) {
			if (this == o) {
				equals = true;
			} else if (o instanceof LabelDomain) {
				LabelDomain p = (LabelDomain) o; // 向下转型
				equals = this.id == p.id;
			}
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
