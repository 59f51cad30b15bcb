/*
 * Maps one read-article record to the ORMLite table read_list: the inherited generated id plus the
 * article_id column, read and written through one getter and setter.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One article the user has read.
 */
@DatabaseTable(tableName = "read_list")
public class ReadList extends StandardObject {

	@DatabaseField(columnName = "article_id")
	private String article_id;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}
}
