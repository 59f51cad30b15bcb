/*
 * Holds the server addresses for the HTTP layer as static fields; switchIp chooses between the
 * online and the test pair of host and API base.
 */
package com.valneria.vkan.business.html;

public class HttpServicePath {
	public final static boolean FLAG = true;
	public static String sHost ;
	public static String sBaseUrl ;
	/** 服务器选择页所选的启动地址（…/launch），由 IpSwitchUtil(s).SwitchIp 设置 */
	public static String MAIN;
	public static String COMPANY_HOST = "http://www.company.example/";//公司网站
	public final static String HostFind = "http://v20.tp.service.example/index.php";
	/**
	 * sHost and sBaseUrl stay null until this runs, and each call sets both together.
	 */
	public static void switchIp(boolean isOnline){
		if(isOnline){
			sHost = "http://v20.tp.service.example/index.php";
			sBaseUrl = "http://v20.service.example/api.php";
		}else{
			sHost = "http://test.tp.service.example/index.php";
			sBaseUrl = "http://test.service.example:6180/trunk/public/api.php";
		}
	}
}
