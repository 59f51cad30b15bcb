package com.valneria.vkan.ui.activitys.contribute.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel through a Bundle or Intent. The fixed serialVersionUID keeps
 * serialized copies readable after fields change.
 */
public class ArticleListDomain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Sent as a string when a contribution is confirmed.
     */
    public int id;// 文章ID
    public int user_id;// 作者ID
    public String title;// 文章标题
    public String description;// 摘要
    public String url;// 内容URL
    public String read_mode_url;// 阅读模式
    public int like_count;// 点赞数
    public int share_count;// 分享数
    public int recommend_count;
    public int comment_count;// 评论数
    public int view_count;// 文章浏览量
    public int img_status;// 图片情况
    public List<String> images;// 图片地址
    public int is_like;// 是否点赞
    public int read_pri;// 是否有阅读权限
    public int is_preread;// 是否预读
    public int magazine_id;// 期刊ID
    public int source_magazine_id;// 来源期刊ID
    public int source_article_id;// 来源文章ID
    public int author_recommend;
    public String create_time;// 发布时间
    public String change_time;// 更新时间
}
