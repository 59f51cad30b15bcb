/*
 * Standalone tip response: data holds the notice text, a button label, an operation code kept as a
 * string, and an action object.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ActionDomain;

public class ThinkCodeTipRes {

    public int api_status;
    public String info;
    public long current_time;
    public int sys_status;

    public Content data;

    public static class Content {
        /**
         * desc : 通知：[品牌]前方高能，有全额提现必领我的邀请码
         * button : 点击领取
         * operation : 1
         */


        public String desc;
        public String button;
        public String operation; // 1 领取/2代表关闭
        public ActionDomain action;
    }
}
