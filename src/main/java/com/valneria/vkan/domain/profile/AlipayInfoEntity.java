/*
 * Describes a linked Alipay account with exactly the same fields as WechatInfoEntity; the ids and
 * the creation time are kept as Strings.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ImgInfo;

/**
 * 支付宝
 */
public class AlipayInfoEntity {
    public String id;
    public String user_id;
    public String type;
    public String img_url;
    public String nickname;
    public String openid;
    public String unionid;
    public String create_time;
    public ImgInfo img_info;
}
