/*
 * Models one recommended-channel page in a single DataDomain. It holds magazine and
 * recommended-magazine lists, specials, ads, articles, actions and a single next_page action.
 */
package com.valneria.vkan.domain.http.service.home;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.AdDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.home.SpeacialDomain;

import java.io.Serializable;
import java.util.List;

public class RecmdChannelDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	public DataDomain data;
	
	public class DataDomain implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<MagazineDomain> magazine_list;
		public List<MagazineDomain> recommend_list;
		public List<SpeacialDomain> recommend_special;
		/**
		 * A single ActionDomain, unlike the actions list beside it.
		 */
		public ActionDomain next_page;
		public List<ActionDomain> actions;
		public List<AdDomain> ad_list;
		public List<ArticleDomain> article_list;
		
		/**
		 * Prints only magazine_list, under the outer class name, so the other five lists and
		 * next_page never appear when this is logged.
		 */
		@Override
		public String toString() {
			return "RecmdChannelDomain [magazine_list=" + magazine_list + "]";
		}
		
	}

}
