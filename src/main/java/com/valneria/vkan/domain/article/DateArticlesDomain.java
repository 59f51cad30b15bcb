/*
 * Groups the articles of one date string into a single list.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.home.ArticleDomain;

import java.util.List;

public class DateArticlesDomain {
	
	/** 日期 */
	public String date;
	
	/** 文章数组 */
	public List<ArticleDomain> article_list;
}
