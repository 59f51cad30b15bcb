/*
 * Serializable image entry: two image addresses, two captions, an optional page action and an
 * archive id.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

public class ImageDomain implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String src;//图片缓存地址
	public String imageUrl;//图片缓存地址
	public String text;
	public String text2;
	public ActionDomain action; //跳页面相关数据
	public int file_id = 0;	//压缩包id, 默认为0, 小于0无效
}
