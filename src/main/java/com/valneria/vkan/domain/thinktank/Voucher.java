package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.share.ShareDomain;

/**
 * One voucher code with its display colors, time unit and texts, active_time and dateline, a
 * status and a ShareDomain; every scalar here is a String.
 */
public class Voucher {
    public String id;
    public String code;
    public String time_unit;
    public String font_color;
    public String background_color;
    public String active_time;
    public String dateline;
    public ShareDomain share;
    public String time_text;
    public String bottom_text;
    public String code_status;
    public String create_time;
}
