/*
 * Describes one magazine, with owner, image and template ids, text, counters, times and cover
 * image.
 */
package com.valneria.vkan.model;

import java.io.Serializable;

/**
 * 期刊
 */
public class ArtMagazineEntity implements Serializable {

    public int id;
     // 期刊ID
    public int user_id; // 用户ID
    public int img_id;
    public String title;
    public String description;
    public int template_id;
    public int template_img_id;
    public int view_count;// 浏览数
    public int article_count; // 包含的文章数
    public int share_count;
    public int like_count;
    public int subscribe_count; // 订阅计数
    public int is_subscribed; // 是否有定阅，1为定阅，0为没定阅
    public String create_time;
    public String update_time;
    public String change_time;
    /**
     * Holds the cover's file id and URL.
     */
    public ImageInfoEntity img_info;
}
