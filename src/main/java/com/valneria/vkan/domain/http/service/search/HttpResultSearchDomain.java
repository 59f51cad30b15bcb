/*
 * Holds the parsed reply of a search request. The inherited result fields sit beside one data
 * block, which groups the matches by kind (magazines, articles, users, topics) and adds a
 * next-page action and an action list.
 */
package com.valneria.vkan.domain.http.service.search;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.find.SpecialDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @des 搜索结果
 */
public class HttpResultSearchDomain extends HttpResultDomain implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Has no initializer, so it stays null until assigned; every result list is reached through
	 * it.
	 */
	public DataDomain data;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing HttpResultSearchDomain and
	 * cannot be built without one.
	 */
	public class DataDomain implements Serializable {
		public List<MagazineDomain> magazine_list; // 杂志
		public List<ArticleDomain> article_list; // 文章
		public List<UserDomain> user_list; //用户
		public List<SpecialDomain> special_list; //话题

		/**
		 * A single paging action for the following page of results, separate from the actions list
		 * below.
		 */
		public ActionDomain next_page;
		public List<ActionDomain> actions; // 动作

		@Override
		public String toString() {
			// Prints only magazine_list, article_list and next_page; the user, topic and action
			// lists do not appear in the text.
			return "DataDomain [magazine_list=" + magazine_list
					+ ", article_list=" + article_list + ", next_page="
					+ next_page + "]";
		}

	}

	@Override
	public String toString() {
		return "HttpResultSearchResultDomain [data=" + data + "]";
	}

}
