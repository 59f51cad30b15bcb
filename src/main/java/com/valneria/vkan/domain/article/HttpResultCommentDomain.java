/*
 * Serializable response for a comment page: data carries the comments, the available actions and
 * next_page, the action that fetches the following page.
 */
package com.valneria.vkan.domain.article;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultCommentDomain extends HttpResultDomain implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * A non-static inner class, so serializing it also writes its enclosing response, which is
	 * itself Serializable.
	 */
	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 4269288799346068938L;

		public List<CommentDomain> comment_list;
		public List<ActionDomain> actions;
		public ActionDomain next_page;
	}

}
