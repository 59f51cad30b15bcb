/*
 * Serializable reply under a comment, with its author, text, like count, visibility and deletion
 * markers; every scalar field, ids and counts included, is a string.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;

public class SubCommentList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id; //评论id
	
	public String user_id;
	
	public String reply; //回复对应标签
	
	public String like_count; //点赞数量
	
	public String content; //评论内容
	
	public String is_show; // 是否展示
	
	public String article_id; //文章id 
	
	public String create_time; //评论时间
	
	public String delete_time; //是否删除
	
	public String status; 
	
	public UserDomain user;

}
