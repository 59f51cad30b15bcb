/*
 * Describes one entry in a special topic's list: article and special ids, two titles with a colour
 * for the second, an image id, a sort key and a nested record of the submitting user.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

public class SpecialListDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;

	/**
	 * 文章id
	 */
	public int article_id;

	/**
	 * 副标题
	 */
	public String second_title;
	
	/**
	 * 副标题颜色
	 */
	public String second_title_color;
	
	/**
	 * 主标题
	 */
	public String title;

	/**
	 * 图片id
	 */
	public int img_id;

	/**
	 * Integer flag; its meaning is not shown here.
	 */
	public int is_commit;

	/**
	 * 专题id
	 */
	public int special_id;
	
	/**
	 * 投稿用户id
	 */
	public int commit_user_id;

	/**
	 * 排序
	 */
	public int sort;

	/**
	 * Nested user record linked to commit_user_id above; it may be null.
	 */
	public SpecialUserDaomain commit_user;
	
	/**
	 * Inner, not static, so each instance needs an enclosing SpecialListDomain.
	 */
	public class SpecialUserDaomain implements Serializable {

		private static final long serialVersionUID = 1L;
		public int id; 
		public int article_count; 
		public String change_time; 
		public String create_time; 
		public String description; 
		public int follower_count; 
		public int following_count; 
		public int magazine_count; 
		public String mobile; 
		public String nickname; 
		public int sex; 
		public String sex_text; 
		public int status; 
		public int subscribe_count; 
		/**
		 * title is an int code here, while title_text holds the matching text.
		 */
		public int title; 
		public String title_text; 
		public String username;
	}
}
