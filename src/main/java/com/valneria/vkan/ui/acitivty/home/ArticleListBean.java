/*
 * Holds one home-feed article as sent by the server and picks how its row is drawn from
 * img_status.
 */
package com.valneria.vkan.ui.acitivty.home;

import com.valneria.vkan.model.User;
import com.valneria.vkan.ui.acitivty.vkan.Magazine;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 首页文章对象
 */
public class ArticleListBean extends MultiItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Row types returned by getItemType; they match the img_status values 1 to 3 noted below, with
     * 0 used for text.
     */
    public static final int TEXT = 0;
    public static final int ONE_SMALL_IMAGE = 1;
    public static final int THREE_IMAGE = 2;
    public static final int ONE_BIG_IMAGE = 3;

    public String id;           // 推荐文章ID
    public String url;          // 文章URL
    public String title;        // 文章标题.
    public String description;  // 文章简介
    public List<String> images; // 文章图片
    public String comment_count;// 评论次数
    public String user_id;      // 用户ID
    public String magazine_id;  // 杂志ID
    public Magazine magazine;   // 杂志实体对象
    public String category_id;  // 分类ID
    public String tag;          // 分类名称
    public String view_count;   // 浏览次数
    public String img_status;   // 图片状态(1单小图,2三小图,3单大图)
    public String create_time;  // 创建时间
    public User user;           // 用户对象
    public String read_mode_url;// 在app中阅读的列表地址
    public String read_pri;

    /**
     * Stores the type in the base class, but getItemType ignores that value and derives the type
     * from img_status.
     */
    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }

    @Override
    public int getItemType() {
        // img_status is parsed as the row type, and a null or non-numeric value falls back to 0
        // (TEXT); for example "2" gives THREE_IMAGE.
        int type = 0;
        try {
            type = Integer.valueOf(img_status);
        } catch (Exception e) {
        }

        return type;
    }
}
