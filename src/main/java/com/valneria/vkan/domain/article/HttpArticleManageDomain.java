/*
 * Plain bean with private fields and getters and setters for article groups, actions and a
 * next-page action. Unlike the other response classes here, it does not extend HttpResultDomain.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;

import java.util.List;

public class HttpArticleManageDomain {

	/**
	 * The unqualified ArticleGroupDomain resolves to a type in this package, not to the class
	 * nested inside MyArticleDomain.
	 */
	private List<ArticleGroupDomain> article_list;

	private List<ActionDomain> actions ;
	private ActionDomain next_page ;



	public List<ArticleGroupDomain> getArticle_list() {
		return article_list;
	}
	public void setArticle_list(List<ArticleGroupDomain> article_list) {
		this.article_list = article_list;
	}
	public List<ActionDomain> getActions() {
		return actions;
	}
	public void setActions(List<ActionDomain> actions) {
		this.actions = actions;
	}
	public ActionDomain getNext_page() {
		return next_page;
	}
	public void setNext_page(ActionDomain next_page) {
		this.next_page = next_page;
	}



}
