/*
 * Serializable user entry with an int id, names, mobile, sex and sex_text, an int title, a
 * description, time strings, a String status, article, magazine, follow and subscribe counters,
 * and a nested image holding src and file_id.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class NewUserListDaoman implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String username;
	public String mobile;
	public String nickname;
	/**
	 * sex and status are Strings here, whereas HotUserDaoman stores both as ints.
	 */
	public String sex;
	public String sex_text;
	public int title;
	public String description;
	public String create_time;
	public String change_time;
	public String status;
	public int article_count;
	public int magazine_count;
	public int following_count;
	public int follower_count;
	public int subscribe_count;
	public NewUserImageDaoman img_info;

	/**
	 * Prints every field; img_info appears as Object's default class name and hash, because its
	 * class declares no toString.
	 */
	@Override
	public String toString() {
		return "NewUserListDaoman [id=" + id + ", username=" + username
				+ ", mobile=" + mobile + ", nickname=" + nickname + ", sex="
				+ sex + ", sex_text=" + sex_text + ", title=" + title
				+ ", description=" + description + ", create_time="
				+ create_time + ", change_time=" + change_time + ", status="
				+ status + ", article_count=" + article_count
				+ ", magazine_count=" + magazine_count + ", following_count="
				+ following_count + ", follower_count=" + follower_count
				+ ", subscribe_count=" + subscribe_count + ", img_info="
				+ img_info + "]";
	}

	/**
	 * Inner class, so each image instance is tied to an enclosing user entry.
	 */
	public class NewUserImageDaoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public String src;
		public int file_id;

	}

}
