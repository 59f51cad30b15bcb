package com.valneria.vkan.domain;

public class InfoCode {

    /**
     * 2010：缺少accesstoken验证串
     * 2011：登录过期
     * 2101：验证串错误
     * 2102：accesstoken验证串已过期
     * 6004：参数错误
     * 6005：timestamp格式错误
     * 6006：timestamp时间戳不合法
     * 6007：accesstoken值错误
     */

    /**
     * code : 2010
     * message : 缺少accesstoken验证串
     */
    public int code;
    /**
     * Server text for code, e.g. 6004 with a parameter error.
     */
    public String message;
}
