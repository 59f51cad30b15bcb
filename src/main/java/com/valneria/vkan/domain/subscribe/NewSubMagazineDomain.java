/*
 * Serializable magazine entry for subscription lists, with counters, times as strings, template
 * and cover ids, the image object, columns and the subscription flag.
 */
package com.valneria.vkan.domain.subscribe;

import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

public class NewSubMagazineDomain implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	public String title;

	public int user_id;

	public int view_count;

	public int like_count;

	public int share_count;

	/**
	 * All three times are plain strings, taken unparsed.
	 */
	public String change_time;

	public String create_time;

	public String update_time;

	public String description;

	/**
	 * 使用的哪套模板id
	 */
	public int template_id;

	/**
	 * 模板的封面
	 */
	public int template_img_id;

	/**
	 * 杂志的封面图
	 */
	public int img_id;

	/**
	 * 订阅数
	 */
	public int subscribe_count;


	public ImageDomain img_info;

	/**
	 * May be null when the response omits columns.
	 */
	public List<VkanColumnDomain> category_list;

	public int article_count;
	/**
	 * is_subscribed == 1 订阅了 == 0 没有订阅
	 */
	public int is_subscribed;
}
