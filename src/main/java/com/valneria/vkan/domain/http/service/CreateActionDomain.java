/*
 * Serializable response whose data carries a single ActionDomain.
 */
package com.valneria.vkan.domain.http.service;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;

public class CreateActionDomain extends HttpResultDomain  implements Serializable{
	/**
	 * @category 序列化
	 */
	private static final long serialVersionUID = 1L;
	
	/** 数据对象 */
	public DataDomain data;
	
	 
	
	@Override
	public String toString() {
		// Prints data through DataDomain.toString along with the inherited api_status and info.
		return "CreateActionDomain [data=" + data + ", api_status=" + api_status + ", info=" + info + "]";
	}


	/**
	 * Inner class, so each instance is tied to an enclosing CreateActionDomain.
	 */
	public class DataDomain implements Serializable{
		public ActionDomain action;

		@Override
		public String toString() {
			return "DataDomain [action=" + action + "]";
		}
		
	}
}
