/*
 * Holds a result whose data is a single AccountDomain. toString prints it together with the
 * inherited api_status and info.
 */
package com.valneria.vkan.domain.http;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.logo.AccountDomain;

import java.io.Serializable;

public class HttpResultStringDomain extends HttpResultDomain implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible after field edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 返回用户相关数据
	 */
	public AccountDomain data;

	@Override
	public String toString() {
		return "HttpResultStringDomain [data=" + data + ", api_status="
				+ api_status + ", info=" + info + "]";
	}

}
