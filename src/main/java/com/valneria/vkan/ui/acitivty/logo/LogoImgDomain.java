/*
 * Carries the logo-image response read in LogoActivity's HTTP_LOAD_LOGO case: status fields,
 * check_magazine and the logo's ImgInfo.
 */
package com.valneria.vkan.ui.acitivty.logo;

import com.valneria.vkan.domain.comm.ImgInfo;

public class LogoImgDomain {
    public int api_status;
    public int sys_status;
    public long current_time;
    public LogoContent data;

    public static class LogoContent {
        public int check_magazine;
        public ImgInfo img_info;
    }
}
