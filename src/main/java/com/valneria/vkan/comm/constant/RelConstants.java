/*
 * Names the server rels and relative paths the app uses and turns a rel into a request address.
 * getAction picks HttpServicePath.sBaseUrl when the rel is in the private baseUrl list and
 * HttpServicePath.sHost otherwise. It then joins the base, a slash and the rel into an
 * ActionDomain for GET or POST. getLinkAction and getLinkDomian instead search a list of
 * ActionDomain objects for the first one whose rel equals a given string. Values come in two
 * shapes, slash paths such as "account/login" and dotted names such as "magazine.edit"; only the
 * exact text counts, because every method compares or joins the strings as they are.
 */
package com.valneria.vkan.comm.constant;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valneria.vkan.business.html.HttpServicePath;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;

import java.util.Iterator;
import java.util.List;

public class RelConstants {

    /** 强制更新app广播名 */
    public static String BROADCAST_ACTION_APP_FORCEUPDATA = "com.valneria.vkan.action.app.forceupdata";

    /** 文章阅读数 **/
    public static String UPDATE_ARTICLE_READ = "home/Home/getViewCount";

    /** 更新app版本 **/
    public static String APP_UPDATE = "main/update";

    /** 获取logo图片 */
    public static String LOGO_IMG = "home/Home/getLaunchImg";

    public static String CREATE_ACTION = "create_action";

    /** 校验手机验证码 1 登陆,注册 2 找回密码 3 更换手机号 **/
    public static String USER_VERFY_PHONE_LOGIN = "1";

    public static String USER_VERFY_PHONE_FIND_PASSWD = "2";

    public static String USER_VERFY_PHONE_CHANGE_PHONE = "3";

    /** html5加载错误，启动的activity */
    public static String HTML5_ERROR = "html5.error";

    public static String REDIRECT_HOME = "redirect.home";

    public static String REDIRECT_BACK = "redirect.back";

    /**
     * REDIRECT_URL has the same text that MessageReceiver's H5REL checks, so a push with this rel
     * opens the web detail screen.
     */
    public static String REDIRECT_URL = "redirect.url";

    /** 话题详情 **/
    public static String SPECIAL_DETAIL = "special/detail";

    /** 设备类型：安卓 */
    public static int OS_TYPE_ANDROID = 0;

    /** 首页 */
    public static String HOME_HOME = "home/Home";

    /** 我的 */
    public static String MY_HOME = "my/";
    /**
     * These dotted names are not in baseUrl, so getAction would send them to sHost. MY_HOME,
     * "my/", is listed, so it goes to sBaseUrl as sBaseUrl + "/my/".
     */
    public static String MY_MAGAZINE = "my.magazine";
    public static String USER_MAGAZINE = "user.magazine";

    /** 登录 **/
    public static String ACCOUNT_LOGIN = "account/login";

    /** 第三方登录 **/
    public static String ACCOUNT_THIRD_LOGIN = "account/login_by_open";

    /** 登出 **/
    public static String ACCOUNT_LOGOUT = "account/logout";

    /** 获取验证码 **/
    public static String ACCOUNT_GET_CODE = "account/get_code";

    /** 获取图形验证码 **/
    public static String MAIN_GET_TOKEN = "main/get_token";

    /** 注册 **/
    public static String ACCOUNT_REGISTER = "account/register";

    /** 搜索 **/
    public static String SEARCH_SEARCH = "search/search";

    /** 搜索标签 **/
    public static String sSearchLabel = "search/label";

    /** 查看其他用户主页(卡片) **/
    public static String USER_HOME = "user/";

    /** 找回密码 **/
    public static String FORGOT_PASSWORD = "account/forget_password";

    /** 关注话题 **/
    public static String FIND_SPECIAL_Y = "special/subscribe";

    /** 搜索页面 订阅刊物 */
    public static String sMagazineSubscribe = "magazine/subscribe";

    /** 取消关注话题 **/
    public static String FIND_SPECIAL_N = "special/unsubscribe";

    /** 刊物列表 **/
    public static String USER_MAGAZINE_LIST = "magazine.user_magazine_list";

