package com.valneria.vkan.domain.article;

import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.domain.find.ImageInfoEntity;

import java.util.List;

/**
 * Ids and counts are ints here and default to 0 when unset.
 */
public class ArticleEditDetailDomain {
    public int id; //文章id
    public String title; //标题
    public String description; //描述
    public String url; //查看文章url
    public ImageInfoEntity img_info; //图片信息
    public String create_time; //文章创建时间
    public int view_count; //文章查看数
    public int like_count; //文章点赞数量
    public int user_id; //用户id
    public int magazine_id; //专栏id
    public List<LabelDomain> label_list; //文章标签
}
