/*
 * Serializable record of one comment: its ids, content text, create and delete times as strings, a
 * numeric status and the posting user.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;

public class CommentDomain implements Serializable {

	private static final long serialVersionUID = 1L;


	public String  id;


	public String  article_id;


	public String  user_id;


	public String   content;


	/**
	 * Times are strings, so any ordering by them is textual and depends on the server's format.
	 */
	public String   create_time;


	public String   delete_time;


	public int   status;


	public UserDomain user;

	@Override
	public String toString() {
		// Nested user is printed through its own toString, or as "null" when it is unset.
		return "CommentDomain [id=" + id + ", article_id=" + article_id
			+ ", user_id=" + user_id + ", content=" + content
			+ ", create_time=" + create_time + ", delete_time="
			+ delete_time + ", status=" + status + ", user=" + user
			+ "]";
	}


}
