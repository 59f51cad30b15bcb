/*
 * Models the vkan detail response: a data payload with the magazine, its user, share data, actions
 * and several group lists. One list reuses the article group type nested in
 * HttpResultMyArticleDomain. The outer toString adds the inherited api_status and info fields.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.article.HttpResultMyArticleDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 看单详情domain
 */
public class HttpResultVkanDetailDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	@Override
	public String toString() {
		return "HttpResultVkanDetailDomain [data=" + data + ", api_status="
				+ api_status + ", info=" + info + "]";
	}

	public class DataDomain implements Serializable {
		public MagazineDomain magazine;
		public UserDomain user;
		public ShareDomain share;
		public List<ActionDomain> actions;
		public List<VkanColumnDomain> category_list;
	    public List<VkanColumnDomain> magazine_group;
		/**
		 * Elements are the nested ArticleGroupDomain type of another response class, so changes to
		 * that class reach this list.
		 */
		public List<HttpResultMyArticleDomain.ArticleGroupDomain> article_group;
		public List<VkanColumnDomain> group_list;

		@Override
		public String toString() {
			// Leaves out magazine_group, article_group and group_list, so those never appear in
			// the printed text.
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
