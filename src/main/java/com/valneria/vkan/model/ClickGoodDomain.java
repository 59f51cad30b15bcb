/*
 * Models a comment like result, whose code says how it went and gives the liking user and the
 * total like count.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.HttpResultDomain;

/**
 * 评论点赞实体
 */
public class ClickGoodDomain extends HttpResultDomain {

	public Data data;
	
	public static class Data {
		public InfoCode info_code;
		
	}
	
	public static class InfoCode {
		/**
		 * The Chinese note lists code values 0 to 3.
		 */
		public int code; // 0=成功，1=参数错误，2=相关参数不存在，3=没记录不可取消赞
		public String message;
		public User user;
		public int like_count; // 当前总赞数
	}
}
