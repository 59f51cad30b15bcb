/*
 * Special-topic detail response. Its data gives the topic's id, title, description,
 * ImageInfoEntity, status, sort order, creation time, share info and a list of actions.
 */
package com.valneria.vkan.domain.special;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.share.ShareDomain;

import java.util.List;

public class SpecialResEntity {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public Content data;

    public static class Content {
        public String id;
        public String title;
        public String description;
        public ImageInfoEntity img_info;
        /**
         * special_img_id and banner_img_id are int ids kept next to img_info, while id itself is a
         * String.
         */
        public int special_img_id;
        public int banner_img_id;
        public int status;
        public int sort;
        public String create_time;
        public ShareDomain share;
        public List<ActionDomain> actions;
    }
}
