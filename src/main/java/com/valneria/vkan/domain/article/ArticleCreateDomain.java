package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

public class ArticleCreateDomain extends HttpResultDomain {
    public ArticleContent data;

    /**
     * Static nested, so it exists without an enclosing ArticleCreateDomain.
     */
    public static class ArticleContent {
        public List<ArtMagazineEntity> magazine_list;
    }
}
