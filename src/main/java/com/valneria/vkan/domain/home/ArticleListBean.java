/*
 * Article row for feeds, carrying its Magazine, User and image links, and choosing its display
 * layout from the numeric text in img_status.
 */
package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.user.User;
import com.valneria.vkan.domain.vkan.Magazine;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;


public class ArticleListBean extends MultiItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String magazine_id;
    public String title;
    public String create_time;
    public String comment_count;
    public String view_count;
    public String read_pri;
    public String description;
    public String url;
    public String read_mode_url;
    public String user_id;
    public String img_status;
    public String tag;
    public Magazine magazine;
    public User user;
    public List<String> images;

    /**
     * Layout codes matched against the parsed img_status.
     */
    public static final int TEXT = 0;
    public static final int ONE_SMALL_IMAGE = 1;
    public static final int THREE_IMAGE = 2;
    public static final int ONE_BIG_IMAGE = 3;

    @Override
    public int getItemType() {
        // Parses img_status as the item type, so "2" gives THREE_IMAGE; null or non-numeric text
        // throws and falls back to TEXT, while other numbers pass through unchanged.
        try {
           return Integer.valueOf(img_status);
        } catch (Exception e) {
            return TEXT;//0
        }
    }

    /**
     * getItemType above never reads the stored value, so the type still follows img_status.
     */
    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
