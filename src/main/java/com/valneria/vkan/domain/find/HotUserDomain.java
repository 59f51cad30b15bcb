/*
 * Serializable profile of a hot user: identity and contact fields, activity counters, int status
 * codes with text forms, image data and follow state.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

/** 达人数据 */
public class HotUserDomain  implements Serializable{
    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;
	
	/** 用户id */
	public String id;
	/** 用户名称 */
	public String username;
	/** 电话号码 */
	public String mobile;
	/**昵称*/
	public String nickname;
	/** 性别 */
	public int sex;
	/**
	 * Counts of articles, magazines, subscriptions, followings and followers; as ints they read 0
	 * until set.
	 */
	public int article_count;
	public int magazine_count;
	public int subscribe_count;
	public int following_count;
	public int follower_count;
	public int status;
	public int title;	
	public String sex_text;
	/**描述*/
	public String description;
	/**创建时间*/
	public String create_time;
	/**编辑时间*/
	public String change_time;
	/** 图片数据 */
	public ImageDomain img_info;
	/**标题名字*/
	public String title_text;
	/**订阅时间*/
	public String follow_time;
	/**订阅用户状态*/
	public int follower_status;
	/**关注用户状态*/
	public int following_status;

	/**
	 * Includes mobile but leaves out title, title_text, follow_time, follower_status and
	 * following_status.
	 */
	@Override
	public String toString() {
		return "HotUserDomain [id=" + id + ", username=" + username + ", mobile=" + mobile + ", nickname=" + nickname
				+ ", sex=" + sex + ", article_count=" + article_count + ", magazine_count=" + magazine_count
				+ ", subscribe_count=" + subscribe_count + ", following_count=" + following_count + ", follower_count="
				+ follower_count + ", status=" + status + ", sex_text=" + sex_text + ", description=" + description
				+ ", create_time=" + create_time + ", change_time=" + change_time + ", img_info=" + img_info + "]";
	}
	
	
	
}
