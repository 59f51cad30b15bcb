/*
 * Holds a list of column entries, each with its name, type, picture link and start and end colors,
 * all as strings.
 */
package com.valneria.vkan.domain.contribute;

import java.io.Serializable;
import java.util.List;

public class ColDomain {

    public List<ColList> list;

    public static class ColList implements Serializable{
        private static final long serialVersionUID = 1L;

        public String color_end;
        public String pic_url;
        public String color_start;
        public String type;
        public String column_name;
    }
}
