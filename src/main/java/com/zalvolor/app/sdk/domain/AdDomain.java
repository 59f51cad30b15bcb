package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * An advertisement slot entry: its image and the action a tap on it starts.
 */
public class AdDomain implements Serializable {

	private static final long serialVersionUID = 1L;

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
		return "AdDomain [id=" + id + ", type=" + type + ", img_info=" + img_info + ", url=" + url
				+ ", action=" + action + "]";
	}
}
