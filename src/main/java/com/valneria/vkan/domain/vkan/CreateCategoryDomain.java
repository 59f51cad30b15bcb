/*
 * Holds the reply for creating a group. Each category group has an id, title, image, creation time
 * and its categories, and each category carries its own image and sort value; actions sit
 * alongside the groups. All four bean classes are inner classes, so each bean instance is tied to
 * a CreateCategoryDomain.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：创建分组返回实体类
 */
public class CreateCategoryDomain extends HttpResultDomain implements
        Serializable {
	private final long serialVersionUID = 1;
	public DataBean data;


    public class CategoryGroupListBean implements Serializable{
		private final long serialVersionUID = 1;
		public int id;
		public String title;
        public ImgInfoBean img_info;
        public List<CategoryListBean> category_list;
		/**
		 * Creation time is kept as a raw string.
		 */
		public String create_time;


    }

    /**
     * Used by both group and category entries; file_id is numeric and src is a string.
     */
    public class ImgInfoBean implements Serializable{
		private final long serialVersionUID = 1;

		public int file_id;
		public String src;

	}

    public class CategoryListBean implements Serializable{
		private final long serialVersionUID = 1;
		public int id;
		public String name;
		/**
		 * img_id sits beside img_info, and nothing in this class ties the two together.
		 */
		public int img_id;
		public ImgInfoBean img_info;
		/**
		 * Sort value for the categories; this class applies no ordering itself.
		 */
		public int sort;


    }

    /**
     * DataBean, unlike the other beans here, does not implement Serializable.
     */
    public class DataBean{
		public List<CategoryGroupListBean> category_group_list;

		public List<ActionDomain> actions;

    }

}
