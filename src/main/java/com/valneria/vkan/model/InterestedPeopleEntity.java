/*
 * Response holder for a paged people list: status codes, server time, and data with a next-page
 * marker and PeopleEntity items.
 */
package com.valneria.vkan.model;

import java.util.List;

public class InterestedPeopleEntity {
    public int api_status;
    public int sys_status;
    public long current_time;
    public HotPeoples data;
    public static class HotPeoples{
        public NextPage next_page;
        public List<PeopleEntity> interested_peoples;
    }
}
