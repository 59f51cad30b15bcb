/*
 * Holds the server endpoint paths the app requests, and three helpers that turn them into request
 * targets. getUrl and getAction add the value of RxService.getDefaultServer(), read at call time,
 * in front of a relative path. getLinkAction instead picks an existing ActionDomain by its rel
 * value from a list the caller supplies. Apart from USER_ACCOUNT_INVITE, no field includes the
 * host, so a full address comes from passing a path through getUrl or getAction.
 */
package com.valneria.vkan.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valneria.vkan.api.RxService;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.domain.ActionDomain;

import java.util.Iterator;
import java.util.List;

/**
 * API配置
 */

public class RelConfig {
    /*获取链接里的Action*/
    public static ActionDomain getLinkAction(@NonNull List<ActionDomain> links, String link) {
        // An empty or null link returns null before the list is read, so a missing rel can never
        // match an action whose rel is also null.
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        // The ListUtils check decides whether the list is scanned at all; when it reports the list
        // as empty, control falls through to the final return null.
        if (!ListUtils.isEmpty(links) && links.size() > 0) {
            Iterator<ActionDomain> iterator = links.iterator();
            while (iterator.hasNext()) {
                ActionDomain action = iterator.next();
                // Null entries are skipped, so one bad element does not end the scan with a
                // NullPointerException on action.rel.
                if (action == null) {
                    continue;
                }
                // The first entry whose rel equals link exactly, case-sensitive, wins and later
                // duplicates are never reached. With entries whose rel is "a", null, "b", "b" and
                // link "b", the third element is returned.
                if (link.equals(action.rel)) {
                    return action;
                }
            }
        }
        // Reached when link is empty, the list is empty or no rel matches, so callers must handle
        // null.
        return null;
    }

    /**
     * Builds a new ActionDomain on every call instead of looking one up. The verb is "GET" only
     * for Method.GET, and any other value, null included, becomes "POST". The first constructor
     * argument is always null.
     */
    public static ActionDomain getAction(@NonNull Method method, String link) {
        // Read on each call and not cached here, so the next action built picks up a change to the
        // default server.
        String host = RxService.getDefaultServer();
        return method == Method.GET ? new ActionDomain(null, host + link, "GET") :
                new ActionDomain(null, host + link, "POST");
    }

    /*拼接完整的请求地址*/
    public static String getUrl(String link) {
        // Joins by plain concatenation with no separator added, so "v30/Main/update" lands
        // directly after the server value. An empty or null link gives null rather than the bare
        // host.
        return !StringUtils.isEmpty(link) ? RxService.getDefaultServer() + link : null;
    }

    /************/
    public static final String MAIN_GET_TOKEN = "v30/UserAccount/getToken";//获取token
    public static final String MAIN_CHECK_TOKEN = "v30/UserAccount/checkToken";//检查token
    public static final String APP_UPDATE = "v30/Main/update";//app更新
    /**
     * Unlike the other paths, this value is built once, when the class initializes, by calling
     * RxService.getDefaultServer(). It already holds the host and keeps that first value even if
     * the default server changes later, and passing it to getUrl or getAction would add the host
     * twice.
     */
    public static final String USER_ACCOUNT_INVITE = RxService.getDefaultServer() + "V30/UserAccount/myinvite";//用户邀请码
    public static final String NET_CONFIG = "V30/UserAccount/androidSwitch";//网络配置开关
    public static final String CHECK_LOGO = "v30/Main/launchData";//检查新版本启动页

    /*个人中心*/
    public static String USER_HOME = "Api/My/user";//用户首页 *
    /**
     * Final fields set to a literal, like this one, are compile-time constants that Java copies
     * into each caller. Non-final fields such as USER_HOME are ordinary statics that can be
     * reassigned at run time and are read from this class on every access.
     */
    public final static String ACCOUNT_EDIT = "Api/My/edit";//编辑个人资料 *
    public final static String VERIFY_IDENTITY = "Api/My/verifyIdentity";//实名认证 *
    public final static String PROFILE_INFO = "Api/My/edit_person_list";//个人信息列表 *
    public final static String DEFAULT_BACKGROUND = "Api/My/default_background";//默认背景图列表
    public final static String EDIT_BACKGROUND = "Api/My/edit_background";//修改背景图

