/*
 * Serializable magazine record: view, subscribe and article counts and all timestamps are strings,
 * while like_count, share_count and status are ints; img_id sits beside a full ImageInfoEntity
 * img_info.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.find.ImageInfoEntity;

import java.io.Serializable;

public class Magazine implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String img_id;
	public String user_id;
	public String title;
	public String view_count;
	public String subscribe_count;
	public String description;
	public String contribute_time;
	public String create_time;
	public String update_time;
	public String change_time;
	public String article_count;
	public int like_count;
	public int share_count;
	public int status;
	public ImageInfoEntity img_info;
}
