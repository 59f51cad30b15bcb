/*
 * Response type for a column's article list: data carries the articles and the follow-up actions,
 * and both toString methods print the nesting down to each article.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 专栏文章列表请求
 * 
 */
public class HttpResVkanArticleDomain extends HttpResultDomain
{

    public DataDomain data;

    private static final long serialVersionUID = 1L;

    public HttpResVkanArticleDomain()
    {

    }

    /**
     * Non-static and serializable: serializing an instance also writes the enclosing
     * HttpResVkanArticleDomain it refers to.
     */
    public class DataDomain implements Serializable
    {

        private static final long       serialVersionUID = 1L;

        public List<ArticleDomain>      article_list;

        public List<ActionDomain> actions;

        /**
         * Prints both lists through List.toString, so each element's own toString appears; a
         * missing list prints as null.
         */
        @Override
        public String toString()
        {
            return "DataDomain [article_list=" + article_list + ", actions=" + actions + "]";
        }

    }

    /**
     * Prints data, the inherited sys_status, api_status, info and current_time, then
     * super.toString(), the runtime class and hashCode() in one line, so the same response repeats
     * its status fields in two forms.
     */
    @Override
    public String toString()
    {
        return "HttpResVkanArticleDomain [data=" + data + ", sys_status=" + sys_status + ", api_status=" + api_status + ", info=" + info + ", current_time=" + current_time + ", toString()=" + super.toString()
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + "]";
    }

}
