/*
 * Serializable entry in a special topic's list, linking special_id to article_id with a sort
 * position, titles and a committing user. It nests the full article (SpecialArticle), that
 * article's magazine and author, and a separate user profile type. Every nested class here is a
 * non-static inner class, so each instance keeps a hidden reference to its enclosing object, and
 * Java serialization writes that enclosing object along with it.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.http.service.home.HttpResultCategoryDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;

/**
 * 专题下面列表
 * 
 * 
 */
public class SpecialContentList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	public int special_id;

	public int article_id;

	public String title;

	public int sort;

	public int is_commit;

	public int img_id;

	public int commit_user_id;

	public String second_title;

	public String second_title_color;

	public SpecialArticle article;

	/**
	 * Typed as the User class nested inside SpecialArticle; creating one directly in code needs an
	 * existing SpecialArticle instance, as in article.new User().
	 */
	public SpecialArticle.User user;

	/**
	 * SpecialUserDaomain carries the same profile fields as SpecialArticle.User except img_info,
	 * so this user has no avatar image.
	 */
	public SpecialUserDaomain commit_user;

	/**
	 * Full article record embedded in a list entry, with its own counters, its action links, its
	 * author and the magazine it belongs to.
	 */
	public class SpecialArticle implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;

		public String title;

		public String description;

		public String url;

		public String img_url;

		public String create_time;

		public String change_time;

		public int category_id;

		public int group_id;

		public int view_count;

		public int share_count;

		public int like_count;

		public int recommend_count;

		public int author_recommend;

		public int user_id;

		public int magazine_id;

		public int is_like;

		public ActionDomain actions;

		public SpecialUserDaomain user;

		public Magazine magazine;

		/**
		 * The magazine refers to its cover only through img_id, not through an embedded image
		 * object.
		 */
		public class Magazine implements Serializable {

			private static final long serialVersionUID = 1L;

			public int id;

			public int user_id;

			public String title;

			public String description;

			public int template_id;

			public String create_time;

			public String change_time;

			public String update_time;

			public int view_count;

			public int share_count;

			public int like_count;

			public int subscribe_count;

			public int article_count;

			public int is_subscribed;

			public int img_id;
			
		}

		public class User implements Serializable {

			private static final long serialVersionUID = 1L;

			public int id;

			public String mobile;

			public String username;

			public String nickname;

			public int title;

			public String title_text;

			public int sex;

			public String sex_text;

			public String description;

			public int status;

			public String create_time;

			public String change_time;

			public int follower_count;

			public int following_count;

			public int magazine_count;

			public int subscribe_count;

			public int article_count;

			/**
			 * Avatar reuses the image type nested in HttpResultCategoryDomain.Article_list, so
			 * changing that type changes the shape of this field too.
			 */
			public HttpResultCategoryDomain.Article_list.ImgInfo img_info;

		}

	}

	public class SpecialUserDaomain implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id;

		public String mobile;

		public String username;

		public String nickname;

		public int title;

		public String title_text;

		public int sex;

		public String sex_text;

		public String description;

		public int status;

		public String create_time;

		public String change_time;

		public int follower_count;

		public int following_count;

		public int magazine_count;

		public int subscribe_count;

		public int article_count;

	}
}
