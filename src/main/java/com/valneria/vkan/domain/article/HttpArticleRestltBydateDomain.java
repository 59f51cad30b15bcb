/*
 * Response type extending HttpResultDomain. Its data holds date-grouped article lists, action and
 * menu links, a next_page action used to load the following page, and a user.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.List;

/**
 * Inherits the status fields, such as sys_status, api_status, info and current_time, from
 * HttpResultDomain.
 */
public class HttpArticleRestltBydateDomain extends HttpResultDomain {
	public DataDomain data;
	public class DataDomain{
		public List<DateArticlesDomain> list;
		public List<ActionDomain> actions;
		public List<ActionDomain> menu;
		public ActionDomain next_page;
		public UserDomain user;
	}
}
