/*
 * Holds a saved magazine as returned after a successful create or edit. handleHttpResult copies
 * some fields into the result Bundle, using String.valueOf for the numeric ones, and also passes
 * the whole object as a Serializable extra and as an EventBus event.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;

public class Magazine implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form stable when the object travels in an
     * Intent extra.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public int status;
    public int is_subscribed;// 是否订阅，1为订阅，0位没有订阅
    public String title;
    public String img_id;
    public String description;
    public int like_count;
    public ImgInfo img_info;
    public String view_count;
    public String user_id;
    public String create_time;
    public String change_time;//修改日期
    public String contribute_time;//投稿日期
    public String list_img_id;
    public String template_img_id;//模板背景图id
    public String update_time;//文章添加或编辑时间
    public String article_count;
    public int share_count;
    public String subscribe_count;


}
