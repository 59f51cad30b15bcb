/*
 * Models the followed-users response: a data payload with the user list, action entries and a
 * single next_page action, printed through nested toString calls.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心我的关注
 */
public class HttpResultMyFollowDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = -8817050711589503596L;

	public DataDomain data;
	/**
	 * Inner class, so it can only be created through an enclosing HttpResultMyFollowDomain
	 * instance.
	 */
	public class DataDomain implements Serializable{
		public List<UserDomain> user_list;
		public List<ActionDomain> actions;
		/**
		 * Held as one action, not as a list like actions.
		 */
		public ActionDomain next_page;
		
		@Override
		public String toString() {
			return "DataDomain [user_list=" + user_list + ", actions=" + actions
					+ ", next_page=" + next_page + "]";
		}
	}
	@Override
	public String toString() {
		return "HttpResultMyFollowDomain [data=" + data + "]";
	}
}