    public static String ADD_INFO = "v20/article/addInfo";//编辑主题内容、封面查询
    public static String GET_TITLE = "v20/article/getTitle";//获取主题名称
    public static String CHECK_TITLE = "v20/article/checkTitle";//检查名称唯一性

    /*发布文章*/
    public static String ARTICLE_ADD_COMPLETE = "v20/article/addNew";//新建文章
    public static String ARTICLE_EDIT_COMPLETE = "v20/Article/edit";//编辑文章完成
    public static String ARTICLE_EDIT_PREPARE = "v20/Article/editPrepare";//编辑文章数据
    public static String ARTICLE_DELETE = "v20/Article/delete";//删除文章
    public static String ARTICLE_RECOMMEND = "v20/Article/recommend";//推荐文章给粉丝

    public static String GET_ZAN_LIST = "V20/ArticleComment/getZanUserListJson";//根据commentId获取点赞用户列表

    public static String PUSH_LOG = "v20/Push/pushLog";//用户读取push消息时调用

    /**
     * This value and UPLOAD_VKAN use a dotted name instead of a slash path; getUrl would still
     * append it to the host unchanged.
     */
    public static String USE_READ = "article.log_access";//点击文章推荐阅读时使用接口

    public static String UPLOAD_VKAN = "Magazine.addWk";//分享时无wk上传wk

    public static String DEAL_DETAIL = "v30/cash/dealRecord";//兑现/收益/自动提现  交易详情

    //获取我的杂志
    public static String USER_CENTER_VKAN = "v20/User/magazine";//采编中心用户首页杂志列表
    public static String MY_CENTER_VKAN = "v20/My/magazine";//我的中心用户首页杂志列表

    /*评论相关*/
    public static String CLICK_GOOD = "V20/ArticleComment/getzan";//点赞
    public static String THINK_ADD_COMMENT = "V20/ArticleComment/addComment";//评论
    public static String GET_ARTICLE_COMMENT = "V20/ArticleComment/getComment";//文章评论列表
    public static String COMMENT_THINK = "v20/ArticleComment/getCommentDetail";//评论详情

    //创建杂志
    public static String CREATE_MAGAZINE = "Api/Magazine/getRandomPic";//新创建杂志配图
    public static String EDIT_MAGAZINE = "home/magazine/editMagazine";//创建/编辑杂志

    //获取杂志文章
    public static String ARTICLE_DETAIL = "Api/Magazine/articleDetail";//添加文章到杂志

    //获取收货地址
    public static String COMMINT_ADDRESS = "v20/my/saveAddress";//获取收货地址

    public static String GET_COUPON_CODE = "v20/my/feeCode";//获取优惠券

    //激活优惠券
    public static String ACTIVE_CODE = "v20/feeCode/active";//激活优惠券

    //干货
    public static String THINK_CALENDAR = "V30/Zk/calLists";//干货日历接口
    public static String THINK_HOME = "v20/ThinkTank/home";//干货首页
    public static String THINK_TANK = "v20/ThinkTank/detailNew";//干货详情列表
    public static String THINK_DETAIL = "v20/ThinkTank/articleDetail";//干货编辑详情
    public static final String THINK_HOME_ITEM = "V30/ZkColumn/homeItem";
    public static final String THINK_DETAIL_HOME = "V30/ZkColumn/getColumnList";
    public static final String THINK_COMMENT_COUNT = "V30/ZkColumn/getInfoPool";
    public static final String OFFLINE_SHARE = "V30/ZkColumn/getOfflineShareData";
    public static final String THINK_FEE_CODE = "v20/FeeCode/code";
    /**
     * The strings here and in THINK_PAY_ITEM match JOURNAL_PAY_ITEM and JOURNAL_PAY further down,
     * crosswise: v30/Pay/pay is in THINK_PAY and JOURNAL_PAY_ITEM, and v30/Pay/payItem is in
     * THINK_PAY_ITEM and JOURNAL_PAY. They are separate fields, so editing one pair leaves the
     * other unchanged.
     */
    public static final String THINK_PAY = "v30/Pay/pay";
    public static final String THINK_PAY_ITEM = "v30/Pay/payItem";
    public static final String THINK_TANK_ATTR = "v20/ThinkTank/attr";//干货购买规格（价格、赠品）
    public static final String PAY_WECHAT = "v30/Pay/wechat";//微信支付下单
    public static final String PAY_CREATE_ORDER = "v30/Pay/createOrder";//支付宝支付下单
    public static final String BUY_MEMBER = "v30/Pay/buyMember";//购买会员下单
    public static final String MEMBER_HOME = "v30/Member/home";//会员首页

