/*
 * Serializable holder for one message: its id, owning user, title, content, app type, status code
 * and creation time, all stored as received with no checks.
 */
package com.valneria.vkan.domain.profile;

import java.io.Serializable;

public class MessageDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	
	public String user_id;
	public String content;
	public int app_type;
	public int status;	
	public String title;	
	public String created_at;
	@Override
	public String toString() {
		return "MessageDomain [id=" + id + ", user_id=" + user_id
				+ ", content=" + content + ", app_type=" + app_type
				+ ", status=" + status + ", title=" + title + ", created_at="
				+ created_at + "]";
	}

}
