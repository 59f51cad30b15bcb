/*
 * Grouped-list entry built either as a header from a flag and text, or as a row wrapping one
 * ArticleDomain.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.view.adapter.entity.SectionEntity;

public class ArticleGroupDomain extends SectionEntity<ArticleDomain> {
    public ArticleGroupDomain(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public ArticleGroupDomain(ArticleDomain listBean) {
        super(listBean);
    }
}
