/*
 * Serializable startup response whose data bundles menu and action lists, SwitchFunctionDomain
 * settings for android and ios, a default avatar string, a launch ad image, a launch action and
 * the user agreement.
 */
package com.valneria.vkan.domain.http.service;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.logo.SwitchFunctionDomain;

import java.io.Serializable;
import java.util.List;

public class HttpResultStartDomain extends HttpResultDomain implements Serializable{
    /**
     * @category 序列化
     */
    private static final long serialVersionUID = 1L;
    /**数据*/
    public DataDomain data;

    @Override
    public String toString() {
        // Prints only data, not the inherited status fields.
        return "HttpResultStartDomain [data=" + data + "]";
    }
    public class DataDomain implements Serializable{

        /**
         * @category 序列化
         */
        private static final long serialVersionUID = 1L;
        public List<ActionDomain> menu;
        public List<ActionDomain> actions;
        public SwitchFunctionDomain android;
        public SwitchFunctionDomain ios;
        public String user_default_avatar;
        /**启动广告*/
        public ImageDomain launch_ads;
        /**
         * An ActionDomain, distinct from the launch_ads image above.
         */
        public ActionDomain launch;
        public String user_agreement;

        @Override
        public String toString() {
            // Lists every field except launch.
            return "DataDomain [menu=" + menu + ", actions=" + actions + ", android=" + android + ", ios=" + ios
                    + ", user_default_avatar=" + user_default_avatar + ", launch_ads=" + launch_ads + ", user_agreement="
                    + user_agreement + "]";
        }

    }

}
