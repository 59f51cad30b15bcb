/*
 * Wraps a list of ThemeDomain entries in special_list, menu actions and one next_page action, all
 * in the inner DataDomain under data.
 */
package com.valneria.vkan.domain.http.service.find;

import com.valneria.vkan.domain.home.ThemeDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultThemeDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	/**
	 * Declares no toString, so printing it gives the default Object form, not its field values.
	 */
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** next_page 对象 */
		public ActionDomain next_page;

		/** special_list数组 */
		public List<ThemeDomain> special_list;
		/** menu数组 */
		public List<ActionDomain> menu;
	}
	
}
