/*
 * Holds a paged article result: data carries Article_list entries, one next_page action and an
 * actions list. Each entry keeps its ids and most counts as strings, reuses Magazine and User from
 * SpecialContentList.SpecialArticle, and may nest LikeList items that carry ImgInfo. NextPage and
 * Actions share one method/rel/href shape, but DataDomain types its paging and actions fields as
 * ActionDomain.
 */
package com.valneria.vkan.domain.http.service.home;

import com.valneria.vkan.domain.find.SpecialContentList;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultCategoryDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** article_list数组 */
		public List<Article_list> article_list;
		/** next_page 对象 */
		public ActionDomain next_page;
		/** actions 数组 */
		public List<ActionDomain> actions;
		/**
		 * Entries in article_list print through their own toString.
		 */
		@Override
		public String toString() {
			return "DataDomain [article_list=" + article_list + ", next_page="
					+ next_page + ", actions=" + actions + "]";
		}
		
	}
	
	/**
	 * An inner class of the outer result, so each entry holds a reference to that result, and Java
	 * serialization of one entry writes the whole result.
	 */
	public class Article_list implements Serializable {
		private static final long serialVersionUID = 1L;
		public String _type;
		/** id */
		public String id;
		/** title */
		public String title;
		/** url */
		public String url;
		/** description */
		public String description;
		/** user_id */
		public String user_id;
		/** magazine_id */
		public String magazine_id;
		/** category_id */
		public String category_id;
		/** group_id */
		public String group_id;
		/** view_count */
		public String view_count;
		/** share_count */
		public String share_count;
		/** like_count */
		public String like_count;
		/**
		 * The only counter declared as int. The others are strings, so they must be parsed before
		 * arithmetic, and an absent value stays null, while this one defaults to 0.
		 */
		public int recommend_count;
		/** is_like */
		public String is_like;
		/** create_time */
		public String create_time;
		/** change_time */
		public String change_time;
		/** author_recommend */
		public String author_recommend;
		/** img_url */
		public String img_url;
		/** magazine */
		public SpecialContentList.SpecialArticle.Magazine magazine;
		/** user */
		public SpecialContentList.SpecialArticle.User user;
		/** list 数组 */
		public List<LikeList> list;
		/**
		 * The list field is left out, so nested LikeList entries never appear in this string.
		 */
		@Override
		public String toString() {
			return "Article_list [id=" + id + ", title=" + title + ", url="
					+ url + ", description=" + description + ", user_id="
					+ user_id + ", magazine_id=" + magazine_id
					+ ", category_id=" + category_id + ", group_id=" + group_id
					+ ", view_count=" + view_count + ", share_count="
					+ share_count + ", like_count=" + like_count
					+ ", recommend_count=" + recommend_count + ", is_like="
					+ is_like + ", create_time=" + create_time
					+ ", change_time=" + change_time + ", author_recommend="
					+ author_recommend + ", img_url=" + img_url
					+ ", magazine=" + magazine + ", user=" + user + ", _type="
					+ _type + "]";
		}
		
		/**
		 * An inner class of Article_list, so each instance needs an enclosing Article_list. id is
		 * an int while its counts stay strings. It has no toString.
		 */
		public class LikeList implements Serializable {
			private static final long serialVersionUID = 1L;
			/** id */
			public int id;
			/** title */
			public String title;
			/** description */
			public String description;
			/** img_id */
			public String img_id;
			/** template_id */
			public String template_id;
			/** template_img_id */
			public String template_img_id;
			/** user_id */
			public String user_id;
			/** subscribe_count */
			public String subscribe_count;
			/** article_count */
			public String article_count;
			/** share_count */
			public String share_count;
			/** view_count */
			public String view_count;
			/** like_count */
			public String like_count;
			/** is_subscribed */
			public String is_subscribed;
			/** create_time */
			public String create_time;
			/** update_time */
			public String update_time;
			/** change_time */
			public String change_time;
			/** img_info 对象*/
			public ImgInfo img_info;
		}
		
		/**
		 * Used by LikeList.img_info. Like LikeList, it needs an enclosing Article_list instance.
		 */
		public class ImgInfo implements Serializable {
			private static final long serialVersionUID = 1L;
			/** file_id */
			public String file_id;
			/** src */
			public String src;
		}
		
	}
	
	/**
	 * Has the same three string fields as Actions. Only the class name printed by toString
	 * differs.
	 */
	public class NextPage implements Serializable {
		private static final long serialVersionUID = 1L;
		/** method */
		public String method;
		/** rel */
		public String rel;
		/** href */
		public String href;
		@Override
		public String toString() {
			return "NextPage [method=" + method + ", rel=" + rel + ", href="
					+ href + "]";
		}
		
	}
	
	public class Actions implements Serializable {
		private static final long serialVersionUID = 1L;
		/** method */
		public String method;
		/** rel */
		public String rel;
		/** href */
		public String href;
		@Override
		public String toString() {
			return "Actions [method=" + method + ", rel=" + rel + ", href="
					+ href + "]";
		}
		
	}
	
}
