/*
 * Linked WeChat account, laid out exactly like AlipayInfoEntity, with the avatar given both as
 * img_url and as ImgInfo.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ImgInfo;

/**
 * 微信
 */
public class WechatInfoEntity {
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
