/*
 * Response listing the user's articles in groups. Data holds the groups, a next_page action and an
 * actions list. Each group carries a date, its articles, an id, a name, an article count, a sort
 * value and an isopen flag.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;

import java.io.Serializable;
import java.util.List;

public class MyArticleDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "MyArticleDomain [data=" + data + "]";
	}

	/**
	 * As non-static inner classes, DataDomain and ArticleGroupDomain each keep a reference to the
	 * outer MyArticleDomain and serialize it along with themselves.
	 */
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<ArticleGroupDomain> list;

		public ActionDomain next_page;
		public List<ActionDomain> actions;
		@Override
		public String toString() {
			return "DataDomain [list=" + list + ", next_page=" + next_page
				+ ", actions=" + actions + "]";
		}

	}

	public class ArticleGroupDomain implements Serializable {
		private static final long serialVersionUID = 1L;


		public String date;

		public List<ArticleDomain> article_list;

        public int id;
        public String name;
        public int article_count;
        public int sort;
        /**
         * Every new group starts closed. This toString prints only date and article_list, and
         * leaves out id, name, article_count, sort and isopen.
         */
        public boolean isopen = false;
		@Override
		public String toString() {
			return "ArticleGroupDomain [date=" + date
				+ ", article_list=" + article_list + "]";
		}

	}

	public DataDomain data;
}
