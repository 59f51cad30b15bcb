package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Which version of each entity's table the database holds (entity class simple name to version),
 * read when the database is upgraded.
 */
@DatabaseTable(tableName = "entity_version")
public class EntityVersion extends StandardObject {

	@DatabaseField(columnName = "class_name")
	private String className;

	@DatabaseField(columnName = "table_version")
	private String tableVersion;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(String tableVersion) {
		this.tableVersion = tableVersion;
	}
}
