/*
 * Models the message-list response: a data payload that pairs one action with a list of messages,
 * and toString nests the payload's text inside the outer result's.
 */
package com.valneria.vkan.domain.http.service.profile;

import com.valneria.vkan.domain.profile.MessageDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表domain
 */
public class HttpResultMyMessageDomain extends HttpResultDomain 
		   implements Serializable{

	private static final long serialVersionUID = 1L;

	public DataDomain data;

	public class DataDomain implements Serializable{
		
		private static final long serialVersionUID = 1L;

		/**
		 * A single ActionDomain for the whole payload, not a list.
		 */
		public ActionDomain action;
		public List<MessageDomain> list;
		
		@Override
		public String toString() {
			return "DataDomain [action=" + action + ", list=" + list + "]";
		}
	}

	@Override
	public String toString() {
		return "HttpResultProfileDomain [data=" + data + "]";
	}
	
}
