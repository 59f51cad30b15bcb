/*
 * Models the profile page result as one DataDomain payload. It bundles the user, a new-message
 * count, a menu of magazine, article and subscribe entries, settings and message-group actions,
 * magazines, share data and next_page. ContentGroupDomain is nested in DataDomain, so building a
 * menu needs a DataDomain, which in turn needs a HttpResultProfileDomain.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.ContentDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpResultProfileDomain extends HttpResultDomain implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	public DataDomain data;
	
	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public  UserDomain user;
		/**
		 * Initialised to 1, not 0, so a DataDomain built with new and never filled in reports one
		 * new message.
		 */
		public 	int new_message_count=1;
		public 	ContentGroupDomain menu;
		/**
		 * Declared as ArrayList, unlike the List fields beside it, so any value assigned here must
		 * be an ArrayList.
		 */
		public ArrayList<ActionDomain> setting;
		public  List<ActionDomain> message_group;
		public List<MagazineDomain> magazine_list;
		public List<ActionDomain> actions;
		public 	ShareDomain share;
		public ActionDomain next_page;
		/**
		 * Omits new_message_count, actions, share and next_page from the printed form.
		 */
		@Override
		public String toString() {
			return "DataDomain [user=" + user + ", menu=" + menu + ", message_group=" + message_group + ", setting="
					+ setting + ", magazine_list=" + magazine_list + "]";
		}
		
		
		/**
		 * Declares no serialVersionUID, so Java computes one from the class shape and any change
		 * to its members alters it.
		 */
		public class ContentGroupDomain implements Serializable{
			public ContentDomain magazine;
			public ContentDomain article;
			public ContentDomain subscribe;
			@Override
			public String toString() {
				return "ContentGroupDomain [magazine=" + magazine + ", article=" + article + ", subscribe=" + subscribe
						+ "]";
			}
			
			
		}
	}

	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}


	
	
	
}
