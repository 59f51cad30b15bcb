package com.valneria.vkan.domain.thinktank;

import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

/**
 * Counts are mixed: share_count is an int, while comment_count, size and duration are Strings with
 * no stated unit.
 */
public class ThinkVideoDomain extends MultiItemEntity {

    /*

    id	String	id
     url	String	文章地址
     share	Object	分享数据
     title	String	标题

    */

    public String id;
    public String title;
    public String vague_src;
    public String description;
    public String src;

    public String size;

    public String comment_count;

    public int share_count;

    public ShareDomain share;

    public String img_id;

    public String url;

    public String duration;

}
