/*
 * Holds the rel strings that name server actions, page jumps, update types and a broadcast action,
 * plus a lookup that picks the matching record out of a list of ActionDomain entries. A caller
 * passes its list and one of these constants to getLinkDomian, which returns the entry whose rel
 * field equals that string. The class keeps no state beyond these values. Several names share one
 * value, so looking up either name finds the same record.
 */
package com.valneria.vkan.comm.uitl;

import android.text.TextUtils;

import com.valneria.vkan.domain.ActionDomain;

import java.util.Iterator;
import java.util.List;

public class RelUtil {

    /**
     * SELF_LOCATION and CITY_LIST both hold "city_list", so a lookup with either one returns the
     * same entry.
     */
    public static String SELF_LOCATION = "city_list";
    public static String HOME_PAGE = "home_page";
    public static String GOODS_CATEGORY = "goods_category";
    public static String MY_CART = "cart";
    public static String MY_HOME_PAGE = "my_home_page";
    public static String CITY_LIST = "city_list";
    public static String APP_UPDATE = "main.update";
    public static String CREATE_ACTION = "create_action";

    /**
     * Unlike the dotted keys, these three are single-digit strings, one for each phone
     * verification purpose: login, password recovery and phone change.
     */
    public static String USER_VERFY_PHONE_LOGIN = "1";
    public static String USER_VERFY_PHONE_FIND_PASSWD = "2";
    public static String USER_VERFY_PHONE_CHANGE_PHONE = "3";


    /**
     * REDIRECT_USER_HOME holds the same "user.home" as USER_HOME further down, so both names match
     * the same entry.
     */
    public static String HTML5_ERROR = "html5.error";
    public static String REDIRECT_SHARE = "redirect.share";
    public static String REDIRECT_HOME = "redirect.home";
    public static String REDIRECT_USER_HOME = "user.home";
    public static String REDIRECT_BACK = "redirect.back";
    public static String REDIRECT_SYSTEM_MESSAGE = "redirect.system_message";
    public static String REDIRECT_URL = "redirect.url";
    public static String SPECIAL_DETAIL = "special.detail";
    public static String REDIRECT_GOODS_PIC_ALBUM = "redirect.goods_pic_album";

    /**
     * This is a broadcast action name with the app's package prefix, not a rel key, so
     * getLinkDomian will not match it against server entries.
     */
    public static String BROADCAST_ACTION_APP_FORCEUPDATA = "com.valneria.vkan.action.app.forceupdata";

    /**
     * The four update types share the "gogo.index.update." prefix and differ only in their last
     * segment.
     */
    public static String UPDATE_TYPE_ZIP = "gogo.index.update.zip";

    public static String UPDATE_TYPE_SUBSCRIBE = "gogo.index.update.subscribe";
    public static String UPDATE_TYPE_APP = "gogo.index.update.app";
    public static String UPDATE_TYPE_FRAME = "gogo.index.update.frame";

    public static int OS_TYPE_ANDROID = 0;


