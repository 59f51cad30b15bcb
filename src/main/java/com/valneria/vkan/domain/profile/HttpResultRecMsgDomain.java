/*
 * Response type for a received-messages list: data holds one page of items and the action for
 * fetching the next page. Each item links a user and an article, both as ids and as nested
 * objects.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.List;

public class HttpResultRecMsgDomain extends HttpResultDomain
{

    public DataDomain data;

    private static final long serialVersionUID = 1L;

    public HttpResultRecMsgDomain()
    {

    }

    public class DataDomain
    {
        public List<ListItemDomain> list;
        /**
         * Describes the request for the following page; null is possible when the response has
         * none.
         */
        public ActionDomain         next_page;

    }

    /**
     * Ids and create_time are kept as strings, exactly as they arrive, with no parsing.
     */
    public class ListItemDomain
    {
        public String        create_time;
        public String        user_id;
        public ArticleDomain article;
        public UserDomain    user;
        public String        article_id;
    }

}
