/*
 * Serializable result with its own status fields. Its data bundles three lists together,
 * special_list, magazine_list and user_list, plus actions, and it has no next_page field, unlike
 * the single-list results.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class NewFindMianDoman implements Serializable {

	private static final long serialVersionUID = 1L;
	public int sys_status;
	public int api_status;
	public String info;
	public long current_time;
	public NewFindMianContentDoman data;

	/**
	 * Inner class whose element types come from this package.
	 */
	public class NewFindMianContentDoman implements Serializable {

		private static final long serialVersionUID = 1L;
		public List<NewSpecialListDaoman> special_list;
		public List<NewagazineListListDaoman> magazine_list;
		public List<NewUserListDaoman> user_list;
		public List<ActionDomain> actions;

	}

}
