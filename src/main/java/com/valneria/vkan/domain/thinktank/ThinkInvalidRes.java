/*
 * Response listing entries in corruption_list, each giving an id, a thinktank_id and a file name,
 * alongside a max_number kept as a string.
 */
package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.HttpResultDomain;

import java.util.List;

public class ThinkInvalidRes extends HttpResultDomain {
    public Content data;

    public static class Content {
        public String max_number;
        public List<ThinkInvalidEntity> corruption_list;
    }

    public static class ThinkInvalidEntity {
        public String id;
        public String thinktank_id;
        public String file_name;
    }
}
