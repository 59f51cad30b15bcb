/*
 * Models the subscribed-magazines response: a data payload with a magazine list, action entries
 * and one next_page action, with nested toString methods so the outer text includes the payload's.
 */
package com.valneria.vkan.domain.http.service.subscribe;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心我的订阅
 */
public class HttpResultMySubscribeDomain extends HttpResultDomain 
		   implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	public class DataDomain implements Serializable{
		public List<MagazineDomain> magazine_list;
		public List<ActionDomain> actions;
		/**
		 * A single action, unlike the actions list above.
		 */
		public ActionDomain next_page;
		
		
		@Override
		public String toString() {
			return "DataDomain [magazine_list=" + magazine_list + ", actions="
					+ actions + ", next_page=" + next_page + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultSubscribeDomain [data=" + data + "]";
	}
	
}
