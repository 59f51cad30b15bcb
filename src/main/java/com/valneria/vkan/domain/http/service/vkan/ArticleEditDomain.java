/*
 * Models the reply used when editing an article: the article itself, a single channel, lists of
 * magazines, channels and labels, actions, and a link preview made of url, title and image, all
 * inside one data block.
 */
package com.valneria.vkan.domain.http.service.vkan;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleEditDomain extends HttpResultDomain
{
	private static final long serialVersionUID = 1L;

	public DataDomain data;

	/**
	 * Inner class; each instance requires an enclosing ArticleEditDomain and carries its own
	 * version id.
	 */
	public class DataDomain implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public List<MagazineDomain> magazine_list;
		public List<ChannelDomain> category_list;// 频道

		public ArticleDomain article;// 文章

		public List<ActionDomain> actions;// 动作

		public List<LabelDomain> label_list;

		/**
		 * Preview of a linked page, holding its address, title and image together.
		 */
		public Data url_content;

		/**
		 * A single channel held beside the category_list choices.
		 */
		public ChannelDomain category;

		/**
		 * Inner class of the inner DataDomain, so it can only exist inside a DataDomain.
		 */
		public class Data
		{
			public String url;

			public String title;

			public ImageDomain img_info;
		}

	}

}
