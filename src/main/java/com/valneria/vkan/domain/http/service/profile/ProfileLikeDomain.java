/*
 * Models a paged list of liked articles: the ArticleDomain list and a next_page action.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

public class ProfileLikeDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = -8817050711589503596L;
	
	public DataDomain data;
	
	/**
	 * Non-static and without its own serialVersionUID, so serializing it also writes the enclosing
	 * ProfileLikeDomain and its ID is computed from its members.
	 */
	public class DataDomain implements Serializable{
		public List<ArticleDomain> article_list ;
		public ActionDomain  next_page;
		@Override
		public String toString() {
			return "DataDomain [article_list=" + article_list + ", next_page=" + next_page + "]";
		}
		
		
	}

	@Override
	public String toString() {
		return "ProfileLikeDomain [data=" + data + "]";
	}

}
