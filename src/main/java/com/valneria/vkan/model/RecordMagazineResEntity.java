/*
 * Models a result of an article with its magazines: actions, the article and a magazine list.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class RecordMagazineResEntity  {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public Content  data;

    public static class Content{
        /**
         * 事先存在的操作，如编辑、删除。
         */
        public List<ActionDomain> actions;

      public Article article;
      public List<MagazineEntity> magazine_list;

        /**
         * Holds only the article's id and title.
         */
        public static class Article {
            public String id;

            public String title;
        }

    }

}
