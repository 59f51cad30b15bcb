/*
 * ORMLite entity for the msg_take table, with four string columns: count, img_info, title and
 * vkan_id. Only plain getters and setters touch them, and no key column is declared here.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "msg_take")
public class MessageTake extends StandardObject {

    /**
     * Count is stored as text, so callers that need a number must parse it and must handle null or
     * non-numeric values themselves.
     */
    @DatabaseField(columnName = "count", width = 32)
    private String count;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVkan_id() {
        return vkan_id;
    }

    public void setVkan_id(String vkan_id) {
        this.vkan_id = vkan_id;
    }

    @DatabaseField(columnName = "img_info", width = 32)
    private String img_info;

    @DatabaseField(columnName = "title", width = 32)
    private String title;

    /**
     * This id is a String, while the ids in MessageFriends are Integer, so matching across the two
     * tables needs a conversion.
     */
    @DatabaseField(columnName = "vkan_id", width = 32)
    private String vkan_id;


}
