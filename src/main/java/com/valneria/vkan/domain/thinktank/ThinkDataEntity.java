package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ImgInfo;

import java.util.ArrayList;
import java.util.List;

public class ThinkDataEntity {

    public List<ThinkArticle> article_list;

    public ArrayList<ThinkData.ItemDomain> column_list;

    /**
     logo_src	String	图标src
     day_bottom	String	词句头
     day_top	String	词句尾
     */

    public String logo_src;
    public String day_bottom;
    public String day_top;

    /**
     is_cross	String	是否是跨期显示，0.是 1.否
     date	String	日期
     is_valid	String	0无效
     day	String	日期
     flag	String	是否为杂志日，1：是 0：不是
     img_info	Object	图片信息
     is_weekend	String	周末标示，1：是 0否 周末跨天显示
     id	String	日历id
     url	String	词句
     type_sort	String	排序，某天的第几份（车轮干区分）

     */

    public String is_cross;
    public String date;
    public String is_valid;
    public String day;
    public String flag;  // 是否为杂志日
    public ImgInfo img_info;
    /**
     * A String here but an int in ThinkData for the same key; convert when moving values between
     * the two.
     */
    public String is_weekend;
    public String id;
    public String url;
    public String type_sort;
    public String sort;


    public String is_read;
    public String is_show_plus;

}
