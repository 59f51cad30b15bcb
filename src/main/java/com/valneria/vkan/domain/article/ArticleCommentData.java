/*
 * Serializable page of comment data: one comment or a list of them, a comment count, users who
 * liked, follow-up actions and the next-page action.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.vkan.CommentsDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleCommentData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public ActionDomain next_page;
	
	public List<ActionDomain> actions;
	
	public CommentsDomain comment;
	
	/**
	 * The count arrives as text, not as a number.
	 */
	public String comment_count;
	
	public List<CommentsDomain> comment_list;

	public List<UserDomain> zan_user_list;
}
