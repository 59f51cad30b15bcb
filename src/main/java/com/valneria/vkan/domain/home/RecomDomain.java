/*
 * Serializable magazine recommendation for the home screen: id, an int-typed title, description,
 * text timestamps, cover image, template id, subscription flag and counts, with a toString for
 * logging.
 */
package com.valneria.vkan.domain.home;

import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

/* 
 *首页推荐杂志对象
 * 
 */
public class RecomDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int title;
	public String description;
	public String change_time;
	public String create_time;
	public ImageDomain img_info;
	public int template_id;
	public int is_subscribed;
	public int article_count;
	public int subscribe_count;
	public int like_count;
	public int share_count;

	/**
	 * Prints the fields in a different order from their declaration, with img_info last; any null
	 * field prints as "null".
	 */
	@Override
	public String toString() {
		return "RecomDomain [article_count=" + article_count + ", change_time=" + change_time + ", create_time=" + create_time + ", description=" + description + ", id=" + id + ", is_subscribed=" + is_subscribed + ", like_count=" + like_count
				+ ", share_count=" + share_count + ", subscribe_count=" + subscribe_count + ", template_id=" + template_id + ", title=" + title + ", img_info=" + img_info + "]";
	}

}
