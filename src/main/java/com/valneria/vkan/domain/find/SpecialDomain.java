/*
 * Flat record for a special topic. Its toString prints every field except user_id and view_count.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

public class SpecialDomain implements Serializable {


	/**
	 * Explicit so serialized instances survive field edits that keep this value.
	 */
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
	 * user_id and view_count are Strings, unlike the int counters above. Numeric use needs
	 * parsing, which fails on text that is not digits.
	 */
	public String user_id;
	public String view_count;
	@Override
	public String toString() {
		return "SpecialDomain [id=" + id + ", name=" + name + ", describe="
				+ describe + ", create_time=" + create_time + ", change_time="
				+ change_time + ", allow_commit=" + allow_commit
				+ ", is_subscribed=" + is_subscribed + ", article_count="
				+ article_count + ", subscribe_count=" + subscribe_count
				+ ", img_info=" + img_info + "]";
	}
	
}
