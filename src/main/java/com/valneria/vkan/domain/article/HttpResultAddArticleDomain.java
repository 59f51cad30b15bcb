/*
 * Response whose data describes one stored article: its ids, title, description, URL, view, share
 * and like counters, an is_like flag, the owning user_id, and time strings.
 */
package com.valneria.vkan.domain.article;

import com.zalvolor.app.sdk.domain.HttpResultDomain;

public class HttpResultAddArticleDomain extends HttpResultDomain {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * A non-static inner class, so each instance is tied to an enclosing response object.
	 */
	public class DataDomain {
		public int id;
		public int group_id;
		public int magazine_id;
		public String title;
		public String description;
		public String url;
		public int view_count;
		public int share_count;
		public int like_count;
		public int is_like;
		public int user_id;
		public String create_time;
		public String change_time;
	}

}
