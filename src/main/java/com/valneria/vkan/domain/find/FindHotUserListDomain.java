/*
 * Serializable response listing hot users. It extends no base class and declares its own
 * timestamp, status codes and info, while data holds actions, next_page and a user_list of
 * HotUserDomain.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class FindHotUserListDomain implements Serializable {
	/**
	 * @category 序列化
	 */
	private static final long serialVersionUID = 1L;
	
	/** 当前时间戳 */
	public long current_time;
	/** 客户端状态码 */
	public int api_status;
	/** 系统状态码 */
	public int sys_status;		
	/** 相关提示信息 */
	public String info;	
	
	/** 返回的数据 */
	public HotUserListDaoman data;
	
	/**
	 * Inner class, so each instance belongs to an enclosing response.
	 */
	public class HotUserListDaoman implements Serializable {
		private static final long serialVersionUID = 1L;

		public List<ActionDomain> actions;
		
		public ActionDomain next_page;
		
		public List<HotUserDomain> user_list;
	}
	
	
}
