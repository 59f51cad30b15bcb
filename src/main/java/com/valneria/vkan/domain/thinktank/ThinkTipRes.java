package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.ImgInfo;

import java.util.List;

public class ThinkTipRes {

    public int api_status;
    public String info;
    public long current_time;
    public int sys_status;

    public Content data;

    public static class Content {

        /**

         pop_list	Array	弹窗列表
         pop_list.pop_style	Int	弹窗样式 1含有链接样式 2无链接样式
         pop_list.content_id	String	内容id
         pop_list.day	String	日期
         pop_list.img_info	Object	图片数据
         pop_list.img_info.img_src	String	大图图片地址
         pop_list.is_close	Int	是否出现关闭按钮 1出现 0不出现
         pop_list.msg	String	列表内容
         pop_list.sub_msg	String	小内容
         pop_list.btn_title	String	按钮文字
         pop_list.type	String	内容类型 -1公告 -2品牌 -3文章
         pop_list.url	String	跳转链接
         pop_list.close_type	Int	关闭类型，预留-暂时用type-1
         tip_list	Array	顶部列表
         tip_list.close_type	int	关闭类型，预留
         tip_list.content_id	String	内容id
         tip_list.day	String	日期
         tip_list.is_alert	Int	是否自弹 1是 0否
         tip_list.alert_msg	String	自弹文字
         tip_list.is_close	Int	是否出现关闭按钮 1出现 0不出现
         tip_list.msg	String	列表内容
         tip_list.sub_msg	String	小内容
         tip_list.btn_title	String	按钮文字
         tip_list.type	String	内容类型 -1公告 -2品牌 -3文章
         tip_list.url	String	跳转链接
         tip_list.start_color	String	渐变起点
         tip_list.end_color	String	渐变终点
         tip_list.bg_color_style	String	背景色值
         */

        public List<ThinkRead> pop_list;
        /**
         * Flags documented as Int, such as is_close, is_alert and pop_style, are held as Strings
         * in both item classes. Compare them as text, for example "1".equals(is_close), rather
         * than with ==.
         */
        public List<Reminder> tip_list;



        public static class Reminder {

            /**
             * Documented as reserved, and held as text like the other flags.
             */
            public String close_type;
            public String content_id;
            public String day;
            public String is_alert;
            public String is_close;
            public String alert_msg;
            public String msg;
            public String sub_msg;
            public String btn_title;
            public String type;
            public String url;
            public String bg_color_style;
            public String start_color;
            public String end_color;
        }


        public static class ThinkRead{

            public String pop_style;
            public String content_id;
            public String day;
            public ImgInfo img_info;
            public String is_close;
            public String msg;
            public String sub_msg;
            /**
             * Values are negative numbers held as text; compare the whole string, for example
             * "-1", not a parsed int.
             */
            public String type; // -1公告 -2品牌 -3文章
            public String url;
            public String close_type; // 1 日杯/2 本期
            public String btn_title;

        }

    }
}
