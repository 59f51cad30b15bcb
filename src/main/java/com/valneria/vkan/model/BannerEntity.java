/*
 * Describes one banner, with click type, target id, link and image.
 */
package com.valneria.vkan.model;

public class BannerEntity {

    public String id;

    public String name;

    public String url; // url

    public String type; // 点击类型（1：url，2：专题，3：期刊，4：文章）

    public String content_id; // 专题/期刊/文章的ID

    public String img_id;

    public ImageInfoEntity img_info;

    public String create_time;

}
