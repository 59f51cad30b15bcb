/*
 * Holds one article search result as public fields: counters, ids, timestamps as strings, links
 * and two int flags, with a fixed serialVersionUID and no methods.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class SearchDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String title;
	public String description;
	public String img_url;
	public int view_count;
	public int recommend_count;
	public int like_count;
	public int share_count;
	public String create_time;
	public String change_time;
	public String url;
	public int category_id;
	public int magazine_id;
	public int group_id;
	public int user_id;
	public int is_like;
	public int author_recommend;

}
