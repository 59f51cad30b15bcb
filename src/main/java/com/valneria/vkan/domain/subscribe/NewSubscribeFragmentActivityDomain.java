/*
 * Response type for the subscription screen that declares its own status fields, sys_status,
 * api_status, info and current_time, without extending HttpResultDomain. Its data bundles a url
 * block, a list of magazines and a list of actions.
 */
package com.valneria.vkan.domain.subscribe;

import com.zalvolor.app.sdk.domain.ActionDomain;

import java.io.Serializable;
import java.util.List;

public class NewSubscribeFragmentActivityDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public int sys_status;

    public int api_status;

    public String info;

    /**
     * Kept as a long so that large numeric values do not overflow an int.
     */
    public long current_time;

    public NewSubDataDomain data;




    /**
     * Non-static inner class: each instance keeps a reference to its enclosing response, and Java
     * serialization writes that reference along with it.
     */
    public class NewSubDataDomain implements Serializable {

        public UrlData url_content;

        public List<NewSubMagazineDomain> magazine_list;

        public List<ActionDomain> actions;

        @Override
        public String toString() {
            return "NewSubDataDomain{" +
                    "url_content=" + url_content +
                    ", magazine_list=" + magazine_list +
                    ", actions=" + actions +
                    '}';
        }
    }

    /**
     * Nests data's own toString, so the whole tree (url block, magazines, actions) prints in one
     * line.
     */
    @Override
    public String toString() {
        return "NewSubscribeFragmentActivityDomain{" +
                "sys_status=" + sys_status +
                ", api_status=" + api_status +
                ", info='" + info + '\'' +
                ", current_time=" + current_time +
                ", data=" + data +
                '}';
    }
}
