/*
 * Holds unread counts per message category; each int defaults to 0, so an unset count reads as
 * nothing unread.
 */
package com.valneria.vkan.domain.message;

import java.io.Serializable;

public class MsgDataDomain implements Serializable{
    private static final long serialVersionUID = 1L;
    public int comment; //评论未读数
    public int feedback ;//意见反馈未读数
    public int system_message;//系统消息未读数
    public int my_news;// 个人头条未读数
    public int friend_dynamic;//好友动态未读数
    public int order;//私信未读数

}
