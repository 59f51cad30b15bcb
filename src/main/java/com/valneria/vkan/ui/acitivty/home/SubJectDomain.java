/*
 * Holds the parsed result of a topic-list request. Its data carries the next-page action, a list
 * of actions and the topic entries, and each entry has counts, timestamps, image info and its own
 * action.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 专题
 */
public class SubJectDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public SubJectData data;

	/**
	 * These are non-static inner classes, so each instance needs an enclosing SubJectDomain
	 * instance.
	 */
	public class SubJectData implements Serializable {
		public ActionDomain next_page;
		public List<ActionDomain> actions;
		public List<SubJectListVkanDomain> special_list;
		private static final long serialVersionUID = 1L;

	}

	public class SubJectListVkanDomain implements Serializable {
		public int id;
		public String name;
		public String describe;
		public int is_subscribed;
		/**
		 * The counts and times are kept as strings and are not parsed here.
		 */
		public String subscribe_count;
		public String article_count;
		public String create_time;
		public String change_time;
		public ImgInfo img_info;
		public ActionDomain action;
		private static final long serialVersionUID = 1L;

	}

	public class ImgInfo implements Serializable {
		public final long serialVersionUID = 1L;
		public String src;
		public int file_id;
	}

}
