/*
 * Models a page of system messages. Datadomain holds a MessageDomain list, a next_page action and
 * one actions entry. Each MessageDomain describes one message by its content, action, sender, ids,
 * type, status and timestamps.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;
import java.util.List;

public class SysMessageDomain  extends HttpResultDomain implements Serializable{
	
	
	private static final long serialVersionUID = 6822753537150340783L;
	/**
	 * The payload type is spelled Datadomain, with a lowercase d, unlike the DataDomain of the
	 * other results.
	 */
	public Datadomain data;

	

	public class Datadomain implements Serializable{
		private static final long serialVersionUID = 1L;
		public ActionDomain next_page;
		public List<MessageDomain> message_list;
		/**
		 * A single ActionDomain despite the plural name.
		 */
		public ActionDomain actions;
	}
	
	/**
	 * Ids, type, status and times are all kept as strings, so no numeric or date parsing happens
	 * here.
	 */
	public class MessageDomain implements Serializable{
		private static final long serialVersionUID = 1L;
		public String content;
		public ActionDomain action;
		public String change_time;
		public String content_id;
		public String create_time;
		public String type;
		public String user_id;
		public String status;
		public UserDomain  send_user;
		public String article_id;
		public String id;
		
		/**
		 * Leaves send_user, article_id and id out of the printed form, and Datadomain declares no
		 * toString of its own.
		 */
		@Override
		public String toString() {
			return "MessageDomain [content=" + content + ", action=" + action + ", change_time=" + change_time
					+ ", content_id=" + content_id + ", create_time=" + create_time + ", type=" + type + ", user_id="
					+ user_id + ", status=" + status + "]";
		}
		
		
		
	}
}
