/*
 * Data holder for one message: its text fields and count are strings, its image details sit in an
 * ImgInfo, and it is serializable.
 */
package com.valneria.vkan.db.entity;

import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;

public class MessageEntity extends MultiItemEntity implements Serializable {

    public String id;
    public String title;
    public String description;
    public String type;
    public String count;
    public ImgInfo img_info;
}
