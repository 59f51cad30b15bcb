/*
 * Generic response envelope with the server time, API and system status codes, an info message and
 * a payload of type T.
 */
package com.valneria.vkan.domain.base;

/**
 * 描述：接口数据格式
 */
public class ResultEntity<T> {

	public long current_time;

	public int api_status;

	public int sys_status;

	public String info;

	public T data;
}
