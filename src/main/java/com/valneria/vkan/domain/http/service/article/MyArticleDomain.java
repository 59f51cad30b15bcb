/*
 * Models a paged list of the user's articles, grouped by ArticleGroupDomain. Each group holds its
 * own article_list, and the payload also carries next_page and actions.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

public class MyArticleDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	public DataDomain data;
	
	public class DataDomain implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * ArticleGroupDomain is an inner class of MyArticleDomain, not of DataDomain, so each
		 * group must be built through a MyArticleDomain instance.
		 */
		public List<ArticleGroupDomain> list;
		public ActionDomain next_page;
		public List<ActionDomain> actions;
		@Override
		public String toString() {
			return "DataDomain [list=" + list + ", next_page=" + next_page + ", actions=" + actions + "]";
		}
		
	}
	
	public class ArticleGroupDomain implements Serializable{
		private static final long serialVersionUID = 1L;
		public int id;
		public String date;
		public String name;
		public int sort;
		public int article_count;
		public List<ArticleDomain> article_list;
		/**
		 * Starts false on construction and is not part of the group's toString.
		 */
		public boolean isopen=false;
		
		
		/**
		 * Prints only date and article_list, so id, name, sort, article_count and isopen never
		 * show up in log output.
		 */
		@Override
		public String toString() {
			return "ArticleGroupDomain [date=" + date + ", article_list=" + article_list + "]";
		}
		
		
		
	}

	@Override
	public String toString() {
		return "MyArticleDomain [data=" + data + "]";
	}

}
