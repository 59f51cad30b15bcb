package com.valneria.vkan.ui.activitys.think.domain;

import java.util.List;

/**
 * V30/ZkColumn/getInfoPool: comment count and collect state of each article of an issue.
 */
public class CommentCount {

    public List<ListInfo> list;

    public static class ListInfo {
        public String article_id;
        public String comment_count;
        public Boolean is_include;
    }
}
