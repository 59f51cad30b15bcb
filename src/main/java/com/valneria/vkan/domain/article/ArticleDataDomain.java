/*
 * Response whose data groups one page of content: menu and action lists, the user, articles
 * bucketed by date as DateArticlesDomain entries, and a next_page action.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.util.List;

/***
 * 文章数据分析
 */

public class ArticleDataDomain extends HttpResultDomain {
	
	public DataDomain data;
	
	public class DataDomain {
		
		/** 菜单项*/
		public List<ActionDomain> menu;
		/** actions*/
		public List<ActionDomain> actions;
		
		/** 用户数据 */
		public UserDomain user;
		/** 文章数据信息 */
		public List<DateArticlesDomain> list;
		
		public ActionDomain next_page;
	}

}