    /** 刊物详情 **/
    public static String MAGAZINE_DETAIL = "magazine/detail";
    /**
     * MAGAZINE_SUBSCRIBE ("magazine.subscribe") and sMagazineSubscribe ("magazine/subscribe") are
     * different strings, so a lookup or getAction call with one never matches the other; only the
     * slash form is in baseUrl.
     */
    public static String MAGAZINE_SUBSCRIBE = "magazine.subscribe";
    /**
     * Dotted counterparts of FIND_SPECIAL_Y and FIND_SPECIAL_N; only those slash forms are listed
     * in baseUrl.
     */
    public static String TOPIC_SUB = "special.subscribe";
    public static String TOPIC_UNSUB = "special.unsubscribe";

    /** 取消订阅刊物 **/
    public static String MAGAZINE_UNSUBSCRIBE = "magazine.unsubscribe";

    /** 添加到刊物 **/
    public static String ARTICLE_ADD_TO_MAGAZINE = "article.add_to_magazine";

    /** 上传文章 **/
    public static String sArticlePrepare = "article/add_prepare";

    /**
     * sArticleEditPrepare and sArticleDel have the same text as ARTICLE_EDIT_PREPARE and
     * ARTICLE_DEL below, so either name finds the same action. sArticlePrepare
     * ("article/add_prepare") differs from ARTICLE_ADD_PREPARE ("article.add_prepare").
     */
    public static String sArticleEditPrepare = "article.edit_prepare";

    public static String sArticleAddComplete = "article.add";

    public static String sArticleEditComplete = "article.edit";

    public static String sGetLabelByName = "article/get_label_by_name";

    public static String sArticleDel = "article.delete";

    /** 上传文件 **/
    public static String UPLOAD_FILE = "main/upload_img";

    /** 修改密码 **/
    public static String ACCOUNT_CHANGE_PWD = "account/change_pwd";

    /** 反馈 **/
    public static String MAIN_FEEDBACK = "main/feedback";

    /** 关于 **/
    public static String MY_ABOUT = "my.about";

    /** 编辑个人信息接口 */
    public static String ACCOUNT_EDIT = "my.edit";

    /** 消息中心状态接口 */
    public static String MESSAGE_CENTER = "home/message";

    /** 默认背景列表 */
    public static String DEFAULT_BACKGROUND = "my.default_background";

    /** 编辑/修改个人主页背景 */
    public static String EDIT_BACKGROUND = "my.edit_background";

    /** 删除刊物 */
    public static String MAGA_DEL = "magazine.delete";

    /** 文章分享 **/
    public static String ARTICLE_SHARE = "article.share";

    /** 热门话题详情 **/
    public static String TOPIC_DETAIL_ALL = "home/special/article";

    /**
     * None of these topic paths are in baseUrl, so TOPIC_DETAIL_HOT, for example, becomes sHost +
     * "/home/special/hotArticle".
     */
    public static String TOPIC_PDDING_ARTICLE = "home/special/pendingArticle";
    public static String TOPIC_DETAIL_HOT = "home/special/hotArticle";
    public static String TOPIC_EDIT = "special.edit";
    public static String TOPIC_PREPARE = "special.edit_prepare";

    /** 个人主页：关注与粉丝 */
    public static String MY_FOLLOWING = "my.following";
    public static String MY_FOLLOWER = "my.follower";

    /** 查看其他人：关注与粉丝 */
    public static String USER_FOLLOWING = "user.following";
    public static String USER_FOLLOWER = "user.follower";
    /**
     * USER_FOLLOW and USER_UNFOLLOW are in baseUrl and go to sBaseUrl, while USER_CENTER_FOLLOW
     * ("user.follow") is a separate dotted name that getAction would send to sHost.
     */
    public static String USER_FOLLOW = "user/follow";
    public static String USER_CENTER_FOLLOW = "user.follow";
    public static String USER_UNFOLLOW = "user/unfollow";
    /**
     * Both contacts paths are listed in baseUrl, so they go to sBaseUrl.
     */
    public static String CONTACTS_INVITE = "contacts/invite";
    public static String CONTACTS_CHECK_DATA = "contacts/check_data";

