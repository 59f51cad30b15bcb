package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.share.ShareDomain;

/**
 * One special topic as the server returns it, with its counts, flags and times all held as
 * Strings.
 */
public class SpecialDomain{

    public String id;

    public ImageInfoEntity img_info;

    public String describe;

    public String article_count;

    public ShareDomain share;

    public String name;

    public String is_subscribed;

    public String subscribe_count;

    public String allow_commit;

    public String change_time;

    public String create_time;

    /**
     * The only non-String scalar in this class; it starts false and marks the selected item.
     */
    public boolean isSelectted; // 是否是选中的
}
