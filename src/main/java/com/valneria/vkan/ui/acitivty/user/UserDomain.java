/*
 * Holds the parsed response of a user-list request. On top of the fields inherited from
 * HttpResultDomain, data carries the next-page action, the list of users and further actions. Each
 * UserList entry holds one user's profile, counts and follow states, with int codes such as sex
 * and title paired with their text forms.
 */
package com.valneria.vkan.ui.acitivty.user;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;

import java.io.Serializable;
import java.util.List;

public class UserDomain extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public Data data;
	
	public static class Data {
		public ActionDomain next_page;
		public List<UserList> user_list;
		public List<ActionDomain> actions;
		
		public static class UserList implements Serializable {
			public static final long serialVersionUID = 1L;
			public int id;
			public int sex;
			public int status;
			public int title;
			public int article_count;
			public int magazine_count;
			public int following_count;
			public int follower_count;
			public int subscribe_count;
			public int following_status;
			public int follower_status;
			public String create_time;
			public String change_time;
			public String mobile;
			public String username;
			public String nickname;
			public String follow_time;
			public String sex_text;
			public String title_text;
			public String description;
			public ImgInfo img_info;
		}
	}
}
