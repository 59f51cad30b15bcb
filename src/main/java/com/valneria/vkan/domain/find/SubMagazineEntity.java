/*
 * Serializable magazine record used in subscription lists; counts and the user and image ids are
 * ints, while times, type and the is_subscribed flag are strings, with image details in an
 * ImageDomain.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;

public class SubMagazineEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String description;
    public int user_id;
    public String create_time;
    public String update_time;
    public String change_time;
    public String type;
    public int view_count;
    public int share_count;
    public int like_count;
    public int subscribe_count;
    public int article_count;
    public String is_subscribed;
    public int img_id;
    public ImageDomain img_info;
}
