/*
 * Serializable record of one search result: a title, description, image and link URLs, owning
 * user, magazine and category ids, timestamps kept as text, and view, share, like and recommend
 * counts.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class SearchContent implements Serializable{

	private static final long serialVersionUID = 1L;

	public int id;
	
	public String title;
	
	public String description;
	
	public String img_url;
	
	public String url;
	
	public int user_id;
	
	public int magazine_id;
	
	public int category_id;
	
	public String create_time;
	
	public String change_time;
	
	public int group_id;
	
	public int view_count;
	
	public int share_count;
	
	public int like_count;
	
	public int recommend_count;
	
	public int author_recommend;
	
	public int is_like;

	
}
