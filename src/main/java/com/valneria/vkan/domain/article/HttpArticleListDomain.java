/*
 * Paged article list response: data holds one page of articles and a next_page action for fetching
 * the next page.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.util.List;

public class HttpArticleListDomain extends HttpResultDomain {

	public class Articles {


		public List<ArticleDomain> list ;


		/**
		 * The next page is described by an action object rather than a page number.
		 */
		public ActionDomain next_page;
	}

	public Articles data;
}
