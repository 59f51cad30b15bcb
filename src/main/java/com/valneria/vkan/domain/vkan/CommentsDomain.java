/*
 * Describes one comment with every scalar, including flags and counts such as like_count, held as
 * a String, so callers must parse numbers; user and user2 are UserDomain objects and
 * sub_comment_list holds nested SubCommentList entries.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.article.SubCommentList;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;
import java.util.List;

public class CommentsDomain implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public String create_time;
    public String delete_time;
    public String user_id;
    public String is_zan;
    public String article_id;
    public String content;
    public String status;
    public String like_count;
    public String sub_comment_count;
    public String is_show;
    public UserDomain user;
    public List<SubCommentList> sub_comment_list;
    public UserDomain user2;
    public String reply;
}
