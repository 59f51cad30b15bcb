/*
 * Serializable article detail as the server returns it, with every field held as a string.
 */
package com.valneria.vkan.domain.article;

import java.io.Serializable;

public class ArticleDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Counts and ids are strings here, so callers must parse them before doing arithmetic;
     * ArticleReleaseEntity.Article holds most of the same fields as ints.
     */
    public String id;
    public String user_id;
    public String create_time;
    public String read_mode_url;
    public String url;
    public String share_count;
    public String view_count;
    public String like_count;
    public String recommend_count;
    public String title;
    public String is_preread;//0表示预览 1表示已购买
    public String read_pri; // 1表示可展示免费阅读按钮，0表不展示
    public String description;
    public String img_url;
    public String change_time;
    public String category_id;
    public String magazine_id;
    public String group_id;
    public String author_recommend;//作者推荐语
}
