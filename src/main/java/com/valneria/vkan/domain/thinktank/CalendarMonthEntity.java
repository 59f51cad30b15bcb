package com.valneria.vkan.domain.thinktank;

import java.util.List;

/**
 * Groups one month of calendar entries; month and has_buy are text.
 */
public class CalendarMonthEntity {

    /*

        month	String	月份
        list	Array	每月杂志列表

     */

    public String month;
    public String has_buy;
    public List<CalendarEntity> list;

}
