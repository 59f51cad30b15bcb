/*
 * Serializable content card: an image, brief text, a link action, a title, counts, publish time, a
 * midnight brief and a type.
 */
package com.valneria.vkan.domain.base;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

import java.io.Serializable;

public class ImageBrefDomain implements Serializable{
	public ImageDomain image;// 图片
	public String bref;
	public ActionDomain link;
	public String title;
	/**
	 * Browse, comment and like counts are strings, so no numeric checks or arithmetic happen here.
	 */
	public String browseNum;
	public String commentNum;
	public String likeNum;
	public String pubTime;
	public String midnightBref; // 午夜简介
	public String type; // 类型
	@Override
	public String toString() {
		return "ImageBrefDomain [image=" + image + ", bref=" + bref + ", link="
				+ link + ", title=" + title + ", browseNum=" + browseNum
				+ ", commentNum=" + commentNum + ", likeNum=" + likeNum
				+ ", pubTime=" + pubTime + ", midnightBref=" + midnightBref
				+ ", type=" + type + "]";
	}

}
