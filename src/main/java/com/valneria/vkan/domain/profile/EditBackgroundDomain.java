/*
 * Holds the result of editing a background: status fields, info text, a server time and a list of
 * candidate images.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ImageDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑背景
 */
public class EditBackgroundDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    public  String sys_status;
    public  String api_status;
    public  String info;
    public  long current_time;
    public DataDomain data;

    /**
     * Static nested, so it carries no reference to the outer result.
     */
    public static class DataDomain implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<ImageDomain> img_list;
    }

    @Override
    public String toString() {
        // data is appended through DataDomain's inherited Object.toString, so it shows a class
        // name and hash rather than the image list.
        return "EditBackgroundDomain{" +
                "sys_status='" + sys_status + '\'' +
                ", api_status='" + api_status + '\'' +
                ", info='" + info + '\'' +
                ", current_time=" + current_time +
                ", data=" + data +
                '}';
    }
}
