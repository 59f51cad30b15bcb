/*
 * Holds one user's profile: name, a string id, fan and follow counts, type, follow status, a
 * description, actions and a head image.
 */
package com.valneria.vkan.domain.logo;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 返回所有的用户信息的实体
 */
public class UserInfoDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    /**
     * id is a String here, whereas the user types in the find package use int ids.
     */
    public String id;
    public int fans;
    public int follow;
    public String type;
    public String follow_status;
    public String desc;
    public List<ActionDomain> postAction;
    public ImageDomain head_img;

    /**
     * Prints postAction under the label "action", so log output does not match the field name.
     */
    @Override
    public String toString() {
        return "UserInfoDomain [name=" + name + ", id=" + id + ", fans=" + fans
                + ", follow=" + follow + ", type=" + type + ", follow_status="
                + follow_status + ", desc=" + desc + ", action=" + postAction
                + ", head_img=" + head_img + "]";
    }


}
