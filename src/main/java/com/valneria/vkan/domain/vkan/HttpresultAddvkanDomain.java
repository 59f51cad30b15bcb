/*
 * Response type for adding a column where data is the MagazineDomain itself, with no wrapper
 * class.
 */
package com.valneria.vkan.domain.vkan;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

/**
 * 添加专栏返回数据解析实体
 * 
 */
public class HttpresultAddvkanDomain extends HttpResultDomain {

	private static final long serialVersionUID = 1L;

	public MagazineDomain data;

	public HttpresultAddvkanDomain() {

	}

}
