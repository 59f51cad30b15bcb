package com.valneria.vkan.comm.constant;

/**
 * RelConstants.getAction treats every value other than GET as POST.
 */
public enum Method {
	/** get请求 **/
	GET,

	/** post请求 **/
	POST
}
