/*
 * Bundles a login profile (openid, unionid, nickname, image url, sex) and an optional type.
 */
package com.valneria.vkan.domain.profile;

/**
 * Login info domain
 */
public class LoginInfoDomain{
    public String openid;
    public String unionid;
    public String nickname;
    public String img_url;
    public String sex;
    public String type;


    /**
     * Leaves type null; use the six-argument form when the type must be set.
     */
    public LoginInfoDomain(String openid,String unionid,String nickname,String img_url,String sex){
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.img_url = img_url;
        this.sex = sex;
    }

    /**
     * Same as above, but also sets type.
     */
    public LoginInfoDomain(String openid,String unionid,String nickname,String img_url,String sex,String type){
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.img_url = img_url;
        this.sex = sex;
        this.type = type;
    }
}
