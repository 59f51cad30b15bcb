/*
 * Models the discover page result: actions, recommended and new specials, banners, and recommended
 * and new magazines.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class FindMainEntity {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public Content data;

    public static class Content {
        public List<ActionDomain> actions;    //包含搜索链接
        public List<TopicEntity> special_recommend;
        public List<TopicEntity> special_new;
        public List<BannerEntity> ad_list;
        /**
         * Recommended magazines use JournalEntity, while new ones use MagazineEntity.
         */
        public List<JournalEntity> magazine_recommend;
        public List<MagazineEntity> magazine_new;
    }

}
