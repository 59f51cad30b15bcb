/*
 * Wraps one channel page, holding ArticleDomain entries, AdDomain entries and a single next_page
 * action, in the inner DataDomain under data.
 */
package com.valneria.vkan.domain.http.service.home;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.AdDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultOtherChannelDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** article_list 数组 */
		public List<ArticleDomain> article_list;
		/** ad_list 数组 */
		public List<AdDomain> ad_list;
		/** next_page 对象 */
		public ActionDomain next_page;
		
		/**
		 * Prints ad_list before article_list, the reverse of the order they are declared in. All
		 * three fields appear in the output.
		 */
		@Override
		public String toString() {
			return "DataDomain [ad_list=" + ad_list + ", article_list="
					+ article_list + ", next_page=" + next_page + "]";
		}
		
	}
}