    /** 文章推荐列表 **/
    public static String ARTICLE_RECOMMEND = "article.recommend";

    /** 他人主页：关注的刊物订阅 */
    public static String USER_SUBSCRIBE = "user.subscribe";

    /** 他人主页：关注的刊物话题 */
    public static String USER_TOPIC = "user.subscribe_special";

    /** 我关注的话题 */
    public static String MY_TOPIC = "my.subscribe_special";

    /** 刊物内文章列表 */
    public static String MAGAZINE_ARTICLE = "magazine.article";

    /** 点赞用户列表 **/
    public static String sGetZanUserList = "ArticleComment.getZanUserListJson";

    /** 信鸽推送 */
    public static String sRegisterPushDeviceXG = "main/register_push_device";

    /** 发布到话题 **/
    public static String SPECIAL_COMMIT = "special.commit";

    /** 话题列表 **/
    public static String SPECIAL_ALLOW_COMMIT_LIST = "special.allow_commit_list";

    /** 点击信鸽推送统计 **/
    public static String MAIN_LOG_PUSH = "main/log_push";

    /** 我的订阅刊物 **/
    public static String MY_SUBSCRIBE = "my.subscribe";

    /** 我的特刊 **/
    public static String MY_SPECIAL = "my.special";

    /** 推荐文章 **/
    public static String ARTICLE_AUTHOR_RECOMMEND = "article.author_recommend";

    /** 取消推荐文章 **/
    public static String ARTICLE_AUTHOR_NOT_RECOMMEND = "article.author_not_recommend";

    /** 文章 访问统计 **/
    public static String USE_READ = "article.log_access";

    /** 上传wk **/
    public static String UPLOAD_VKAN = "Magazine.addWk";

    /** 我的朋友 **/
    public static String MY_FRIENDS = "my/friend";

    /** 发送给朋友 **/
    public static String SHARE_TO_FRIENDS = "article.send_to_friend";

    /**
     * This slash form is in baseUrl; MAGAZINE_CATEGORY_ADD and ADDVKAN_CREATE_CATEGORY below are
     * both the dotted "magazine.category_add".
     */
    public static String sAddCategoryMagazine = "magazine/category_add";

    /**
     * Goes to sBaseUrl through baseUrl, and differs from SUBDETAIL_USER ("special.user").
     */
    public static String sSubUserDetail = "special/user";

    /** 消息中心 */

    public static String MY_MESSAGE = "Message.myNews";

    /** 评论信息 */
    public static String COMMENT_MSG = "Message.comment";

    /** 用户的推荐信息 */
    public static String MSG_USER_LIST = "Message.recommendArticles";

    /** 好友状态 */
    public static String FRIENDS_STATE = "Message.FriendDynamic";

    /** 系统消息 */
    public static String SYSTEM_MSG = "Message.systemMessage";

    /** 被话题收录 */
    public static String TAKE_MSG = "Message.subscribeMessage";

    /** 记录接收时间 */
    public static String SAVE_TIME = "Message.saveMagazineTime";

    /** 我的话题 **/
    public static String HOME_TOPIC = "home/special";
    /**
     * Both topic-article paths are listed in baseUrl, so they go to sBaseUrl.
     */
    public static String SPECIAL_ARTICLE_DELETE = "special/article_delete";
    public static String SPECIAL_ARTICLE_SET_TOP = "special/article_set_top";

    /** 我的刊物（刊物和订阅的刊物） */
    public static String MY_MAGAZINE_ALL = "my.magazine_all";

    /** 个人主页获取文章列表 */
    public static String MY_ARTICLE_LIST = "my.article_list";

    /** 话题删除 */
    public static String SPECIAL_DELETE = "special.delete";

    /** 他人个人主页 获取用户创建或订阅的话题列表 */
    public static String USER_SPECIAL = "user.special";
    /**
     * All four center paths here and below are listed in baseUrl, so each goes to sBaseUrl.
     */
    public static String USER_CENTER_TOPIC = "user/special";
    public static String MY_CENTER_TOPIC = "my/special";

