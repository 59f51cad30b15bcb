/*
 * Models a comment page result: actions, one comment, a comment list, a next-page link and the
 * users who liked it. SubCommentList describes one reply and is referenced from CommentsDomain.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleCommentDomain extends HttpResultDomain implements
        Serializable {

    private static final long serialVersionUID = 1L;

    public Data data;


    /**
     * Static nested, so it needs no outer instance.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<ActionDomain> actions; // 网页链接，包含发表评论

        public CommentsDomain comment;

        public List<CommentsDomain> comment_list; //评论列表

        public ActionDomain next_page;  //下一页

        public List<User>  zan_user_list;  //点赞用户



    }


    /**
     * Stores every field as a String, ids and counts included.
     */
    public static class SubCommentList  implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;

        public String article_id;
        public String user_id;
        public String content;
        public String reply;
        public String status;
        public String create_time;
        public String delete_time;
        public String is_show;
        public String like_count;

        public User user;
    }

}
