/*
 * Serializable record with an id, the owner's user_id, title and description, subscription,
 * article, view, share and like counts, image and template ids, time strings, an is_subscribed
 * flag and img_info.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class HotVKDaoman implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public int user_id;
	public String title;
	public String description;
	public int subscribe_count;
	public int article_count;
	public int magazine_count;

	public int view_count;
	public int share_count;
	public int like_count;
	/**
	 * img_id and img_info both refer to an image; nothing here keeps the two in step.
	 */
	public int img_id;
	public String create_time;
	public String change_time;
	public String update_time;
	public int template_id;
	public int template_img_id;
	/**
	 * An int flag rather than a boolean.
	 */
	public int is_subscribed;

	public ImageDomain img_info;

}
