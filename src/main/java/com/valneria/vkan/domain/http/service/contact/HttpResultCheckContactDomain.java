/*
 * Holds a result whose payload, under data, is a list of ContactDomain entries and a list of
 * actions.
 */
package com.valneria.vkan.domain.http.service.contact;

import com.valneria.vkan.domain.contact.ContactDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultCheckContactDomain extends HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	/** data 对象 */
	public DataDomain data;

	/**
	 * Its own field is also named data, so the contacts are read as result.data.data.
	 */
	public class DataDomain implements Serializable {
		private static final long serialVersionUID = 1L;
		/** data数组 */
		public List<ContactDomain> data;
		/** actions 数组 */
		public List<ActionDomain> actions;
		@Override
		public String toString() {
			return "DataDomain [data=" + data + ", actions=" + actions + "]";
		}
	}
	
}
