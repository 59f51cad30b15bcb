/*
 * Member-center response: data pairs a UserDomain with a list of TitleDomain entries, each holding
 * an image, a link and two description lines.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.logo.UserDomain;

import java.util.List;

/**
 * 会员中心
 */
public class MemberResDomain {
    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;
    public Content data;

    public static class Content {
        public UserDomain user;
        public List<TitleDomain> list;
    }
}
