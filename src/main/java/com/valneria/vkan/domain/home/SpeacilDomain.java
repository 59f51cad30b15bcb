/*
 * Plain, non-Serializable record of a recommended special topic for the home screen; unlike
 * SpecialContent, subscribe_count and article_count are typed String, and it also carries an
 * ActionDomain.
 */
package com.valneria.vkan.domain.home;

import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;

/* 
 *首页推荐推荐专题
 * 
 */
public class SpeacilDomain {
	public int id;
	public String name;
	public String describe;
	public String create_time;
	public String change_time;
	public String subscribe_count;
	public int is_subscribed;
	public String article_count;
	public ImageDomain img_info;// 图片地址
	public ActionDomain action;

}
