/*
 * Serializable link holding a title, a url and image info.
 */
package com.valneria.vkan.domain.base;

import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class LinkDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	public String title;
	public String url;
	public ImageDomain img_info;

	/**
	 * The output prints title and img_info but leaves out url.
	 */
	@Override
	public String toString() {
		return "LinkDomain [title=" + title + ", img_info=" + img_info + "]";
	}

}
