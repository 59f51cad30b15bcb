/*
 * Describes one hot word: its text, search type, status, count and times.
 */
package com.valneria.vkan.model;

public class HotWords {

    public String id;

    public String word;

    public String search_type; // 搜索点击类型（1：url，2：用户搜索记录，3：起始热搜）

    public String status;

    public String search_count; // 搜索计数

    public String create_time;

    public String stamp;
}
