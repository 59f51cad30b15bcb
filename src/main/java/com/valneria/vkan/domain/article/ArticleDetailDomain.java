/*
 * Response shape for one article's detail page. Data is a Content that bundles the article, its
 * user and magazine, labels, comment count, share info, recommended articles, available actions,
 * and the source user and magazine with that magazine's count.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailDomain extends HttpResultDomain implements
        Serializable {

    private static final long serialVersionUID = 1L;



    /**
     * Content is a non-static inner class, so each instance holds a hidden reference to its
     * enclosing ArticleDetailDomain, and serializing a Content also serializes that outer object.
     */
    public class Content implements Serializable {

        private static final long serialVersionUID = 1L;


        public ArticleDomain article;


        public UserDomain user;


        public MagazineDomain magazine;


        public List<LabelDomain> label;


        /**
         * A primitive int, so it reads 0 when never assigned, and an absent count looks the same
         * as zero comments.
         */
        public int comment_count;


        public ShareDomain share;


        public List<ArticleDomain> recommend;


        public List<ActionDomain> actions;


        public UserDomain source_user;


        public MagazineDomain source_magazine;


        public int source_magazine_count;

    }

    public Content data;

}
