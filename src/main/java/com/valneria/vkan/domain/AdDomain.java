/*
 * Serializable value object for one advertisement: its type, placement ids, content id, image,
 * url, status, sort order and the action it triggers.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

/**
 * 广告类
 */
public class AdDomain implements Serializable {
	public String id;
	public String type;
	public int space_type;
	public int space_id;
	public int content_id;
	public ImageDomain img_info;
	public String url;
	public int status;
	public int sort;
	public ActionDomain action;

	@Override
	public String toString() {
		// Concatenation calls toString on img_info and action, and prints "null" for any that are
		// unset.
		return "AdDomain [id=" + id + ", type=" + type + ", space_type="
				+ space_type + ", space_id=" + space_id + ", content_id="
				+ content_id + ", img_info=" + img_info + ", url=" + url
				+ ", status=" + status + ", sort=" + sort + ", action="
				+ action + "]";
	}
}
