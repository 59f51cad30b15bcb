package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

/**
 * 专栏
 *
 */
public class MagazineDomain implements Serializable{

    /**
     * like_count is a string while the other counts are ints.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public String title;
    public String description;
    public String user_id;
    public String create_time;
    public String change_time;
    public int view_count;
    public String like_count;
    public int subscribe_count;
    public int article_count;
    public int hot_degree;
    public int is_subscribed;
    public ImageDomain img_info;
    /**
     * The only boolean; it is not part of the counts.
     */
    public boolean isSelected;
}
