/*
 * Holds one user from the find page: profile strings, five counters and an avatar in the nested
 * img_info, with a fixed serialVersionUID.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class UserListDaomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String username;
	public String mobile;
	public String nickname;
	public String sex;
	public String sex_text;
	/**
	 * title is an int here, while the other descriptive fields are strings.
	 */
	public int title;
	public String description;
	public String create_time;
	public String change_time;
	public String status;

	public int article_count;
	public int magazine_count;
	public int subscribe_count;
	public int following_count;
	public int follower_count;

	public UserImageDaoman img_info;

	/**
	 * Inner class with no toString, so it prints as class@hash; it also needs an enclosing
	 * UserListDaomain to exist.
	 */
	public class UserImageDaoman implements Serializable {
		private static final long serialVersionUID = 1L;
		public int file_id;
		public String src;
	}

	/**
	 * Lists the fields in a different order from their declaration, with subscribe_count after
	 * follower_count, and appends img_info in Object's default form.
	 */
	@Override
	public String toString() {
		return "UserListDaomain [id=" + id + ", username=" + username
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

}
