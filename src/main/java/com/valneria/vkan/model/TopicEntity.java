/*
 * Describes one special in search and discover lists, with counts and subscription state kept as
 * text.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.share.ShareDomain;

public class TopicEntity  extends ResultEntity {

    public String  id;

    public String name; // 专题名字

    public String describe; // 介绍

    public ImageInfoEntity img_info;

    public String list_img_id;

    public String img_id;

    public String article_count;

    public String subscribe_count;

    public ShareDomain share;

    public String is_subscribed; //是否定阅，1为定阅，0为没定阅

}
