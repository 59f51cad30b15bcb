/*
 * Models the settings response: a data payload holding action entries and an int push value, both
 * printed by the nested toString.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 设置domain
 */
public class HttpResultSettingDomain extends HttpResultDomain 
		   implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;
	
	public class DataDomain implements Serializable{

		private static final long serialVersionUID = 1L;

		public List<ActionDomain> actions;
		/**
		 * A plain int, so it reads 0 when never set, and toString prints it as a number such as
		 * push=0 or push=1.
		 */
		public int push;
		
		@Override
		public String toString() {
			return "DataDomain [actions=" + actions + ", push=" + push + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}
	
}