    public static String GET_MAGAZINE = "Api/Magazine/getMagazineList";//获取杂志

    public static String MI_PUSH = "v20/Push/getPushInfo";//app关闭时推送消息跳转路径

    //发现搜索
    public static String FIND_SEARCH_LIST = "V30/Discovery/searchList"; //发现搜索
    public static String THINK_CODE_TIP = "v30/Zk/copyCodeTip";//干货消费成功拷贝优惠码
    public static String THINK_ACTIVE_CODE = "v20/Zk/activeCode"; //干货页激活优惠码
    public static String CASH_BALANCE = "v30/Cash/withdrawApply";//余额提现接口
    public static String EXTRACT_WECHAT = "v30/Cash/withdraw";//微信提现
    public static String ORDER_DETAIL = "v30/cash/orderDetail";//兑现/收益/自动提现 交易详情

    public static String RECORD_MAGAZINE = "Api/Magazine/addMagazine";//记录下载的杂志  在线阅读或者下载该杂志

    public static String THINK_ADD_MAGAZINE ="V30/Zk/addToMagazine";//把干货添加到杂志

    //一家
    public static final String ONEWSKING_HOME_PAGE = "/index.php/v40/NewsKing/homePage1";    //一家主页
    public static final String ONEWSKING_NK_REPLY = "V40/NewsKingOper/nkReply";    //向一家编辑提问(回复)
    public static final String ONEWSKING_NK_READ = "V40/NewsKingOper/nkRead";//判断是否阅读到该篇一家文章，好记入阅读记录
    public static final String ONEWSKING_NK_SEARCH = "V40/NewsKingOper/nk_search";   //用户进行搜索并记录搜索历史
    public static final String ONEWSKING_COLLECT_LIST = "/index.php/V40/NewsKingOper/collect_list"; //用户收藏答案详情
    public static final String ONEWSKING_NK_COLLECT = "V40/NewsKingOper/nk_collect";//收藏/取消收藏
    public static final String ONEWSKING_NK_MY_POINT = "v40/NewsKingPoint/exchange";
    public static final String ONEWSKING_NK_POINT_RULE = "V40/NewsKingPoint/rule";
    public static final String ONEWSKING_NK_POINT_SHARE = "V40/NewsKingPoint/notify_share";

    public static final String MESSAGE_LOOP = "v30/Main/timer";//消息中心循环

    public static final String SHARE_SUCCESS = "V30/Zk/shareZkArticle";//分享文章成功
    /**
     * ADVICE_LIST and MAIN_FEEDBACK hold the same path but are independent fields, so changing one
     * does not change the other.
     */
    public static final String ADVICE_LIST = "v30/Main/feedback";//反馈
    public static final String SEND_ADVICE_MESSAGE = "v30/Main/addFeedback";//发送反馈信息
    public static final String MAIN_FEEDBACK = "v30/Main/feedback";//意见反馈（提交内容、联系方式）
    public static final String UPLOAD_FILE = "v30/Main/uploadImg";//上传图片

    public static final String BANNER_RECORD = "V30/Banner/recordRemind";//文章页面跳转，记录ID以备关闭杂志提醒
    public static String THINK_REMIND = "V30/Banner/remind";//干货是否弹出购买提醒弹框

    public static final String SIMPLE_PICTURE_ALBUM = "Api/PictureAlbum/simplePictureAlbum";//相册列表

