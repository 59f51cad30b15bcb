/*
 * Wraps a page of ArticleDomain items, menu actions and one next_page action, all in the inner
 * DataDomain under data.
 */
package com.valneria.vkan.domain.http.service.find;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultFindArticleDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	/** data 对象 */
	public DataDomain data;

	/**
	 * menu is a list, but next_page is a single ActionDomain. toString prints all three fields in
	 * the order they are declared.
	 */
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** article_list数组 */
		public List<ArticleDomain> article_list;
		/** menu数组 */
		public List<ActionDomain> menu;
		/** next_page 对象 */
		public ActionDomain next_page;
		@Override
		public String toString() {
			return "DataDomain [article_list=" + article_list + ", menu="
					+ menu + ", next_page=" + next_page + "]";
		}
	}
	
}
