/*
 * Holds a result whose payload sits in an inner DataDomain reached through the public data field:
 * two ChannelDomain lists and a list of actions, all printed by its toString.
 */
package com.valneria.vkan.domain.http.service.channel;

import com.valneria.vkan.domain.channel.ChannelDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultChannelManagerDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing result, and
	 * Java serialization of it writes that result too.
	 */
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** my_category 数组 */
		public List<ChannelDomain> my_category;
		/** category 数组 */
		public List<ChannelDomain> category;
		/** actions 数组 */
		public List<ActionDomain> actions;
		@Override
		public String toString() {
			return "DataDomain [my_category=" + my_category + ", category="
					+ category + ", actions=" + actions + "]";
		}
		
	}
	
}
