package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ImgInfo;

/**
 * Every flag, including month_separation and week_separation, which are documented as int, is held
 * as a String; compare by value.
 */
public class ThinkEntity {

    /*

    data	Object
        id	String	id
        is_valid	String	是否有效 0无效 1有效
        day	String	日
        date	String	日期
        title	String	词句
        url	String	url
        img_info	Object	图片信息
           img_src	String	图片的微信小程序缩略图
        month_separation	int	是否需要月分割，1是0否
        week_separation	int	是否需要周分割，1是0否
        weekend	String	杂志日图片标示，1是0否
        is_free	String	新增 是否免费 0收费
        is_read	String	新增 是否已读 1已读
     */

    public String id;
    public String is_valid;
    public String day;
    public String date;
    public String title;
    public String url;
    public ImgInfo img_info;
    public String month_separation;
    public String week_separation;
    public String weekend;
    public String is_free;
    public String is_read;

}
