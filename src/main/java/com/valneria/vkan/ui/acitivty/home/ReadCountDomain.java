/*
 * Response body listing, for each article id, its comment count, view count and read_pri as
 * strings, nested under Data alongside the inherited HttpResultDomain fields.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 描述：获取点赞评论数据接口
 */

public class ReadCountDomain extends HttpResultDomain {

	public Data data;

	public static class ViewCountList implements Serializable{
		private static final long serialVersionUID = 1L;

		public String id;//":"文章id",
		public String comment_count;//":"评论数"
		public String view_count;//":"阅读数"
		public String read_pri;

	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<ViewCountList> view_count_list;
	}

}
