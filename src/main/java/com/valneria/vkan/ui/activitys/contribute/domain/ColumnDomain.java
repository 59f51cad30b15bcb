/*
 * Display data for a column: name, icon URL, gradient colors and type.
 */
package com.valneria.vkan.ui.activitys.contribute.domain;

public class ColumnDomain {
    public String column_name;
    public String pic_url;
    public String color_start;
    public String color_end;
    public String type;
}
