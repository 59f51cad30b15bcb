package com.zalvolor.app.sdk.domain;

import java.io.Serializable;

/**
 * One page of a slide show: an image shown for duration, with its text and its action.
 */
public class SlideDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;
	public ImageDomain image;
	public int duration;
	public String bref;
	public String src;
	public ActionDomain action;

	@Override
	public String toString() {
		return "SlideDomain [type=" + type + ", image=" + image + ", duration=" + duration
				+ ", bref=" + bref + ", src=" + src + ", action=" + action + "]";
	}
}
