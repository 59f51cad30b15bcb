/*
 * Response for a paged list of article records. Its data holds the next-page action and the list
 * items, and each item pairs an article and a user with their ids and a creation time.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.util.List;

public class RecMsgDomain extends HttpResultDomain{
	private static final long serialVersionUID = 1L;
	
	public  DataDomain data;
	
	public class DataDomain{
		public  ActionDomain next_page;
		public  List<ListItemDomain> list;		
	}
	
	public class ListItemDomain{
		public  String article_id;		
		public  String user_id;		
		public  ArticleDomain article;		
		public  UserDomain user;		
		public  String create_time;		
	}
}
