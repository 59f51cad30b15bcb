/*
 * Describes a featured user, with nickname, title, avatar, weight score and article count.
 */
package com.valneria.vkan.model;

/**
 * 大神
 */
public class PeopleEntity  {

    public String id;

    public String  nickname; // 用户昵称

    public String title; // 用户标题

    public  String head_img;    //头像缩略图URL

    public  String sum_weight; //总权重得分

    public ImageInfoEntity img_info;

    public String  article_count; // 文章数

}
