/*
 * Response type for content fetched by date: it adds a data field to HttpResultDomain, and data
 * groups action lists, paging, a user and date-grouped article lists.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.util.List;

/**
 * 根据日期，获取相应日期的精华内容实体
 *
 */
public class ArticleBydateDomain extends HttpResultDomain{
	public DataDomain data;
	
	/**
	 * Non-static inner class, so each DataDomain keeps a hidden reference to an enclosing
	 * ArticleBydateDomain and needs one to be created.
	 */
	public class DataDomain{
		public List<ActionDomain> actions;
		public ActionDomain next_page;
		public UserDomain user;
		public List<ActionDomain> menu;
		public List<DateArticlesDomain> list;
	}

}
