/*
 * Models a label list result: status fields, info, time and labels.
 */
package com.valneria.vkan.model;

import com.valneria.vkan.domain.base.LabelDomain;

import java.util.List;

public class LabelResEntity  {

    public int sys_status;

    public int api_status;

    public String info;

    public long current_time;

    public Label data;


    public static class Label {
       public List<LabelDomain> label_list;
    }

}
