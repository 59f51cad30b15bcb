/*
 * Response holder for a paged magazine list: status codes, server time, and a data block with a
 * next-page marker and JournalEntity items.
 */
package com.valneria.vkan.model;

import java.util.List;

public class InterestedMagazineEntity{
    public int api_status;
    public int sys_status;
    public long current_time;
    public HotMagazines data;
    public static class HotMagazines {
         public NextPage next_page;
         public List<JournalEntity> interested_magazines;
    }
}
