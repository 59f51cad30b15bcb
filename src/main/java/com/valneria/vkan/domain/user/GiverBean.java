/*
 * Holds one user's profile: numeric id, sex and status, text fields such as names and contact
 * details, and an ImgInfo image.
 */
package com.valneria.vkan.domain.user;

import com.valneria.vkan.domain.ImgInfo;

import java.io.Serializable;

/**
 * 赠送人信息
 */
public class GiverBean implements Cloneable,Serializable{
    private static final long serialVersionUID = 1L;
    public int id;//用户id
    public String username;//用户名
    public int sex;
    public int status;
    public String remark;
    public String email;
    public String mobile;
    public String change_time;
    public String create_time;
    public String description;
    public String nickname;
    public ImgInfo img_info;
    /**
     * Object.clone copies shallowly, so the clone shares one img_info instance.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
