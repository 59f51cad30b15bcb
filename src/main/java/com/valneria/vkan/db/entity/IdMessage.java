package com.valneria.vkan.db.entity;

import java.io.Serializable;

/*
 * detail    | varchar(31) | NO   | 可能是 未绑定 手机号将会隐藏，显示要展开才能显示，这个是取后4我位的手机号，取出来了从中间替换成4个*
 * id_card   | varchar(20) | NO   | 身份证号（没有绑定为空）已隐藏。
 * is_verify | int         | NO   | 是否绑定：0:未绑定，1绑定
 * realname  | varchar(20) | NO   | 真实姓名（可能不存在）
 */

public class IdMessage implements Serializable {

	
	private static final long serialVersionUID = 1L;

	public String detail; // 可能是 未绑定 手机号将会隐藏，显示要展开才能显示，这个是取后4我位的手机号，取出来了从中间替换成4个* 
	
	public String id_card; // 身份证号（没有绑定为空）已隐藏。
	
	/**
	 * is_verify is a String, so compare it with "1", not the int 1.
	 */
	public String is_verify; // 是否绑定：0:未绑定，1绑定 
	
	public String realname;
	
	
}
