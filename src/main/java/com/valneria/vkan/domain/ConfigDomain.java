package com.valneria.vkan.domain;

/**
 * Only huawei_login is mapped; an absent value leaves it at 0.
 */
public class ConfigDomain {

	/**
	 * 是否华为登陆相关--- 
	 * 请注意：
	 *     不带1和2是分渠道包的
	 *     1（普通显示华为登陆）
	 *     2（登陆过华为账号直接弹出框绑定手机，没有登录过正常显示华为登陆功能）
     */
    public int huawei_login;
    
}
