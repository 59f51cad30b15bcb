package com.valneria.vkan.domain.comm;

import java.io.Serializable;

/**
 * file_id reads 0 and src reads null when they are never set.
 */
public class ImgInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * <pre>
	 *      ( 图片文件服务器的ID )
	 * </pre>
	 */
	public int file_id;
	/**
	 * <pre>
	 *      ( 图片的真实连接地址 )
	 * </pre>
	 */
	public String src;
}