    /**
     * 绑定手机号
     */
    public static final String BIND_ACCOUNT = "V30/User/bindAccount";//绑定手机号
    public static final String VIEW_ACTIVITY = "V30/Activity/viewActivity";//查看杂志是否有活动
    public static final String GET_BIND_INFO = "V30/User/bindList";//绑定信息列表*
    /**
     * Same string as CORRUPTION_NUMBER further down.
     */
    public static final String CORRUPTION_RESOURCE = "Api/DownLoad/CorruptionResourceList";
    public static final String DOWNLOAD_LIST = "Api/DownLoad/downLoadLists";
    public static final String BIND_WECHAT = "V30/User/visitorBindAccount";//绑定手机号  微信号

    /**
     * 杂志发行历
     */
    public static final String JOURNAL_PAY_ITEM = "v30/Pay/pay";//杂志发行历
    public static final String JOURNAL_PAY = "v30/Pay/payItem";

    public static final String CORRUPTION_NUMBER = "Api/DownLoad/CorruptionResourceList";//部分期号异常杂志

    /**
     * 杂志首页
     */
    public static final String MAGAZINE_HOME = "v20/Magazine/detail";//杂志首页*
    public static final String MAGAZINE_SUBSCRIBE = "v20/Magazine/subscribe";//订阅杂志（POST id），杂志首页 actions 中的 magazine.subscribe
    public static final String MAGAZINE_PAY = "v20/Magazine/pay";//杂志购买信息（价格、说明）

    /**
     * 最新一期
     */
    public static final String NEWEST_ISSUE = "V30/Zk/newIssueList";

    public static final String INVITE_POSTER = "V30/Main/invitePoster";//邀请海报

    public static final String RECOMMEND_DETAIL = "V30/Magazine/MagazineArticleInfo";
    public static final String LBSNEW_LIST = "V30/LbsNew/lbsList";//LBS地址列表

    public static final String LABEL_ARTICLE = "v20/magazine/article";      //标签  查询该标签下文章*
    public static final String SEARCH_LABEL = "v20/Search/label";//搜索标签
    public static final String GET_LABEL_NAME = "v20/Article/getLabelByName";//按名称取标签

    public static final String ARTICLE_MANAGE = "home/magazine/articleManage";//管理文章

    public static final String COMMENT_DELETE = "V20/ArticleComment/delComment";//删除自己评论*

    public static final String FEECODE_SHARE = "v20/feeCode/shared";//分享成功*

    public static final String ACCOUNT_THIRD_LOGIN = "v30/UserAccount/login";//第三方登陆

    /**
     * 我的中心-有用阅读时间：每看一篇文章就开启一个定时器，接口同有用阅读时间余额
     */
    public static final String READ_TIME = "Api/My/ReadTime";


    /***
     * 首页
     */
    public final static String MY_HOME = "Api/My/my";//我的（首页）

    /* 杂志列表*/
    public static final String MAGAZINE_LIST = "V30/Magazine/lists";//（个人中心，杂志首页）杂志列表 *
    /***个人中心****/
    public static final String READ_TIME_LIST="Api/UserReadTime/UserReadTimeList";//有用阅读时间明细列表*

    public static final String MAGAZINE_BOUGHT = "V30/Magazine/boughtLists";//个人中心（已购列表）*

    /**
     * 私有杂志
     */
    public final static String MAGAZINE_DEL = "Api/Magazine/MagazineDelete";//私有杂志 删除*

    /**
     * Path prefixes in this class mix case (v20/V20, v30/V30, Api, home). getUrl and getAction
     * pass each string through unchanged, so requests use exactly the casing written here.
     */
    public static final String achievement_url = "Api/Achievement/achievement_center";//成就中心

    /************* Activity模块  ******************/
    public static final String MAGAZINE_ACTIVITY = "V30/Activity/lists";//Activity列表*

    /**
     * 分享自己的图片
     */
    public final static String PICTURE_ALBUM = "Api/PictureAlbum/PictureAlbum";

    public final static String LOGO_IMG = "home/Home/getLaunchImg";//获取启动图

    public final static String FEE_JOURNAL = "Api/FeeJournal/FeeMagazine";//杂志列表*

    //杂志采购介绍h5
    public final static String PRODUCT_INTRODUCE = "Api/FeeJournal/fee_product_introduce";

    /**
     * 消息模块
     */
    public final static String SYSTEM_MSG = "home/Message/systemMessage";//系统消息*
    public final static String COMMENT_MSG = "home/Message/comment";//评论点赞消息*
}
