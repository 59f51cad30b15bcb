/*
 * Profile payload: image info, nickname, sex, invite data, an AddressDetail, an IdMessage and
 * my_code.
 */
package com.valneria.vkan.domain;

import com.valneria.vkan.db.entity.AddressDetail;
import com.valneria.vkan.db.entity.IdMessage;

import java.util.ArrayList;

public class ProfileInfo {

    public ImgInfo img_info;
    public String  nickname;
    public int     sex;
    public InviteBean invite;
    public AddressDetail address;
    public IdMessage id_message;
    public String my_code;

    /**
     * Invite data: the inviter's nickname, an invite code, lines of explanation and max_count.
     */
    public static class InviteBean {
        public String inviter_nickname;
        public String invite_code;
        public ArrayList<String> explain;
        public int max_count;
    }
}
