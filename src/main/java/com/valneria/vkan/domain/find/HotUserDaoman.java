/*
 * Serializable user record used in list results: identity fields, counters for articles,
 * magazines, subscriptions, following and followers, display texts, time strings, an image, and
 * follow statuses.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class HotUserDaoman implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id is a String here, while NewUserListDaoman declares an int id for a similar record.
	 */
	public String id;
	public String username;
	public String mobile;
	public String nickname;
	public int sex;
	public int article_count;
	public int magazine_count;
	public int subscribe_count;
	public int following_count;
	public int follower_count;
	/**
	 * Numeric status, whereas NewUserListDaoman stores status as a String.
	 */
	public int status;
	public String title_text;
	public String sex_text;
	public String description;
	public String create_time;
	public String change_time;
	public ImageDomain img_info;
	public int following_status;
	public int follower_status;
	public String follow_time;
	/**
	 * title is an int, separate from the String title_text.
	 */
	public int title;

	/**
	 * Prints most fields but omits title_text, following_status, follower_status, follow_time and
	 * title.
	 */
	@Override
	public String toString() {
		return "HotUserDaoman [id=" + id + ", username=" + username
				+ ", mobile=" + mobile + ", nickname=" + nickname + ", sex="
				+ sex + ", article_count=" + article_count
				+ ", magazine_count=" + magazine_count + ", subscribe_count="
				+ subscribe_count + ", following_count=" + following_count
				+ ", follower_count=" + follower_count + ", status=" + status
				+ ", sex_text=" + sex_text + ", description=" + description
				+ ", create_time=" + create_time + ", change_time="
				+ change_time + ", img_info=" + img_info + "]";
	}

}
