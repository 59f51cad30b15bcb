/*
 * Flat record for one VK entry with an id, owner id, texts, integer counters, string timestamps
 * and image data. The image is given both as img_id and as an ImageDomain.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

public class HotVKDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户id
	 */
	public int user_id;

	/**
	 * VK描述
	 */
	public String description;

	/**
	 * Not documented. It is kept alongside article_count as a separate integer counter.
	 */
	public int magazine_count;

	/**
	 * VK id
	 */
	public int id;

	/**
	 * VK名称
	 */
	public String title;

	/**
	 * 文章数目
	 */
	public int article_count;

	/**
	 * 创建时间
	 */
	public String create_time;

	/**
	 * 预览图
	 */
	public int img_id;

	/**
	 * 修改时间
	 */
	public String change_time;

	/**
	 * 点赞数
	 */
	public int like_count;
	/**
	 * 订阅数
	 */
	public int subscribe_count;

	/**
	 * 分享数
	 */
	public int share_count;

	/**
	 * 浏览数
	 */
	public int view_count;

	/**
	 * 是否订阅
	 */
	public int is_subscribed;

	/**
	 * 更新时间
	 */
	public String update_time;
	/**
	 * VK预览图
	 */
	public ImageDomain img_info;

	/**
	 * Template references kept as plain ints. This class does nothing to resolve them.
	 */
	public int template_id;
	public int template_img_id;
}
