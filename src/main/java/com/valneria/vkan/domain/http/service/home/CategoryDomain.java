/*
 * Category detail response: it extends HttpResultDomain and holds an article list, a next_page
 * action and further actions in data.
 */
package com.valneria.vkan.domain.http.service.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 频道列表 -> 分类详情接口 实体
 *
 */
public class CategoryDomain extends HttpResultDomain implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	/**
	 * Inner, serializable class: serializing it also writes the enclosing CategoryDomain, and
	 * creating one needs an outer instance.
	 */
	public class DataDomain implements Serializable{
		/**
		 * 序列化ID
		 */
		private static final long serialVersionUID = 1L;
		
		public List<ArticleDomain> article_list;
		public ActionDomain next_page;
		public List<ActionDomain> actions;
		
		/**
		 * The label reads CategoryDomain, but only the inner fields are printed; the outer class
		 * inherits whatever toString HttpResultDomain provides.
		 */
		@Override
		public String toString() {
			return "CategoryDomain [article_list=" + article_list
					+ ", next_page=" + next_page + ", actions=" + actions + "]";
		}
		
	}
	
}
