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
}
