/*
 * Holds a channel page result whose data part gathers magazine lists, special topics, articles,
 * ads, a next_page action and an action list. Each collection is independent, and any of them may
 * be null.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.AdDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐频道
 */
public class RecmdChannelDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner, not static, so each instance needs an enclosing RecmdChannelDomain.
	 */
	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * VK列表
		 */
		public List<MagazineDomain> magazine_list;

		/**
		 * 推荐列表
		 */
		public List<MagazineDomain> recommend_list;

		/**
		 * 推荐专题
		 */
		public List<SpeacialDomain> recommend_special;

		/**
		 * 文章列表
		 */
		public List<ArticleDomain> article_list;

		/**
		 * 下一页
		 */
		public ActionDomain next_page;

		/**
		 * 广告列表
		 */
		public List<AdDomain> ad_list;

		/**
		 * 可操作的行为
		 */
		public List<ActionDomain> actions;

		@Override
		public String toString() {
			// Prints magazine_list only; the other six fields do not appear.
			return "RecmdChannelDomain [magazine_list=" + magazine_list + "]";
		}

	}
}
