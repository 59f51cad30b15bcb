/*
 * A page of past contributions: article_list holds each submitted article with its column and
 * status, and next_page describes the following page.
 */
package com.valneria.vkan.ui.activitys.contribute.domain;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.util.List;

public class ContributeHistoryDataDomain {

    public ActionDomain next_page;
    public List<ArticleDomain> article_list;

    public static class ArticleDomain extends MultiItemEntity {

        public String id;
        public String column_id;
        public String title;
        public int img_status;
        public String url;
        public String source_article_id;
        public String status;
        public String create_time;
        public ColumnDomain column;
        public List<String> images;

        /**
         * The item type is the article's img_status, so articles with different image states map
         * to different view types.
         */
        @Override
        public int getItemType() {
            return img_status;
        }
    }
}
