package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * A server link of the old SDK: rel names the operation, href is the URL to call and method is
 * "GET" or "POST"; page_title is the title of the page the link opens. It is the app's
 * ActionDomain under the SDK's name, so one action serves the calls of both.
 */
public class ActionDomain extends com.valneria.vkan.domain.ActionDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public ActionDomain() {
	}

	public ActionDomain(String rel, String href, String method, String page_title) {
		super(rel, href, method, page_title);
	}

	@Override
	public String toString() {
		return "ActionDomain [rel=" + rel + ", href=" + href + ", method=" + method
				+ ", page_title=" + page_title + "]";
	}
}
