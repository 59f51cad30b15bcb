/*
 * Same shape as GetLabelResEntity: its own status, info and time fields, and labels under
 * data.label_list.
 */
package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.vkan.LabelDomain;

import java.util.List;

/**
 * <p>发现话题选择标签的实体类</p>
 */

public class LabelResEntity {
    public int api_status;
    public int sys_status;
    public String info;
    public long current_time;

    public Label data;

    public static class Label {
        public List<LabelDomain> label_list;
    }
}
