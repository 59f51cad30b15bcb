/*
 * Article detail response: data holds the article plus its surroundings, namely recommended
 * articles, actions, source-magazine and comment counts, its magazine and user, the source user
 * and magazine, labels and share info. toString prints only data, and DataDomain has no toString
 * of its own, so logs show Object's default class-name-and-hash string.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 文章详情
 */
public class HttpResultArticleDetailDomain extends HttpResultDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    public DataDomain data;

    @Override
    public String toString() {
        return "HttpResultArticleDetailDomain [data=" + data + "]";
    }

    public class DataDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        public ArticleDomain article;
        public List<ArticleDomain> recommend;
        public List<ActionDomain> actions;
        public int source_magazine_count;
        public int comment_count;
        public MagazineDomain magazine;
        public UserDomain user;
        /**
         * magazine/user and source_magazine/source_user form two separate magazine-and-user pairs
         * of the same types, filled independently.
         */
        public UserDomain source_user;
        public MagazineDomain source_magazine;
        public List<LabelDomain> label;
        public ShareDomain share;
    }
}
