/*
 * One search hit; every field, flags and ids included, is a plain string.
 */
package com.valneria.vkan.domain.find;

public class SearchEntity {

    public String id;
    public String title;
    public String type;
    public String url;
    public String day;
    public String is_weekend;
    public String periods;
    public String column_name;
    public String column_type;
    public String thinktank_id;
    public String is_buy;
}
