/*
 * ORMLite entity for the msg_friends_list table. Each row links a user_id to one friend's id, name
 * and image info string. The fields are declared in between the accessors, and ORMLite finds them
 * by their annotations, not by where they sit in the class.
 */
package com.valneria.vkan.db.Entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "msg_friends_list")
public class MessageFriends extends StandardObject {

    /**
     * Integer rather than int, so a row whose column is empty loads as null instead of 0; the same
     * holds for user_id.
     */
    @DatabaseField(columnName = "friend_id", width = 32)
    private Integer friend_id;

    public Integer getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(Integer friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }



    @DatabaseField(columnName = "friend_name", width = 32)
    private String friend_name;

    /**
     * Image info is kept as one string column, not as a structured image object.
     */
    @DatabaseField(columnName = "img_info", width = 32)
    private String img_info;


    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    /**
     * This column joins with friend_id to say whose friend list the row belongs to, at least as
     * far as the columns show.
     */
    @DatabaseField(columnName = "user_id", width = 32)
    private Integer user_id;
}
