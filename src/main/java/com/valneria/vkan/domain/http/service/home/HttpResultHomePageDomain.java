/*
 * Wraps the home page payload, a category_list of ChannelDomain and a list of actions, in the
 * inner DataDomain under data.
 */
package com.valneria.vkan.domain.http.service.home;

import com.valneria.vkan.domain.channel.ChannelDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HttpResultHomePageDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** category_list数组 */
		public ArrayList<ChannelDomain> category_list;
		/** actions 数组 */
		public List<ActionDomain> actions;
		@Override
		public String toString() {
			return "DataDomain [category_list=" + category_list + ", actions="
					+ actions + "]";
		}
		
	}
	
}
