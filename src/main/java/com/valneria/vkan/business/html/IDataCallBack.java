package com.valneria.vkan.business.html;

/**
 * The second int echoes the caller's what; result is a parsed domain, a message, or null.
 */
public interface IDataCallBack {
	
	/**
	 * @param status
	 *            网络请求返回的状态啊, 而不是接口返回的状态
	 * @param result
	 *            解析的信息
	 */
	void handleHttpResult(int status, int what, Object result);

}
