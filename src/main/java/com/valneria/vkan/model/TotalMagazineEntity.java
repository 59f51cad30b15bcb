/*
 * Models a magazine list result with a next-page link.
 */
package com.valneria.vkan.model;

import java.util.List;

public class TotalMagazineEntity {
    public int sys_status;
    public int api_status;
    public String info;
    public long current_time;
    public Content data;

    public static class Content {
        public NextPage next_page;
        public List<MagazineEntity> magazine_list;
    }
}
