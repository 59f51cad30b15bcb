/*
 * Wraps a page of MagazineDomain items, menu and actions lists, and one next_page action, all in
 * the inner DataDomain under data.
 */
package com.valneria.vkan.domain.http.service.find;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultFindDomain extends HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** next_page 对象 */
		public ActionDomain next_page;
		/** actions 数组 */
		public List<ActionDomain> actions;
		/** magazine_list 数组 */
		public List<MagazineDomain> magazine_list;
		/** menu 数组 */
		public List<ActionDomain> menu;
		/**
		 * The actions list is left out, so output built from this string never shows it, even when
		 * it is filled.
		 */
		@Override
		public String toString() {
			return "DataDomain [magazine_list=" + magazine_list + ", menu="
					+ menu + ", next_page=" + next_page + "]";
		}
		
	}
	
}
