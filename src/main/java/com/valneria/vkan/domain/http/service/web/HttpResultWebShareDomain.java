/*
 * Wraps share information for a web page, holding ShareDomain directly as data with no extra data
 * block.
 */
package com.valneria.vkan.domain.http.service.web;

import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.share.ShareDomain;

import java.io.Serializable;

public class HttpResultWebShareDomain extends HttpResultDomain implements
		Serializable {

	private static final long serialVersionUID = 1L;
	public ShareDomain data;

	@Override
	public String toString() {
		return "HttpResultSearchDomain [data=" + data + "]";
	}

}
