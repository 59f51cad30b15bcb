/*
 * Response wrapper whose content gives explanation lines as an ArrayList, plus a top description
 * and a fee status string.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.ArrayList;

public class ThinkCodeResult extends HttpResultDomain{

    public Content data;

    public static class Content {
        /**
         * top_desc :
         * explain : ["填写邀网号/8888=邀请码","填写邀网号/8887=恢复默认邀请码"]
         * fee_status : 1
         */
        public ArrayList<String> explain;
        public String top_desc;
        public String fee_status;
    }
}
