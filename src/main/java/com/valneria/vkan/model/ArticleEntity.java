/*
 * Describes one article in search results; it extends ResultEntity, so it can carry a view type.
 */
package com.valneria.vkan.model;

public class ArticleEntity extends ResultEntity {

    public String id;

    public String category_id;

    public String user_id;

    public String magazine_id;

    public String title;

    public String description;

    public String view_count;

    public String img_url;

    public String url;

    public String create_time;


}
