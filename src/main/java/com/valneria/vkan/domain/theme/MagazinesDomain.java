package com.valneria.vkan.domain.theme;

import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

/**
 * Counts are typed unevenly: like, share and view counts are ints, but article_count and
 * subscribe_count are Strings and must be parsed before any arithmetic.
 */
public class MagazinesDomain extends MultiItemEntity {

    /*
        article_count	String	杂志文章数量
        change_time	String	杂志最近一次变更时间
        create_time	String	杂志创建时间
        description	String	杂志简介
        id	String
        img_id	String	封面id
        img_info	Object	封面信息
        is_subscribed	Int	是否订阅，1.是0.否
        like_count	Int	点赞数量
        share_count	Int	分享数量
        view_count	Int	浏览数量
        share	ShareDomain
        subscribe_count	String	订阅数量
        title	String	名称
        type	String	是否为下期预告，1.是0.否
        update_time	String	最近一次更新时间
        user_id	String	创建者id
    */

    public String article_count;
    public String change_time;
    public String create_time;
    public String description;
    public String id;
    public String img_id;
    public ImgInfo img_info;
    public int is_subscribed;
    public int like_count;
    public int share_count;
    public int view_count;
    public ShareDomain share;
    public String subscribe_count;
    public String title;
    /**
     * type is a String flag compared as text ("1" or "0"), unlike the int is_subscribed.
     */
    public String type;
    public String update_time;
    public String user_id;

}
