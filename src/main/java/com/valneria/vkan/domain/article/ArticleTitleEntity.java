/*
 * HTTP result whose data.url_content holds a url and its title, shaped like the one in
 * ArticleCreateDomain.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;

public class ArticleTitleEntity extends HttpResultDomain {
    public Content data;

    public static class Content {
        public UrlContent url_content;

        public static class UrlContent {

            public String url;
            public String title;
        }
    }
}
