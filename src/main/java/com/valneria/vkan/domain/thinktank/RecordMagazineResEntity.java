/*
 * Standalone response that declares api_status, info, current_time and sys_status itself rather
 * than inheriting them. Its data holds one article's id and title, together with action and
 * magazine lists.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.MagazineEntity;

import java.util.List;

public class RecordMagazineResEntity {

    public int api_status;
    public String info;
    public long current_time;
    public int sys_status;
    public Content data;

    public static class Content {

        public Article article;
        public List<ActionDomain> actions;
        public List<MagazineEntity> magazine_list;

        public static class Article {
            /**
             * id : 22991
             * title : 2017.9.30 精心择取 世界 好景正须学步持竿
             */

            public String id;
            public String title;
        }
    }
}
