/*
 * Models the system-message response: a Datadomain payload with one actions entry, a message list
 * and a next_page action. Each message is a SysmessageDomain carrying its text, ids, string times,
 * read status, an action and the sending user. Only SysmessageDomain declares a toString here;
 * this class and Datadomain declare none.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心系统消息Model
 *
 */
public class HttpResultSysMessageDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 6822753537150340783L;

	public Datadomain data;
	
	public class Datadomain implements Serializable{
		 private static final long serialVersionUID = 1L;
		 public ActionDomain actions;
		 public List<SysmessageDomain> message_list;
		 public ActionDomain next_page;
	}
	/**
	 * 返回系统消息list列表
	 */
	public class SysmessageDomain implements Serializable {
		private static final long serialVersionUID = 1L;

		/** 消息内容 */
		public String content;

		/** 操作内容 */
		public ActionDomain action;

		/** 更改时间 */
		public String change_time;

		/** 消息id */
		public String id;

		/** 内容id */
		public String content_id;

		/** 创建时间 */
		public String create_time;

		/** 消息类型 */
		public String type;

		/** 用户id */
		public String user_id;

		/** 是否已读 */
		public String status;
		
		/** 文章id */
		public String article_id;

		public UserDomain send_user;

		/** 显示时间 */
		public String date;

		@Override
		public String toString() {
			// Prints only some fields: id, article_id, send_user and date are left out of the
			// text.
			return "SysmessageDomain [content=" + content + ", action=" + action + ", change_time=" + change_time
					+ ", content_id=" + content_id + ", create_time=" + create_time + ", type=" + type + ", user_id="
					+ user_id + ", status=" + status  + "]";
		}

	}



}
