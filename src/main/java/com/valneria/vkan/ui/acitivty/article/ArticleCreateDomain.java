/*
 * Serializable response of an article-create call: the HttpResultDomain fields plus data.article,
 * which holds the created article's ids, text, link, timestamps and counters.
 */
package com.valneria.vkan.ui.acitivty.article;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

/**
 * 创建文章
 */
public class ArticleCreateDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds only the single article, without the actions, magazine list or link preview that
		 * the activity reads from its create-by-url response.
		 */
		public Article article;
	}

	public static class Article implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
		public int user_id;
		public int magazine_id;
		public int group_id;
		public int category_id;
		public String title;
		public String description;
		public String url;
		public String img_url;
		public String create_time;
		public String change_time;
		public int author_recommend;
		public int like_count;
		public int view_count;
		public int share_count;
		public int recommend_count;
		public int is_like;
	}
}
