package com.valneria.vkan.ui.activitys.home.domain;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.magazine.MicroblogDetailRes;

import java.util.List;

/**
 * One page of recommended microblog articles (V30/Article/recommend). next_page, when present,
 * is the action of the following page; BaseRecycleViewFragment reads it by name.
 */
public class HomeRecommendData {
    public List<ListItem> list;
    public ActionDomain next_page;

    public static class ListItem {
        public String id;
        public String type;
        public String title;
        public ImgInfo img_info;
        public int view_count;
        public int comment_count;
        public int read_time;
        /** the magazine the article comes from */
        public MicroblogDetailRes.Source source;
    }
}
