/*
 * Response for publishing an article: data returns the article, link content, a channel list, a
 * magazine list and available actions. toString prints only data, not the inherited api_status and
 * info.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.base.LinkDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 发表文章
 */
public class HttpResultArticleEditDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultArticleDetailDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArticleDomain article;
        public LinkDomain url_content;
        public List<ChannelDomain> category_list;
        public List<MagazineDomain> magazine_list;
        public List<ActionDomain> actions;

        /**
         * article is left out of this output, so logs show only the link content, both lists and
         * the actions.
         */
        @Override
        public String toString() {
            return "DataDomain [url_content=" + url_content + ", category_list=" + category_list + ", magazine_list=" + magazine_list + ", actions=" + actions + "]";
        }
    }
}
