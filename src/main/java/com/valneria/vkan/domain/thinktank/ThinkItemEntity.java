package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ActionDomain;

/**
 * login and oType are Strings; compare them by value ("1", "0"), not with ==.
 */
public class ThinkItemEntity {

    /*

    title	String	标题
          text	String	内容
          login	String	是否必须登录 1必须
          action	Object	分享优惠券的复制文案内容
     */

    public String title;
    public String text;
    public String login;
    public String oType; // 0 正常显示/1 置顶
    public ActionDomain action;

}
