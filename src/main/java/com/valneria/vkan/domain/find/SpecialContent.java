/*
 * Serializable record of a special topic: its id, name, describe text, timestamps kept as strings,
 * flags and counters held as int, and a cover image as an ImageDomain, with a toString for
 * logging.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class SpecialContent implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	
	public String name;

	public String describe;

	public String create_time;

	public String change_time;

	public int allow_commit;

	public int is_subscribed;

	public int article_count;

	public int subscribe_count;

	public ImageDomain img_info;

	/**
	 * Prints every field in declaration order; img_info is rendered through ImageDomain's own
	 * toString, or as "null" when the field is null.
	 */
	@Override
	public String toString() {
		return "SpecialContent [id=" + id + ", name=" + name + ", describe=" + describe + ", create_time=" + create_time + ", change_time=" + change_time + ", allow_commit=" + allow_commit + ", is_subscribed=" + is_subscribed + ", article_count="
				+ article_count + ", subscribe_count=" + subscribe_count + ", img_info=" + img_info + "]";
	}
}
