/*
 * HTTP result whose data holds one comment.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.vkan.CommentsDomain;

import java.io.Serializable;

public class ArticleComment extends HttpResultDomain {
    public Data data;

    /**
     * Declared as an inner (non-static) class, so each instance keeps a reference to an enclosing
     * ArticleComment.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public CommentsDomain comment;
    }
}
