/*
 * Calendar response whose data holds month groups, each a CalendarMonthEntity with its own day
 * list.
 */
package com.valneria.vkan.domain.thinktank;

import java.util.List;

public class ThinkCalendarEntity {
    public int api_status;

    public long current_time;

    public Content data;

    public String info;

    public int sys_status;

    public class Content{

        public List<CalendarMonthEntity> list;

    }
}
