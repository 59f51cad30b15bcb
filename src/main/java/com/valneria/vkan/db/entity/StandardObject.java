package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the ORMLite tables: a numeric id. It is generated when left 0, and kept when set
 * (Account is stored under a fixed id).
 */
public abstract class StandardObject {

	@DatabaseField(columnName = "id", generatedId = true, allowGeneratedIdInsert = true)
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