    /**
     * From here on most keys take the form "module.action", for example "article.detail" for the
     * article module's detail action, and each one is compared with the rel field of an
     * ActionDomain entry.
     */
    public static String HOME_HOME = "home.home";//首页
    public static String SUBSCRIBE_HOME = "subscribe.home";
    public static String RECOMEND_MAGAZINE = "subscribe.recommend";
    public static String MAGAZINE_CREATE = "magazine.create";
    public static String MY_HOME = "my.home";//我页面
    public static String MY_MAGAZINE = "my.magazine";
    /**
     * MY_MAGAZINE_LIST and USER_MAGAZINE_LIST below hold the same value,
     * "magazine.user_magazine_list".
     */
    public static String MY_MAGAZINE_LIST = "magazine.user_magazine_list";
    public static String USER_MAGAZINE = "user.magazine";
    public static String MY_ARTICLE = "my.article";
    public static String ACCOUNT_LOGIN = "account.login";
    public static String ACCOUNT_THIRD_LOGIN = "account.login_by_open";
    public static String ACCOUNT_LOGOUT = "account.logout";//注销
    public static String ACCOUNT_GET_CODE = "account.get_code";
    public static String ACCOUNT_VERIFY_CODE = "account.verify_code";
    public static String MAIN_GET_TOKEN = "main.get_token";
    public static String ACCOUNT_REGISTER = "account.register";
    public static String SEARCH_HOME = "search.home";//搜索页面 获取热搜
    public static String SEARCH_SEARCH = "search.search";//搜索结果
    public static String USER_HOME = "user.home";//用户信息跳转
    public static String USER_AGREEMENT = "agreement";
    public static String FORGOT_PASSWORD = "account.forget_password";//忘记密码
    public static String FIND_SPECIAL_Y = "special.subscribe";
    public static String FIND_SPECIAL_N = "special.unsubscribe";
    public static String ARTICLE_SEARCH = "article.quick_search";
    public static String DISCOVERY_VK = "discovery.magazine";
    public static String HOME_RECOMMEND = "home.recommend";//杂志文章推荐
    public static String HOME_CATEGORY_ARTICLE = "home.category_article";//分类search
    public static String MY_CATEGORY = "my.category";//分类
    public static String ARTICLE_DETAIL = "article.detail";//文章详情
    public static String USER_MAGAZINE_LIST = "magazine.user_magazine_list";//杂志列表
    public static String MAGAZINE_DETAIL = "magazine.detail";//杂志详情
    public static String MAGAZINE_SUBSCRIBE = "magazine.subscribe";//关注杂志
    public static String MAGAZINE_UNSUBSCRIBE = "magazine.unsubscribe";//取消关注
    public static String ARTICLE_ADD_TO_MAGAZINE = "article.add_to_magazine";//收藏到杂志
    public static String ARTICLE_ADD_PREPARE = "article.add_prepare";//添加到我的文章
    public static String ARTICLE_EDIT_PREPARE = "article.edit_prepare";//编辑我的文章
    public static String ARTICLE_ADD_COMPLETE = "article.add";//添加完成
    public static String ARTICLE_EDIT_COMPLETE = "article.edit";//编辑完成
    public static String ARTICLE_DEL = "article.delete";//删除文章
    public static String ARTICLE_ADD_LABEL = "article.add_label";//添加文章标签,添加标签
    public static String ARTICLE_SEARCH_LABEL = "article.label_article";//搜索文章标签
    public static String UPLOAD_FILE = "main.upload_img";
    public static String USER_LIKE = "my.like_article";//喜欢的文章
    public static String USER_MESSAGE = "my.message_sys";
    public static String ACCOUNT_CHANGE_PWD = "account.change_pwd";
    public static String MAIN_FEEDBACK = "main.feedback";//反馈
    public static String MY_ABOUT = "my.about";
    public static String MY_RATE = "my.rate";
    public static String ACCOUNT_EDIT = "my.edit";//编辑我页面
    public static String DEFAULT_BACKGROUND = "my.default_background";//默认背景
    public static String EDIT_BACKGROUND = "my.edit_background";//编辑
    public static String MAGA_DEL = "magazine.delete";//删除专辑
    public static String MAGA_TOP = "magazine.set_top";//专辑置顶
    public static String MAGAZINE_CREATE_COVER = "magazine.create_cover";//新建专辑
    public static String MAGAZINE_EDIT = "magazine.edit";//编辑专辑
    public static String MAGAZINE_SHARE = "magazine.share";//专辑分享
    public static String ARTICLE_SHARE = "article.share";  //分享文章
    public static String ARTICLE_LIKE = "article.like";      //赞文章
    public static String ARTICLE_UNLIKE = "article.unlike";  //取消赞文章
    /**
     * MAGAZINE_MANAGE_ARTICLE and MAGAZINE_ARTICLE further down are both "magazine.article", so
     * changing one and not the other splits lookups that now find the same entry.
     */
    public static String MAGAZINE_MANAGE_ARTICLE = "magazine.article";
    public static String MAGAZINE_MANAGE_GROUP = "magazine.group";
    public static String CATEGORY_EDIT = "my.category_edit";//编辑 分类
    public static String GROUP_DEL = "magazine_group.delete";//删除子栏目
    public static String MAGAZINE_ADD = "magazine.add";//加入到某本杂志
    public static String CATEGROY_ARTICLE = "magazine.category_article";//分类下文章列表
    public static String CATEGROY_LIST = "home.category_list";//分类列表
    public static String GROUP_ADD = "magazine_group.add";//创建子栏目
    public static String GROUP_EDIT = "magazine_group.edit";//编辑子栏目
    public static String Article_REPORT = "article.report";//举报文章
    public static String VKAN_REPORT = "magazine.report";//举报专辑
    public static String DISCOVERY_MAGAZINE = "discovery.home";
    public static String DISCOVERY_USER = "discovery.user";
    /**
     * DISCOVERY_FS repeats SPECIAL_DETAIL's "special.detail".
     */
    public static String DISCOVERY_FS = "special.detail";
    public static String DISCOVERY_ARTICLE = "discovery.article";
    public static String DISCOVERY_SPECIAL = "discovery.special";
    public static String SUB_VIEWED = "subscribe.viewed";
    public static String MY_FOLLOWING = "my.following";
    public static String MY_FOLLOWER = "my.follower";
    public static String USER_FOLLOWING = "user.following";
    public static String USER_FOLLOWER = "user.follower";
    public static String USER_FOLLOW = "user.follow";//关注用户
    public static String USER_UNFOLLOW = "user.unfollow";//取消关注
    public static String CONTACTS_INVITE = "contacts.invite";//发送短信请求
    public static String CONTACTS_CHECK_DATA = "contacts.check_data";//添加信息发到服务器 （上传通讯录）
    public static String ARTICLE_RECOMMEND = "article.recommend";//推荐文章
    public static String MESSAGE_RECOMMEND = "my.user_recommend";//推荐用户
    public static String USER_ARTICLE = "user.article";//用户下的文章
    public static String USER_SUBSCRIBE = "user.subscribe"; //用户关注的杂志
    public static String MAGAZINE_ARTICLE = "magazine.article";
    /**
     * MAGAZINE_SUB_USER below holds the same "magazine.subscribe_user" value.
     */
    public static String MAGAZINE_SUBSCRIBE_USER = "magazine.subscribe_user"; //关注这本杂志的用户
    public static String MAIN_REGISTER_PUSH_DEVICE = "main.register_push_device"; //注册设备 （channel_id）
    public static String ARTICLE_COMMENTS = "article.comments";
    public static String ARTICLE_COMMENT_DELETE = "article.comment_delete";//删除评论
    public static String ARTICLE_COMMENT_ADD = "article.comment_add";
    public static String SPECIAL_COMMIT = "special.commit";
    public static String SPECIAL_ALLOW_COMMIT_LIST = "special.allow_commit_list";//该专题可以投稿的杂志
    public static String MAIN_LOG_PUSH = "main.log_push";
    public static String MY_SUBSCRIBE = "my.subscribe";
    public static String ARTICLE_AUTHOR_RECOMMEND = "article.author_recommend";//作者推荐-感兴趣
    public static String ARTICLE_AUTHOR_NOT_RECOMMEND = "article.author_not_recommend";  //作者推荐-不感兴趣
    public static String SPECIAL_RECOMMEND = "special.recommend"; //专题推荐杂志
    public static String MAGAZINE_SUB_USER = "magazine.subscribe_user"; //特征杂志推荐关注
    public static String USE_READ = "article.log_access"; //此文用户已读
    /**
     * VKAN_CREATE_STEP3 and CREATE_CATEGORY both hold "category.add". CREAT_VKAN_REL on the next
     * line is a different key.
     */
    public static String VKAN_CREATE_STEP3 = "category.add";//创建杂志
    public static String CREAT_VKAN_REL = "magazine.add_config";//创建杂志
    public static String MAGAZINE_EDIT_CONFIG = "magazine.edit_config";//编辑杂志
    public static String MAGAZINE_CATEGORY_DELETE = "magazine.category_delete";//编辑杂志->添加标签，删除
    public static String MAGAZINE_CATEGORY_EDIT = "magazine.category_edit";//编辑杂志->添加标签，编辑
    /**
     * ADDVKAN_CREATE_CATEGORY below repeats this "magazine.category_add" value.
     */
    public static String MAGAZINE_CATEGORY_ADD = "magazine.category_add";//编辑杂志->添加标签，添加


