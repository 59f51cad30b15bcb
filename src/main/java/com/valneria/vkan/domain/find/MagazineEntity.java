package com.valneria.vkan.domain.find;

import com.valneria.vkan.domain.ResultEntity;

public class MagazineEntity extends ResultEntity {
    public String id; // ID
    public String user_id; // 用户id
    public String title; // 专栏名称
    public String type; // 份客类型
    public String description; // 专栏描述
    public String img_id; // 图片id
    public ImageInfoEntity img_info; // 专栏图标
    public String view_count; // 专栏浏览
    public String like_count; // 专栏点赞数
    public String create_time; // 日期
    /**
     * String flag: compare it with "1" or "0", not with numbers.
     */
    public String is_subscribed; // 是否订阅 1已订阅 0 未订阅
    public String unit;
    public String article_count; // 文章数，旧版杂志列表使用
    public String subscribe_count; // 订阅数，旧版杂志列表使用
    public String price; // 价格，旧版杂志列表使用
    public String hot_degree; // 热度，旧版微刊主页使用
    public String pay_desc; // 购买说明
    public String real_price; // 实付价格
}
