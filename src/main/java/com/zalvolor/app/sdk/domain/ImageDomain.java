package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * An image as the server sends it: src is its address, text/text2 its captions and action the
 * page it leads to when tapped.
 */
public class ImageDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String src;
	public String text;
	public String text2;
	public ActionDomain action;
	public int file_id = 0;

	@Override
	public String toString() {
		return "ImageDomain [id=" + id + ", src=" + src + ", text=" + text + ", action=" + action + "]";
	}
}
