/*
 * Serializable response extending HttpResultDomain. Its data holds special_list entries, actions
 * and next_page; toString prints the inherited status fields together with data.
 */
package com.valneria.vkan.domain.find;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class NewFindSpecialListMianDoman extends HttpResultDomain implements
		Serializable {


	private static final long serialVersionUID = 1L;
	public NewFindMianListMianItemDoman data;

	
	
	/**
	 * data declares no toString of its own, so it prints as Object's default class name and hash,
	 * or as null.
	 */
	@Override
	public String toString() {
		return "NewFindSpecialListMianDoman [sys_status=" + sys_status
				+ ", api_status=" + api_status + ", info=" + info
				+ ", current_time=" + current_time + ", data=" + data + "]";
	}

	/**
	 * Non-static inner class; serializing it also writes the enclosing response.
	 */
	public class NewFindMianListMianItemDoman implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public List<NewSpecialMianListItemDaoman> special_list;
		public List<ActionDomain> actions;
		public ActionDomain next_page;
		
	}

	

	
}
