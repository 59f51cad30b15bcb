/*
 * Response whose data wraps a single CommentDomain, readable through the public field or through
 * getComment and setComment, which touch that same field.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;

public class HttpCommentAddDomain extends HttpResultDomain {

    private static final long serialVersionUID = 1L;

    /** 返回的数据 */
    public DataDomain data;

    public class DataDomain {
        /** 评论对象 */
        public CommentDomain comment;

        public CommentDomain getComment() {
            return comment;
        }

        public void setComment(CommentDomain comment) {
            this.comment = comment;
        }
    }
}
