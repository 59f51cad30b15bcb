package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in account: its login token, stored under Constants.sAccount.
 */
@DatabaseTable(tableName = "account")
public class Account extends StandardObject {

	@DatabaseField(columnName = "token")
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
