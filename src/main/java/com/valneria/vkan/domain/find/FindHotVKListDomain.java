/*
 * Holds a list response with its own status fields rather than extending HttpResultDomain. Its
 * data part holds HotVKDomain items, an action list and a next_page action.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class FindHotVKListDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public int api_status;

	public long current_time;

	public String info;

	public int sys_status;

	public HotVKListDamain data;

	public class HotVKListDamain implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 热门VK列表
		 */
		public List<HotVKDomain> magazine_list;

		public List<ActionDomain> actions;

		/**
		 * Action describing how to load the following page; may be null.
		 */
		public ActionDomain next_page;

	}

}
