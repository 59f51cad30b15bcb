/*
 * Maps the signed-in user's profile onto the ORMLite table user, one column per field with a plain
 * getter and setter each. Unlike the other entities it does not extend StandardObject, so it has
 * no generated numeric id and is keyed by the string _id.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The signed-in user's profile, kept under the fixed key "s_default_id".
 */
@DatabaseTable(tableName = "user")
public class User {

	/**
	 * id = true makes _id the primary key with no generation, so it must be set before the row is
	 * created, and it decides which row an update or delete touches.
	 */
	@DatabaseField(columnName = "_id", id = true)
	private String _id;
	@DatabaseField(columnName = "user_id")
	private String user_id;
	@DatabaseField(columnName = "username")
	private String username;
	/**
	 * sex, user_type and file_id are primitive ints, so a profile that never set them stores 0
	 * rather than an empty column.
	 */
	@DatabaseField(columnName = "sex")
	private int sex;
	@DatabaseField(columnName = "user_type")
	private int user_type;
	@DatabaseField(columnName = "mobile")
	private String mobile;
	@DatabaseField(columnName = "email")
	private String email;
	@DatabaseField(columnName = "source")
	private String source;
	@DatabaseField(columnName = "src")
	private String src;
	@DatabaseField(columnName = "nickname")
	private String nickname;
	@DatabaseField(columnName = "file_id")
	private int file_id;

	public String get_id() { return _id; }
	public void set_id(String _id) { this._id = _id; }
	public String getUser_id() { return user_id; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public int getSex() { return sex; }
	public void setSex(int sex) { this.sex = sex; }
	public int getUser_type() { return user_type; }
	public void setUser_type(int user_type) { this.user_type = user_type; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getSrc() { return src; }
	public void setSrc(String src) { this.src = src; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public int getFile_id() { return file_id; }
	public void setFile_id(int file_id) { this.file_id = file_id; }
}
