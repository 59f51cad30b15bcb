package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.find.ImageInfoEntity;

/**
 * All flags here, including flag and is_valid, are Strings; compare them by value with "1" or "0".
 */
public class CalendarEntity {


    /**
        id	String	日历id
        url	String	词句
        day	String	天数-day
        flag	String	是否为杂志日，1：是 0：不是
        is_valid

    */


    public String id;
    public String url;
    public String day;
    public String flag;
    public String is_free;
    public String is_read;
    public String is_valid;

    public ImageInfoEntity img_info;

}
