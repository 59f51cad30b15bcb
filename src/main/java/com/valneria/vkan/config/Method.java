/*
 * Lists the two request methods a request can use, GET and POST.
 */
package com.valneria.vkan.config;

/**
 *	请求方法
 */
public enum Method {
	GET,
	POST
}
