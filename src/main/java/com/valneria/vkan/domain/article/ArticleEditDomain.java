/*
 * HTTP result for editing an article: the stored article detail, its title, description, column
 * and id as strings, the columns to choose from, labels and follow-up actions.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.LabelDomain;

import java.util.List;

public class ArticleEditDomain extends HttpResultDomain {
    private static final long serialVersionUID = 1L;
    public ArticleContent data;

    public static class ArticleContent {
        public List<ArtMagazineEntity> magazine_list;
        public ArticleEditDetailDomain article;
        public String title; //文章标题
        public String description; //文章简介
        public String magazine; //专栏
        /**
         * Held as a string, while article.id is an int.
         */
        public String id ; // 文章id
        public List<ActionDomain> actions;
        public List<LabelDomain> label_list; //标签列表
    }
}
