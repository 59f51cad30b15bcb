/*
 * Holds one response page of topics: the inherited status fields, the action links, the
 * special_list rows and the next_page link, all Serializable. TopicListFragment reads special_list
 * for its rows, looks up subscribe links in actions and follows next_page for paging.
 */
package com.valneria.vkan.ui.acitivty.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 类: VkanTopicDomain <br/>
 * 描述: 杂志专辑. <br/>
 */
public class VkanTopicDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public Data data;

	public static class SpecialList implements Serializable {
		private static final long serialVersionUID = 1L;
		public int allow_commit;
		public String change_time;
		public String create_time;
		public String describe;
		public int id;
		public ImgInfo img_info;
		public String name;
		public int article_count;
		public int subscribe_count;
		public int view_count;
		public int user_id;
		/**
		 * TopicListFragment treats 1 as subscribed, and a value of 0 makes its toggle send a
		 * subscribe request.
		 */
		public int is_subscribed;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<ActionDomain> actions;

		public List<SpecialList> special_list;

		public ActionDomain next_page;
	}
}
