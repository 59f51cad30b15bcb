/*
 * Wraps a recommended-channel payload in the inner DataDomain under data. It holds ad, magazine,
 * recommended magazine, article and special lists, an actions list and one next_page action.
 */
package com.valneria.vkan.domain.http.service.home;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.home.SpeacilDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.AdDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultRecmdChannelDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** ad_list数组 */
		public List<AdDomain> ad_list;
		/** magazine_list数组 */
		public List<MagazineDomain> magazine_list;
		/** recommend_list数组 */
		public List<MagazineDomain> recommend_list;
		/** article_list数组 */
		public List<ArticleDomain> article_list;
		/** recommend_special数组 */
		public List<SpeacilDomain> recommend_special;
		/** actions 数组 */
		public List<ActionDomain> actions;
		/** next_page 对象 */
		public ActionDomain next_page;
		/**
		 * Only magazine_list is printed. The other six fields never show up in this string.
		 */
		@Override
		public String toString() {
			return "DataDomain [magazine_list="
					+ magazine_list + "]";
		}
		
	}
	
}
