/*
 * Response whose content carries share settings and one url string, with the status fields
 * declared directly on this class.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.share.ShareDomain;

public class ThinkHomeResBean {

    public int api_status;
    public String info;
    public long current_time;
    public int sys_status;

    public Content data;

    public static class Content {
        public ShareDomain share;
        public String url;
    }
}
