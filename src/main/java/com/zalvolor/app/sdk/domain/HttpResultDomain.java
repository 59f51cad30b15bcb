package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * The envelope every server answer shares: sys_status 1 means success, api_status flags
 * entry-level problems (not logged in, bad parameters), info holds the error message.
 */
public class HttpResultDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public int api_status;
	public int sys_status;
	public long current_time;
	public String info;

	@Override
	public String toString() {
		return "HttpResultDomain [api_status=" + api_status + ", sys_status=" + sys_status
				+ ", info=" + info + "]";
	}
}
