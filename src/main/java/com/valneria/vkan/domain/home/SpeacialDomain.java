/*
 * Flat record for a special topic that also carries an ActionDomain. Unlike find.SpecialDomain,
 * its counts are Strings and it has no toString override.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

public class SpeacialDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 专题id
	 */
	public int id;

	/**
	 * 订阅者数目
	 */
	public String subscribe_count;

	/**
	 * 文章数目
	 */
	public String article_count;

	/**
	 * 描述
	 */
	public String describe;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * 专题图片
	 */
	public ImageDomain img_info;

	/**
	 * 是否订阅
	 */
	public int is_subscribed;

	/**
	 * 操作动作
	 */
	public ActionDomain action;

	/**
	 * 创建时间
	 */
	public String create_time;

	/**
	 * 修改时间
	 */
	public String change_time;
}
