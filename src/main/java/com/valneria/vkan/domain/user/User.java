/*
 * Serializable user record with public fields for id, usernames, title, status and head image,
 * plus an ImgInfo object.
 */
package com.valneria.vkan.domain.user;

import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String username;
    public String nickname;
    public String title;
    public String status;
    public String head_img;
    public ImgInfo img_info;

}
