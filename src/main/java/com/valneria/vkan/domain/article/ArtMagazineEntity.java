package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.find.ImageInfoEntity;
import com.valneria.vkan.domain.vkan.LabelDomain;

import java.io.Serializable;
import java.util.List;

/**
 * Column record. Counts and ids are ints, so a value that is never assigned reads as 0, not null.
 */
public class ArtMagazineEntity implements Serializable {
    public int template_id; //模板id
    public String type; //用户的类型
    public String title; //专栏名称
    public String description ; //专栏描述
    public String create_time; //专栏创建时间
    public String update_time ; //专栏数据更新时间
    public int user_id; //用户id
    public int subscribe_count; //专栏的订阅数
    public int view_count; //专栏查看数
    public int article_count; //文章数
    public int like_count; //点赞数
    public int share_count; //分享数
    public int img_id; //图片id
    public ImageInfoEntity img_info; //图片信息
    public String change_time; //更新时间
    /**
     * An int flag here, while MagazineEntity keeps the same flag as a String.
     */
    public int  is_subscribed; //是否订阅
    public int id; //专栏id
    public int template_img_id; //专栏模板图片id
    public List<LabelDomain> label_list; //专栏标签
    public List<LabelDomain> common_label; //专栏标签
}
