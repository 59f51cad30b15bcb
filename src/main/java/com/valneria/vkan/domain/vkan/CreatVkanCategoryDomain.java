/*
 * Response holding category groups. Its data lists actions and groups; each group has an id,
 * title, creation time, image and a list of categories, and each category has an id, name, sort
 * value and its own image info.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class CreatVkanCategoryDomain extends HttpResultDomain implements Serializable{
    private final long serialVersionUID=1;

    public DataBean data;

    public class DataBean {
        public List<ActionDomain> actions;
        public List<CategoryGroupListBean> category_group_list;

    }

    public class CategoryGroupListBean implements Serializable {
        private final long serialVersionUID=1;

        public String create_time;
        public int id;
        public ImgInfoBean img_info;
        public String title;
        public List<CategoryListBean> category_list;
    }

    public class CategoryListBean implements Serializable {
        private final long serialVersionUID=1;

        public int id;
        /**
         * img_id is stored beside img_info, and nothing here ties the two together.
         */
        public int img_id;
        public ImgInfoBean img_info;
        public String name;
        public int sort;
    }
    public class ImgInfoBean implements Serializable {
        private final long serialVersionUID=1;

        public int file_id;
        public String src;
    }
}
