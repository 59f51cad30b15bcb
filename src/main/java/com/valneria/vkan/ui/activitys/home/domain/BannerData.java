/*
 * Plain data holder for a banner reply: a list of ad entries, each with ids, a name, a type, a url
 * and an image, plus the integer has_authority.
 */
package com.valneria.vkan.ui.activitys.home.domain;

import com.valneria.vkan.domain.ImgInfo;

import java.util.List;

public class BannerData {
    public List<AdList> ad_list;
    public int has_authority;

    public static class AdList {
        public String content_id;
        public String create_time;
        public String id;
        public String img_id;
        public ImgInfo img_info;
        public String name;
        public String type;
        public String url;
    }
}
