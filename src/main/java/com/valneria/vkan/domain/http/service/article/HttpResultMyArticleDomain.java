/*
 * Response for a user's articles grouped into ArticleGroupDomain entries, each with a date, id,
 * name, sort, its articles and an article count. data also carries a next_page action and other
 * actions. toString prints only data, which in turn prints each group.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultMyArticleDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultMyArticleDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<ArticleGroupDomain> list;
        public ActionDomain next_page;
        public List<ActionDomain> actions;

        @Override
        public String toString() {
            return "DataDomain [list=" + list + ", next_page=" + next_page + ", actions=" + actions + "]";
        }
    }

    public class ArticleGroupDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Starts false on construction; no code in this class changes it.
         */
        public boolean isopen = false;
        public String date;
        public int id;
        public String name;
        public int sort;
        public List<ArticleDomain> article_list;
        public int article_count;

        /**
         * Only date and article_list are printed; id, name, sort, article_count and isopen are
         * omitted.
         */
        @Override
        public String toString() {
            return "ArticleGroupDomain [date=" + date + ", article_list=" + article_list + "]";
        }
    }

}
