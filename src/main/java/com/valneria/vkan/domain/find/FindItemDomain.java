/*
 * Holds a result whose data part bundles a SpecialDomain, related SpecialListDomain entries, a
 * next_page action, an action list, a ShareDomain and a list of UI Tabs.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.home.Tabs;

import java.io.Serializable;
import java.util.List;

public class FindItemDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public FindSpecialContentDoman data;

	/**
	 * Inner, not static, so each instance needs an enclosing FindItemDomain. It also ties this
	 * model to the ui package through Tabs.
	 */
	public class FindSpecialContentDoman implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 专题数据
		 */
		public SpecialDomain special;

		/**
		 * 相关专题列表
		 */
		public List<SpecialListDomain> list;

		/**
		 * 下一页网址数据
		 */
		public ActionDomain next_page;
		/**
		 * 专题相关操作列表
		 */
		public List<ActionDomain> actions;
		/**
		 * 专题分享
		 */
		public ShareDomain share;
		/**
		 * tabs列表
		 */
		public List<Tabs> tabs;
	}
}
