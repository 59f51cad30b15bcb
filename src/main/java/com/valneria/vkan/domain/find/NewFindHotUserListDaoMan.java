/*
 * Serializable result with its own status fields instead of extending HttpResultDomain. Its data
 * holds a user_list of HotUserDaoman records, actions, and next_page for the following page.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class NewFindHotUserListDaoMan implements Serializable {

	private static final long serialVersionUID = 1L;
	public int sys_status;
	public int api_status;
	public String info;
	public long current_time;
	public HotUserListDaoman data;

	/**
	 * Inner class, so each instance needs an enclosing result.
	 */
	public class HotUserListDaoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public List<HotUserDaoman> user_list;
		public List<ActionDomain> actions;
		public ActionDomain next_page;

	}

}
