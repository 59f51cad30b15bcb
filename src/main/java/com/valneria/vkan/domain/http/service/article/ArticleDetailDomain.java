/*
 * Models the article detail response as the inherited HttpResultDomain fields plus a DataDomain
 * payload. The payload groups the article with its user and source user, magazines, labels,
 * counts, recommended articles, actions and share info.
 */
package com.valneria.vkan.domain.http.service.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailDomain extends HttpResultDomain  implements Serializable{

	private static final long serialVersionUID = 1L;
	public DataDomain data;

	/**
	 * Non-static inner class, so each DataDomain keeps a reference to its enclosing
	 * ArticleDetailDomain, and serializing it writes that object too.
	 */
	public class DataDomain implements Serializable{
		private static final long serialVersionUID = 1L;
		public UserDomain source_user;
		public UserDomain user;
		public MagazineDomain source_magazine;
		public MagazineDomain magazine;
		public List<LabelDomain> label;
		public int source_magazine_count;
		public int comment_count;
		public ArticleDomain article;
		public List<ArticleDomain> recommend;
		public List<ActionDomain> actions;
		public ShareDomain share;
	}

	/**
	 * DataDomain declares no toString, so this prints data as its class name and hash code, or
	 * null when unset.
	 */
	@Override
	public String toString() {
		return "ArticleDetailDomain [data=" + data + "]";
	}

}
