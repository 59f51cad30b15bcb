/*
 * Holds the reply for a vkan magazine detail page. It carries the magazine, a user, share info,
 * actions, three VkanColumnDomain lists and article groups reused from MyArticleDomain. The outer
 * toString adds the inherited api_status and info, while the inner one prints magazine, user,
 * share, actions and category_list.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.article.MyArticleDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;

import java.io.Serializable;
import java.util.List;

public class VkanDetailDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public DataDomain data;

	@Override
	public String toString() {
		return "VkanDetailDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
	}

	/**
	 * Inner class without a declared serialVersionUID, so the JVM derives one from the class
	 * shape.
	 */
	public class DataDomain implements Serializable {
		public MagazineDomain magazine;
		public UserDomain user;
		public ShareDomain share;
		public List<ActionDomain> actions;
		/**
		 * category_list, magazine_group and group_list share one element type; only the field name
		 * tells the lists apart.
		 */
		public List<VkanColumnDomain> category_list;
		public List<VkanColumnDomain> magazine_group;
		public List<VkanColumnDomain> group_list;
		/**
		 * The element type is MyArticleDomain's nested ArticleGroupDomain, so changes to that
		 * class change what this list holds.
		 */
		public List<MyArticleDomain.ArticleGroupDomain> article_group;

		@Override
		public String toString() {
			// Leaves magazine_group, group_list and article_group out of the text.
			return "DataDomain{" +
					"magazine=" + magazine +
					", user=" + user +
					", share=" + share +
					", actions=" + actions +
					", category_list=" + category_list +
					'}';
		}

	}

}
