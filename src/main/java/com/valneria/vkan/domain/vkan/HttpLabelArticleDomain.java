package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.util.List;

public class HttpLabelArticleDomain {
	/**
	 * count is a string held apart from article_list, not derived from its size.
	 */
	public String count;
	public List<ArticleDomain> article_list;
	public ActionDomain next_page;

	/* The older screens' accessors */
	public List<ArticleDomain> getArticle_list() {
		return article_list;
	}

	public ActionDomain getNext_page() {
		return next_page;
	}

	/**
	 * count as a number; an absent count is 0.
	 */
	public int getCount() {
		return count == null ? 0 : Integer.parseInt(count);
	}
}
