/*
 * Holds one entry of the special list on the find page: id, name, description and timestamps, plus
 * an image and an action as nested inner classes.
 */
package com.valneria.vkan.domain.find;

import java.io.Serializable;

/**
 * @Description: 发现页 - 专题列表
 */
public class NewSpecialListDomain implements Serializable {

    /**
     * The outer class declares no serialVersionUID, unlike its two inner classes, so its stream ID
     * is computed from the class shape.
     */
    public int id;
    public String name;
    public String describe;
    public String create_time;
    public String change_time;

    public NewSpecialImageDaoman img_info;
    public NewSpecialactionDaoman action;


    public class NewSpecialImageDaoman implements Serializable {

        private static final long serialVersionUID = 1L;

        public int file_id;
        public String src;

    }

    /**
     * Inner class holding method, rel and href as plain strings; nothing here checks or combines
     * them.
     */
    public class NewSpecialactionDaoman implements Serializable {

        private static final long serialVersionUID = 1L;

        public String method;
        public String rel;
        public String href;
    }

    /**
     * Prints the scalar fields only; img_info and action are not included.
     */
    @Override
    public String toString() {
        return "SpecialListDomain [id=" + id + ", name=" + name
                + ", describe=" + describe + ", create_time=" + create_time
                + ", change_time=" + change_time + "]";
    }


}
