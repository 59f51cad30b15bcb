/*
 * Base HTTP result envelope with the two status codes, server time and error info; subclasses add
 * a typed data field.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

public class HttpResultDomain implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int api_status;//api_status 是否入口级别(app结束，未登录，参数等等)
	public int sys_status;// sys_status 是否详情区域错误
	public long current_time;
	public String info;//如果结果错误，返回的错误信息
	
	public HttpResultDomain(){}
	/**
	 * Sets only sys_status and info; api_status and current_time stay 0.
	 */
	public HttpResultDomain(int sys_status, String info){
		
		this.sys_status = sys_status;
		this.info = info;
		
	}
}
