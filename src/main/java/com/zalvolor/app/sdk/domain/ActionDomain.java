package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * A server link of the old SDK: rel names the operation, href is the URL to call and method is
 * "GET" or "POST"; page_title is the title of the page the link opens.
 */
public class ActionDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public String rel;
	public String href;
	public String method;
	public String page_title;

	public ActionDomain() {
	}

	public ActionDomain(String rel, String href, String method, String page_title) {
		this.rel = rel;
		this.href = href;
		this.method = method;
		this.page_title = page_title;
	}

	@Override
	public String toString() {
		return "ActionDomain [rel=" + rel + ", href=" + href + ", method=" + method
				+ ", page_title=" + page_title + "]";
	}
}
