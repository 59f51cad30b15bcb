/*
 * Label list response that declares its own status, info and time fields rather than inheriting
 * them; labels sit under data.label_list.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.vkan.LabelDomain;

import java.util.List;

/**
 * <p>标签列表数据返回的实例类</p>
 */

public class GetLabelResEntity {

    public int api_status;
    public int sys_status;
    public long current_time;
    public String info;

    public Label data;


    public static class Label {
        public List<LabelDomain> label_list;
    }

}