    /** 刊物主页头部的显示 他人个人主页 我的主页 */
    public static String USER_CENTER_VKAN = "user/magazine";
    public static String MY_CENTER_VKAN = "my/magazine";

    /** 文章详情 赞 */
    public static String CLICK_GOOD = "ArticleComment.getzan";

    /** 文章评论接口 */
    public static String ARTICLE_COMMENT = "ArticleComment.addComment";

    /** 获取文章评论列表 */
    public static String GET_ARTICLE_COMMENT = "ArticleComment.getComment";

    /** 获取文章评论详情 */
    public static String ARTICLE_COMMENT_DETAIL = "ArticleComment.getCommentDetail";

    /** 删除评论接口 */
    public static String COMMENT_DELETE = "ArticleComment.delComment";

    /** 获取用户创建过刊物的数量(同时统计文章数量) */
    public static String sPublishArticleCount = "home/Home/publishArticleCount";

    /** 推荐入刊 */
    public static String sAddMagazine = "magazine.addMagazine";

    /** 首页获取所有的刊物(推荐类) */
    public static String sGetMagazineList = "Magazine.getMagazineList";

    /**
     * These paths contain slashes but are not in baseUrl, so each goes to sHost; for example
     * CREATE_VKAN becomes sHost + "/Api/Magazine/getRandomPic".
     */
    public static String CREATE_VKAN = "Api/Magazine/getRandomPic";

    public static String EDIT_VKAN = "home/magazine/editMagazine";

    public static String sArticleDetail = "Api/Magazine/articleDetail";

    public static String REFUSE_ARTICLE = "home/special/refuse";

    public static String ACCEPT_ARTICLE = "home/special/receive";

    public static String MAGAZINE_SUBSCRIBE_USER = "magazine.subscribe_user";

    /* Rels of the older vkan and article screens, picked out of an action list by getLinkDomian */
    public static String ARTICLE_ADD_PREPARE = "article.add_prepare";
    public static String ARTICLE_EDIT_PREPARE = "article.edit_prepare";
    public static String ARTICLE_DEL = "article.delete";
    public static String MAGAZINE_SHARE = "magazine.share";
    public static String MAGAZINE_ADD = "magazine.add";
    public static String CREAT_VKAN_REL = "magazine.add_config";
    public static String MAGAZINE_EDIT_CONFIG = "magazine.edit_config";
    public static String MAGAZINE_CATEGORY_ADD = "magazine.category_add";
    public static String MAGAZINE_CATEGORY_EDIT = "magazine.category_edit";
    public static String MAGAZINE_CATEGORY_DELETE = "magazine.category_delete";
    /**
     * Same text as MAGAZINE_CATEGORY_ADD, so getLinkDomian with either name returns the same first
     * match.
     */
    public static String ADDVKAN_CREATE_CATEGORY = "magazine.category_add";
    public static String CREATE_CATEGORY = "category.add";
    public static String GROUP_ADD = "magazine_group.add";
    public static String GROUP_EDIT = "magazine_group.edit";
    public static String GROUP_DEL = "magazine_group.delete";
    /**
     * Same text as USER_MAGAZINE_LIST.
     */
    public static String MY_MAGAZINE_LIST = "magazine.user_magazine_list";
    public static String MAGAZINE_EDIT = "magazine.edit";
    public static String SUB_VIEWED = "subscribe.viewed";

    /* Rels of the older special-detail and subscribe screens (as RelUtil gives them) */
    public static String SUBDETAIL_HOT = "special.hot_article"; //特刊详情-鲜嫩快报
    /**
     * Dotted rels compared as whole strings, so "special.article" never matches TOPIC_DETAIL_ALL
     * ("home/special/article").
     */
    public static String SUBDETAIL_ALL = "special.article"; //特刊详情-所有文章
    public static String SUBDETAIL_USER = "special.user"; //特刊详情-关注的人
    public static String SUBSCRIBE_HOME = "subscribe.home";
    public static String RECOMEND_MAGAZINE = "subscribe.recommend";

