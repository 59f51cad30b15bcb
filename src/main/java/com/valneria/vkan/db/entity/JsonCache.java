/*
 * ORMLite entity mapped to the home_article_cache table. Each row holds a data string with rel and
 * time strings, set and read only through the plain accessors. No key column is declared here, so
 * any id must come from StandardObject.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "home_article_cache")
public class JsonCache extends StandardObject {

    @DatabaseField(columnName = "data", width = 32)
    private String data;

    @DatabaseField(columnName = "rel", width = 32)
    private String rel;

    /**
     * Time is stored as text, so the database compares and sorts it as a string rather than as a
     * date or number.
     */
    @DatabaseField(columnName = "time", width = 32)
    private String time;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
