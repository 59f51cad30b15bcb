/*
 * ORMLite entity for public_action_table, with one row for each rel value, which is the primary
 * key. Unlike the other entities it does not extend StandardObject and declares its own id. Each
 * row keeps a short method, an href and a page title.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "public_action_table")
public class PublicAction {

    /**
     * As the non-null id, rel allows at most one row per value, and inserting a second row with
     * the same rel fails on the key.
     */
    @DatabaseField(canBeNull = false, columnName = "rel", id = true, width = 32)
    private String rel;

    /**
     * Width 4 limits this column to four characters in the generated schema.
     */
    @DatabaseField(columnName = "method", width = 4)
    private String method;

    @DatabaseField(columnName = "href", width = 32)
    private String href;

    @DatabaseField(columnName = "page_title", width = 32)
    private String page_title;


    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

}