    /** 这些接口使用 sBaseUrl，其余使用 sHost */
    private static String[] baseUrl = {
            // 上传文件
            UPLOAD_FILE,
            // 日志统计
            MAIN_LOG_PUSH,
            // 其他
            APP_UPDATE, CONTACTS_CHECK_DATA, CONTACTS_INVITE, MAIN_GET_TOKEN, sRegisterPushDeviceXG,
            // 用户
            ACCOUNT_LOGIN, ACCOUNT_THIRD_LOGIN, ACCOUNT_LOGOUT, ACCOUNT_GET_CODE, ACCOUNT_REGISTER, FORGOT_PASSWORD,
            MAGAZINE_DETAIL, sAddCategoryMagazine, USER_HOME, USER_UNFOLLOW, sSubUserDetail, SEARCH_SEARCH, MY_FRIENDS,
            HOME_TOPIC,
            // 订阅详情
            FIND_SPECIAL_Y, sMagazineSubscribe, FIND_SPECIAL_N,
            // 话题详情
            SPECIAL_DETAIL, USER_FOLLOW, RelConstants.TOPIC_CREATE,
            // 其他用户
            ACCOUNT_CHANGE_PWD, MY_HOME, MAIN_FEEDBACK, SPECIAL_ARTICLE_SET_TOP, SPECIAL_ARTICLE_DELETE, sArticlePrepare,
            sSearchLabel,sGetLabelByName,USER_CENTER_TOPIC,MY_CENTER_TOPIC,USER_CENTER_VKAN,MY_CENTER_VKAN};


    // 话题创建提交
    public static final String TOPIC_CREATE = "special/add";

    /**
     * Returns the first action in list whose rel equals rel, so with duplicates the earliest one
     * wins. An empty or null rel, a null or empty list, or no match gives null. Null elements are
     * skipped, and because equals is called on the argument, an action with a null rel simply does
     * not match.
     */
    public static ActionDomain getLinkAction(@NonNull List<ActionDomain> list, String rel) {
        if (TextUtils.isEmpty(rel)) {
            return null;
        } else {
            if (list != null && list.size() > 0) {
                for (ActionDomain action : list) {
                    if (action != null && rel.equals(action.rel)) {
                        return action;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The older screens' name for getLinkAction; the match comes back in the element type of the
     * list, so lists of the SDK's ActionDomain answer with that type.
     */
    public static <T extends ActionDomain> T getLinkDomian(List<T> list, String rel) {
        // An empty or null rel, or a null list, returns null before the loop, and an empty list
        // falls through to the final null.
        if (TextUtils.isEmpty(rel) || list == null) {
            return null;
        }
        for (T action : list) {
            // Null elements are skipped and the first equal rel wins, the same as in
            // getLinkAction.
            if (action != null && rel.equals(action.rel)) {
                return action;
            }
        }
        return null;
    }

    /**
     * 根据请求方式和rel生成请求地址
     */
    public static ActionDomain getAction(@NonNull Method method, String rel) {
        // The host depends only on whether rel is in baseUrl. For example, MAIN_LOG_PUSH
        // ("main/log_push") is listed and becomes sBaseUrl + "/main/log_push", while
        // UPDATE_ARTICLE_READ is not and becomes sHost + "/home/Home/getViewCount".
        String serverBaseUrl = null;
        // baseUrl holds the values the rel fields had when the class initialised, so reassigning
        // one of these non-final fields later leaves its host unchanged. TOPIC_CREATE is listed
        // although it is declared after the array; as a final String set from a literal it is a
        // compile-time constant, so the array holds "special/add" rather than null.
        if (StringUtils.contains(baseUrl, rel)) {
            serverBaseUrl = HttpServicePath.sBaseUrl;
        } else {
            serverBaseUrl = HttpServicePath.sHost;
        }
        ActionDomain action = null;
        // Only GET builds a GET action; any other value, which in this enum can only be POST,
        // builds a POST action.
        if (method == Method.GET) {
            action = new ActionDomain(null, serverBaseUrl + "/" + rel, "GET");
        } else {
            action = new ActionDomain(null, serverBaseUrl + "/" + rel, "POST");
        }
        // Each call builds a new ActionDomain, and both branches assign it, so the result is not
        // null.
        return action;
    }
}
