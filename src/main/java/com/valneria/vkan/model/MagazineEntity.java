/*
 * Describes one magazine in lists and searches.
 */
package com.valneria.vkan.model;

/**
 * Extends ResultEntity so it can carry a view type.
 */
public class MagazineEntity extends ResultEntity {

    public String id;

    public String user_id;

    public String title;

    public String description;     //介绍

    public String img_id;

    public ImageInfoEntity img_info;

    public String article_count;    //文章数

    public   String  subscribe_count; // 订阅数

    public String view_count; // 浏览级别

    public String s_score;

    public String create_time;

    public   String  is_subscribed ;

}
