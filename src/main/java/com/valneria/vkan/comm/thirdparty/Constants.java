/*
 * Three public static String fields, not final, so any code can reassign these shared settings at
 * runtime.
 */
package com.valneria.vkan.comm.thirdparty;

public class Constants {

	public static String MD5_KEY = "YOUR_MD5_KEY";
	public static String DES_KEY = "YOUR_DES_KEY_24_CHARS_XX";
	public static String WEINXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

}
