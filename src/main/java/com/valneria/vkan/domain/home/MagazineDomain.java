package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 专栏
 *
 */
public class MagazineDomain implements Serializable{

    /**
     * like_count is a string while the other counts are ints.
     */
    private static final long serialVersionUID = 1L;
    public int id;
    public String title;
    public String description;
    public String user_id;
    public String create_time;
    public String change_time;
    public int view_count;
    public String like_count;
    public int subscribe_count;
    public int article_count;
    public int hot_degree;
    public int is_subscribed;
    public ImageDomain img_info;
    /**
     * The only boolean; it is not part of the counts.
     */
    public boolean isSelected;

    /* Fields read by the older vkan screens */
    public List<VkanColumnDomain> category_list; //栏目列表
    public int seletedtag; //选中的栏目id
    public String selectedcolumn; //选中的栏目名
    public boolean isOpne; //列表中操作栏是否展开
    public boolean isExpand; //列表中新增文章是否展开
    public ShareDomain share; //分享对象
    public List<ArticleDomain> article_list; //最近更新的文章
    public int update_count; //更新的文章数
    public String update_time; //最近更新时间 yyyy-MM-dd HH:mm:ss
    public int template_id; //模板id
    public int template_img_id; //模板背景图的文件id

    /* Fields set by the older subscribe screen */
    public boolean isFirst; //是否是订阅分组中的第一本
    public String sub_date; //所在订阅分组的日期
}
