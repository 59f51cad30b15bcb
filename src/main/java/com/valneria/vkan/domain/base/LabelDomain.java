/*
 * Serializable label with an id, a category, a name, a sort position and a selection flag, all set
 * together through the only constructor.
 */
package com.valneria.vkan.domain.base;

import java.io.Serializable;

/**
 * 描述：标签类
 */
public class LabelDomain implements Serializable {

	/**
	 * Because this is the only constructor, a LabelDomain cannot be created with "new" without all
	 * five values.
	 */
	public LabelDomain(int id, int category_id, String name, int sort,int is_select) {
		this.id=id;
		this.category_id = category_id;
		this.name=name;
		this.sort=sort;
		this.is_select=is_select;
	}

	private static final long serialVersionUID = 1L;



	public int id;
	public int category_id;
	public String name;
	public int sort;
	public int is_select;

	@Override
	public String toString() {
		// Category_id is left out of this string.
		return "LabelDomain [id=" + id + ", name=" + name + ", sort=" + sort + ", is_select="
			+ is_select + "]";
	}
}
