/*
 * Serializable image reference: a cached image address and a static file id defaulting to 0.
 */
package com.valneria.vkan.domain;

import java.io.Serializable;

public class ImgInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String src;//图片缓存地址
	public int file_id = 0;//静态文件id
}
