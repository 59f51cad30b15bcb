/*
 * Models a paged list of followed users: the UserDomain list, related actions and a next_page
 * action.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.io.Serializable;
import java.util.List;

public class MyFollowDomain extends HttpResultDomain implements Serializable{

	/**
	 * Same fixed value as ProfileLikeDomain, which is harmless because each class's ID is compared
	 * only with its own serialized form.
	 */
	private static final long serialVersionUID = -8817050711589503596L;

	public DataDomain data;

	/**
	 * Declares no serialVersionUID, so its computed ID changes whenever its fields or methods
	 * change.
	 */
	public class DataDomain implements Serializable{
		public List<UserDomain> user_list;
		public List<ActionDomain> actions;
		public ActionDomain next_page;
		@Override
		public String toString() {
			return "DataDomain [user_list=" + user_list + ", actions=" + actions + ", next_page=" + next_page + "]";
		}
		
	}

	@Override
	public String toString() {
		return "MyFollowDomain [data=" + data + "]";
	}
}
