/*
 * Describes a recommended magazine, with counts, weight score, cover image and owner.
 */
package com.valneria.vkan.model;

/**
 * 期刊
 */
public class JournalEntity {
    public String id;

    public String  user_id;

    public String title; // 期刊标题

    public String description; // 期刊介绍

    public String  img_id;

    public ImageInfoEntity img_info;

    public String view_count; // 浏览计数

    public String article_count; // 包含的文章数

    public String subscribe_count; // 订阅计数

    public String sum_weight; //总权重得分

    public String create_time; // 创建时间

    public VisitorEntity  user; // 用户信息

    /**
     * Static nested, so it needs no outer instance.
     */
    public static class  VisitorEntity {

        public String id;

        public String nickname;

        public String title; // 用户标题

        public String head_img;

        public ImageInfoEntity img_info;

    }

}
