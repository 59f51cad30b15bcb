/*
 * Holds a single comment, without the HTTP result fields around it.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.vkan.CommentsDomain;

public class ArticleCommentDataDomain {
    public CommentsDomain comment;
}
