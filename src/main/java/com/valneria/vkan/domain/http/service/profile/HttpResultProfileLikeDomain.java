/*
 * Models the liked-articles response: a data payload with an article list and one next_page
 * action, and toString methods that nest so the outer text contains the payload's.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心收藏喜欢
 */
public class HttpResultProfileLikeDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = -8817050711589503596L;

	public DataDomain data;
	/**
	 * Each instance keeps a reference to its enclosing HttpResultProfileLikeDomain.
	 */
	public class DataDomain implements Serializable{
		public List<ArticleDomain> article_list;
		public ActionDomain next_page;
		
		@Override
		public String toString() {
			return "DataDomain [article_list=" + article_list + ", next_page="
					+ next_page + "]";
		}
	}
	@Override
	public String toString() {
		return "HttpResultProfileLikeDomain [data=" + data + "]";
	}
}
