/*
 * Holds feature switches as ints, where, per the field notes, 1 turns a feature on and 0 turns it
 * off; check_version governs background update checks.
 */
package com.valneria.vkan.domain.logo;

import java.io.Serializable;

/**
 * 配置的开关功能
 */
public class SwitchFunctionDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public int qq; // 1=开启，0=关闭
    public int weibo; //1=开启，0=关闭
    public int wechat; //1=开启，0=关闭
    public int alipay; //1=开启，0=关闭
    public int union_pay; //1=开启，0=关闭
    public int weixin_pay; //1=开启，0=关闭
    public int check_version; //1=开启后台检查版本更新，0=关闭
}
