/*
 * Holds the response to a category creation: the HttpResultDomain fields plus data.category, whose
 * string fields and image info reuse MyFriendsDomain's type; every level is Serializable.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.MyFriendsDomain;

import java.io.Serializable;

public class CreateCategoryDomain extends HttpResultDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	public Data data;

	public class Data implements Serializable  {
		private static final long serialVersionUID = 1L;
		public Category category;

	}
	/**
	 * Category is an inner class of the outer domain rather than of Data, although Data refers to
	 * it.
	 */
	public class Category implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String img_id;
		public String sort;
		public MyFriendsDomain.Data.Friend.ImgInfo img_info;
	}

}
