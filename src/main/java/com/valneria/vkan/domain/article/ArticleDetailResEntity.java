/*
 * HTTP result for the article detail screen: the article, share data, follow-up actions, comment
 * count, source column count and the columns listed with it.
 */
package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailResEntity extends HttpResultDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public Content data;

	/**
	 * Inner non-static class, so each instance keeps a reference to its enclosing result; both are
	 * declared Serializable.
	 */
	public class Content implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public List<ActionDomain> actions;
		
		public ShareDomain share;
		
		public ArticleDetailEntity article;

		/**
		 * Both counts here come as strings.
		 */
		public String comment_count;
		
		public String source_magazine_count;

        public List<MagazineEntity> magazine_list;
	}
	
}
