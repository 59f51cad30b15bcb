package com.valneria.vkan.domain.home;

import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.vkan.LabelDomain;
import com.valneria.vkan.domain.vkan.Magazine;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>首页文章领域模型</p>
 *
 */

public class ArticleDomain extends MultiItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Layout codes matched against img_status. For example, img_status 2 selects THREE_IMAGE.
     */
    public static final int TEXT = 0;//只有文字
    public static final int ONE_SMALL_IMAGE = 1;//标题右边一张小图
    public static final int THREE_IMAGE = 2;//标题下面三张小图
    public static final int ONE_BIG_IMAGE = 3;//标题下面一张大图
    public String id; //文章id
    public String title; //文章标题
    public String magazine_id; //专栏id
    public String view_count; //文章查看数量
    public String tag; //文章标签
    public String create_time; //文章发表时间
    public String url; //文章url
    public String user_id; //用户id
    public String type; //用户的类型
    public String change_time; //文章修改时间
    public String comment_count; //文章评论值
    public String string;
    public String description; //简介
    public String icon; //内容
    public String read_url; //阅读URL
    /**
     * An int, so an unset value is 0 and selects TEXT.
     */
    public int img_status;//表示文章显示模式 0 没图显示模式 ，1 右边一张小图显示模式  2下面三张小图显示模式 ，3 下面一张大图显示模式
    public ImageDomain img_info; //文章带的图片
    public List<LabelDomain> label_list; //标签列表
    public List<String> images; //图片列表
    public Magazine magazine; //专栏
    public ShareDomain share; //分享对象
    public UserDomain user; //作者，旧版首页与专题列表使用
    public int recommend_count; //推荐数
    public boolean isSelected; //列表中是否选中（投稿选文章）

    /* Fields read by the older article and vkan screens */
    public String img_url; //封面图
    public int author_recommend; //作者推荐 1 是 0 否
    public Magazine source_magazine; //转自的专栏
    public int is_like; //是否已赞 1 是
    public int like_count; //赞数
    public int category_id; //频道id
    public boolean isopen; //列表中操作栏是否展开
    public String eventstring; //EventBus 事件："del" "rec" "unrec"
    public ChannelDomain category; //频道，旧版微刊文章列表使用

    /**
     * Always returns img_status; a value passed to setItemType is not read here.
     */
    @Override
    public int getItemType() {
        return img_status;
    }

    /**
     * Only forwards to super, which getItemType above does not consult. Set img_status to change
     * the layout.
     */
    @Override
    public void setItemType(int itemType) {
        super.setItemType(itemType);
    }
}
