/*
 * Response for a user's article list: data bundles a source magazine, menu actions, two article
 * lists, a next_page action for paging and further actions. ArticleGroupDomain pairs a date with a
 * list of articles.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpMyArticleDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    /**
     * Prints only data, without the inherited api_status and info.
     */
    @Override
    public String toString() {
        return "HttpResultMyArticleDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;
        public MagazineDomain source_magazine;
        public List<ActionDomain> menu;
        public List<ArticleDomain> list;
        public List<ArticleDomain> article_list;
        public ActionDomain next_page;
        public List<ActionDomain> actions;

        /**
         * Lists only list, next_page and actions; source_magazine, menu and article_list do not
         * appear in the output.
         */
        @Override
        public String toString() {
            return "DataDomain [list=" + list + ", next_page=" + next_page + ", actions=" + actions + "]";
        }
    }

    public class ArticleGroupDomain implements Serializable {
        private static final long serialVersionUID = 1L;

        public String date;
        public List<ArticleDomain> article_list;

        @Override
        public String toString() {
            return "ArticleGroupDomain [date=" + date + ", article_list=" + article_list + "]";
        }
    }

}
