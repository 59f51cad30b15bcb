/*
 * Models the response for the article-edit screen: a data payload with labels, the article, its
 * current category, a url_content block of url, title and image, the category and magazine lists,
 * and actions. No type in this file declares a toString.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑文章domain
 */
public class HttpResultArticleEditpreDomain extends HttpResultDomain {

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	public class DataDomain implements Serializable {

		private static final long serialVersionUID = 1L;
		public List<LabelDomain> label_list; // 标签
		public ArticleDomain article;
		public ChannelDomain category;
		/**
		 * Nested object of the DataDoamin type below, grouping url, title and img_info.
		 */
		public DataDoamin url_content;
		public List<ChannelDomain> category_list;// 返回频道类型
		public List<MagazineDomain> magazine_list;
		public List<ActionDomain> actions;

		public class DataDoamin {

			public String url;
			public String title;
			public ImageDomain img_info;
		}
	}
}