    public static String MY_FRIENDS = "my.friend"; //我关注户的好友
    public static String SHARE_TO_FRIENDS = "article.send_to_friend"; //分享文章给好友
    public static String ARTICLE_SOURCE_MAGAZINE_LIST = "article.source_magazine_list"; //添加到我的杂志时返回的杂志列表
    public static String CREATE_CATEGORY = "category.add"; //添加分类
    public static String ADDVKAN_CREATE_CATEGORY = "magazine.category_add"; //添加分类
    public static String SUBDETAIL_HOT = "special.hot_article"; //特刊详情-鲜嫩快报
    public static String SUBDETAIL_ALL = "special.article"; //特刊详情-所有文章
    public static String SUBDETAIL_USER = "special.user"; //特刊详情-关注的人
    /**
     * The MessageCenter keys use camel-case segments, so an exact match needs that same case,
     * because equals is case-sensitive.
     */
    public static String MY_MESSAGE="MessageCenter.myNews";//     "我的消息" 跳转

    public static String COMMENT_MSG="MessageCenter.comment";//  "文章评论" 跳转
    public static String MSG_USER_LIST="MessageCenter.recommendArticles";//  "推荐杂志"跳转
    public static String FRIENDS_STATE="MessageCenter.FriendDynamic";//  "好友动态"跳转
    public static String SYSTEM_MSG="MessageCenter.systemMessage";//  "系统消息"跳转
    public static String TAKE_MSG="MessageCenter.subscribeMessage";//  "订阅动态"跳转
    public static String SAVE_TIME="MessageCenter.saveMagazineTime";//  "订阅时长" 跳转
    public static String HOME_TOPIC="home.special";//  "专题详情" 跳转

    /**
     * 根据rel 获取跳转需要的action数据
     */
    public static <T extends ActionDomain> T getLinkDomian(List<T> actionDomains, String rel) {
        // aDomain is never reassigned, so the method returns either a match from inside the loop
        // or null.
        T aDomain = null;
        // A null or empty rel returns null at once, without looking at the list.
        if (!TextUtils.isEmpty(rel)) {
            // A null or empty list also returns null.
            if (null != actionDomains && actionDomains.size() > 0) {
                // The list is scanned in order and the first match wins. For example, with entries
                // A("my.home") and B("my.home"), a lookup of "my.home" returns A and never reaches
                // B.
                for (T domain : actionDomains) {
                    // Null entries are skipped. Calling equals on the non-null rel means an entry
                    // whose own rel is null is simply not a match, and no exception is thrown.
                    if (null != domain && rel.equals(domain.rel)) {
                        return domain;
                    }
                }
            }
        }
        return aDomain;
    }

}
