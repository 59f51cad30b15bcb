/*
 * Parses the response of the initial load used for both creating and editing a magazine.
 * handleHttpResult checks the api_status inherited from HttpResultDomain and then reads data. data
 * carries the candidate cover images, the link actions searched later for the submit action, and
 * in edit mode the magazine being edited.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 创建微刊实体类
 */
public class CreateVkanDomain extends HttpResultDomain  implements Serializable{
    public Data data;

    public static class Data implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * initUi draws a random cover from this list; an empty list leaves no cover chosen.
         */
        public List<ImageDomain> img_info;
        public List<ActionDomain> actions;
        /**
         * Read only in edit mode, by setData.
         */
        public MagazineDomain magazine;
    }

    public static class MagazineDomain  implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String title;
        public String description;
        public String view_count;//总访问量
        public ImgInfo img_info;
        public String subscribe_count;
        public String article_count;
        public String create_time;
        public String user_id;
    }
}
