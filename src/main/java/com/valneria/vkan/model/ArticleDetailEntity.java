/*
 * Describes one article, with ids, title, summary, normal and read-mode URLs, image, counters and
 * times.
 */
package com.valneria.vkan.model;

import java.io.Serializable;

public class ArticleDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String user_id;

    /**
     * Like the other ids and counters here, stored as text.
     */
    public String category_id;   //文章分类ID
    public String group_id;       //用户分组ID,默认

    public String magazine_id; // 期刊ID

    public String title;

    public String description;  //摘要

    public String url;  //文章地址
    public String read_mode_url; ///文章模式地址

    public String img_url;

    public String share_count;   //文章被分享次数

    public String view_count;  // 浏览级别

    public String recommend_count;

    public String like_count;

    public String author_recommend;

    public String create_time;

    public String change_time;

    /**
     * The only numeric field in this class.
     */
    public int read_pri;

}
