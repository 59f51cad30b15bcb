/*
 * Describes one comment: ids, text, manual reply, status, flags, counts, author, the user replied
 * to and a list of replies.
 */
package com.valneria.vkan.model;

import java.io.Serializable;
import java.util.List;

public class CommentsDomain  implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;  //评论id

	public String article_id; //文章id

	public String user_id; //用户id
	
	public String content; //评论内容

	public String reply; //人工回复

	/**
	 * Status values are listed in the Chinese note.
	 */
	public String status; //评论状态：0=正常，-1=删除，-50=负面内容已屏蔽

	public String create_time;

	public String delete_time;

	public String is_show; // 是否在精选评论中显示

	public String sub_comment_count; //子回复数目

	public String is_zan; //是否赞（1/0）

	public String like_count; //赞数目

	public User user; //评论用户

    public User user2; //要回复的用户

    /**
     * Reuses the reply type nested in ArticleCommentDomain.
     */
    public List<ArticleCommentDomain.SubCommentList> sub_comment_list;//子回复


}
