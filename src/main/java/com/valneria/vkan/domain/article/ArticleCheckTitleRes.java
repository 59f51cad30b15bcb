/*
 * HTTP result whose data payload carries only a title string.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;

public class ArticleCheckTitleRes extends HttpResultDomain {
    public Content data;

    public static class Content {
        public String title;

    }
}
