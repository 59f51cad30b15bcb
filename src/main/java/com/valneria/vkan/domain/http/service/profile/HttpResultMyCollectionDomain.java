/*
 * Models the collection-list response: inherited result fields plus a data payload of action
 * entries and collected items, and the outer toString embeds the payload's toString.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.profile.CollectionDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏domain
 */
public class HttpResultMyCollectionDomain extends HttpResultDomain 
		   implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	public class DataDomain implements Serializable{

		private static final long serialVersionUID = 1L;

		public List<ActionDomain> actions;
		public List<CollectionDomain> list;
		
		@Override
		public String toString() {
			// Null lists print as the word null, because string concatenation does not throw on
			// them.
			return "DataDomain [actions=" + actions + ", list=" + list + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}

}
