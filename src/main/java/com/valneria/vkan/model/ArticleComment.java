/*
 * A result whose data holds a single comment.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class ArticleComment extends HttpResultDomain {
    public Data data;


    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public CommentsDomain comment; //评论详情


    }
}
