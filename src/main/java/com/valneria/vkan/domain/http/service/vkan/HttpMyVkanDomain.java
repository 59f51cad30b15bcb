/*
 * Holds the reply for the user's own vkan page: the user profile, menu, message group and setting
 * actions, the magazines the user started, paging, a new-message count and actions.
 * ContentGroupDomain, nested inside the data block, groups magazine, article and subscribe content
 * entries. The data block's toString prints user, menu, message_group, setting and magazine_list.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.ContentDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpMyVkanDomain extends HttpResultDomain implements Serializable
{
	private static final long serialVersionUID = 1L;

	public DataDomain data;

	public class DataDomain implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public UserDomain user;// 用户信息

		public List<ActionDomain> menu;// 操作

		public List<ActionDomain> message_group;

		/**
		 * Typed as ArrayList rather than List, so only an ArrayList or a subclass can be assigned
		 * here.
		 */
		public ArrayList<ActionDomain> setting;// 设置

		public List<MagazineDomain> magazine_list;//我发起的vkan杂志

		public ActionDomain next_page;// 下一页

		/**
		 * Starts at 1 on construction rather than 0, so readers see 1 until a value is assigned.
		 */
		public int new_message_count = 1;// 消息数量

		public List<ActionDomain> actions;// 操作

		@Override
		public String toString()
		{
			// next_page, new_message_count and actions are not part of this text.
			return "DataDomain [user=" + user + ", menu=" + menu
					+ ", message_group=" + message_group + ", setting="
					+ setting + ", magazine_list=" + magazine_list + "]";
		}

		/**
		 * Inner class of the inner DataDomain, so an instance needs a DataDomain, which in turn
		 * needs an HttpMyVkanDomain.
		 */
		public class ContentGroupDomain implements Serializable
		{
			public ContentDomain magazine;
			public ContentDomain article;
			public ContentDomain subscribe;

			@Override
			public String toString()
			{
				return "ContentGroupDomain [magazine=" + magazine + ", article="
						+ article + ", subscribe=" + subscribe + "]";
			}

		}

	}

	@Override
	public String toString()
	{
		return "HttpResultProfileDomain [data=" + data + "]";
	}

}
