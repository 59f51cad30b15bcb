/*
 * Pre-edit article response: data bundles the article, the content parsed from a URL, actions, the
 * chosen category, and the lists of categories, labels and magazines to pick from.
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

/**
 * 文章预编辑实体
 *
 */
public class ArticleEditpreDomain extends HttpResultDomain{
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	
	public DataDomain data;
	
	public class DataDomain implements Serializable{
		/**
		 * 序列化ID
		 */
		private static final long serialVersionUID = 1L;
		public ArticleDomain article;
		/**
		 * url_content holds the URL, title and image as three separate fields, using the class
		 * nested two levels down.
		 */
		public DataDoamin url_content;
		public List<ActionDomain> actions;
		
		/**
		 * category holds one selected channel, while category_list holds the options; nothing here
		 * ties the two together.
		 */
		public ChannelDomain category;
		public List<ChannelDomain> category_list;
		
		public List<LabelDomain> label_list;
		public List<MagazineDomain> magazine_list;
		
		/**
		 * Nested inside DataDomain and not static, so an instance needs a DataDomain, which in
		 * turn needs an ArticleEditpreDomain.
		 */
		public  class DataDoamin{
			public String url;
			public String title;
			public ImageDomain img_info;
		}
	}
}
