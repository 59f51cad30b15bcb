package com.valneria.vkan.domain.thinktank;

import java.util.List;

/**
 * Payment-page data: a balance held as a double, a background, an Address and the list of
 * ThinkAttrEntity options.
 */
public class ThinkPayResEntity {
    public int api_status;
    public String info;
    public int sys_status;
    public long current_time;
    public Content data;

    public static class Content {
        public double balance;
        public String background;
        public Address address;
        public List<ThinkAttrEntity> list;
    }

}
