/*
 * Response model whose data.view_count_list gives, per article id, its view count, comment count
 * and read_pri value as strings.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.HttpResultDomain;

import java.io.Serializable;
import java.util.List;

public class ReadCountDomain extends HttpResultDomain {

    public Data data;


    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;
        public List<ViewCountList> view_count_list;

    }

    /**
     * One entry per article; all counts arrive as strings, not numbers.
     */
    public static class ViewCountList implements Serializable {

        private static final long serialVersionUID = 1L;
        public String comment_count;
        public String view_count;
        public String id;
        public String read_pri;


    }
}
