/*
 * Plain holder, not an HttpResultDomain, for magazine cards, action entries and the linked
 * url_content with its address, title and image.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.home.MagazineDomain;

import java.util.List;

public class CreateArticleDomain {
	
	/** 卡片列表数据 */
	public List<MagazineDomain> magazine_list;	
	
	/** 菜单项*/
	public List<ActionDomain> actions;
	
	/**链接内容*/
	public Data url_content;
	public class Data{
		
		/**文章地址链接*/
		public String url;
		
		/**文章标题*/
		public String title;
		
		/**文章图片*/
		public ImageDomain img_info;
	}
}
