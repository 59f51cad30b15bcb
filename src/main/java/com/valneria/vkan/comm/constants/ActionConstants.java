/*
 * Holds the string names (rel values) that identify actions, routes and update keys, and finds the
 * matching ActionDomain in a list by comparing each entry's rel field with one of these names. A
 * caller passes a list of ActionDomain objects and a constant such as articleLike to
 * findActionByRel, which returns the first entry whose rel equals it, or null. Every field is
 * public static and not final, so a reassignment anywhere changes what every later lookup compares
 * against.
 */
package com.valneria.vkan.comm.constants;

import android.text.TextUtils;

import com.valneria.vkan.domain.ActionDomain;

import java.util.Iterator;
import java.util.List;

public class ActionConstants {

    /**
     * Uses a full package-style prefix, unlike the short dotted rel names below; whoever sends or
     * receives it must use the same string character for character.
     */
    public static String actionForceUpdate= "com.valneria.vkan.action.app.forceupdata";

    /**
     * Same gogo.index.update family as updateAppKey and updateFrameKey; the zip and subscribe keys
     * differ only in their last segment.
     */
    public static String updateZipKey = "gogo.index.update.zip";

    public static String updateSubscribeKey = "gogo.index.update.subscribe";

    /**
     * 升级APP KEY
     */
    public static String updateAppKey = "gogo.index.update.app";

    /**
     * 升级框架KEY
     */
    public static String updateFrameKey = "gogo.index.update.frame";

    /**
     * Same value as cityListRoute, so a rel lookup with either constant matches the same actions;
     * changing one without the other makes them diverge.
     */
    public static String cityListPage = "city_list";

    /**
     * 首页路由KEY
     */
    public static String homePageRoute = "home_page";

    /**
     * 分类路由KEY
     */
    public static String goodsCategoryRoute = "goods_category";

    /**
     * 购物车路由KEY
     */
    public static String cartRoute = "cart";

    /**
     * MY路由KEY
     */
    public static String myHomePageRoute = "my_home_page";
    /**
     * 城市列表路由
     */
    public static String cityListRoute ="city_list";

    /**
     * These are digit values held as String, not int like noneType below, so they only compare
     * equal to other strings through string equality.
     */
    public static String typeOne = "1";
    public static String typeTwo = "2";
    public static String typeThree = "3";
    /**
     * Dotted module.action form shared by most names that follow; these are the values
     * findActionByRel matches against ActionDomain.rel.
     */
    public static String mainUpdate =  "main.update";
    /**
     * 登录
     */
    public static String accountLogin = "account.login";
    /**
     * 退出登录
     */
    public static String accountLogout = "account.logout";
    /**
     * HTML5错误事件
     */
    public static String html5ErrorEvent = "html5.error";
    /**
     * 新建Action
     */
    public static String createAction = "create_action";

    /**
     * 分享事件
     */
    public static String redirectShare = "redirect.share";
    /**
     * home事件
     */
    public static String redirectHome = "redirect.home";
    /**
     * back事件
     */
    public static String redirectBack = "redirect.back";
    /**
     * 系统消息
     */
    public static String redirectSystemMessage = "redirect.system_message";
    /**
     * url跳转
     */
    public static String redirectUrl = "redirect.url";
    /**
     * 商品图集
     */
    public static String redirectGoodsPicAlbum = "redirect.goods_pic_album";

    /**
     * 空类型
     */
    public static int noneType = 0;
    public static String mainGetToken = "main.get_token";
    /**
     * 注册
     */
    public static String accountRegister = "account.register";
    /**
     * 首页
     */
    public static String homeHome = "home.home";
    /**
     * 搜索
     */
    public static String searchHome = "search.home";
    /**
     * 搜索
     */
    public static String searchSearch = "search.search";

    /**
     * 订阅页
     */
    public static String subscribeHome = "subscribe.home";
    /**
     * 新建页
     */
    public static String magazineCreate = "magazine.create";
    /**
     * 我的主页
     */
    public static String myHome = "my.home";
    /**
     * 用户中心
     */
    public static String userHome = "user.home";
    /**
     * 注册协议
     */
    public static String agreement = "agreement";
    /**
     * 忘记密码
     */
    public static String accountForgetPassword = "account.forget_password";
    /**
     * 首页栏目
     */
    public static String homeCategoryArticle = "home.category_article";
    /**
     * 获取验证码
     */
    public static String accountGetCode = "account.get_code";

    /**
     * 验证验证码
     */
    public static String accountVerifyCode = "account.verify_code";

    /**
     * 首页推荐
     */
    public static String homeRecommend = "home.recommend";

    /**
     * 我的栏目列表
     */
    public static String myCategory = "my.category";

    /**
     * 文章详情
     */
    public static String articleDetail = "article.detail";
    /**
     * 杂志Detail
     */
    public static String magazineDetail = "magazine.detail";
    /**
     * 订阅apply
     */
    public static String magazineSubscribe = "magazine.subscribe";
    /**
     * 退订apply
     */
    public static String magazineUnsubscribe = "magazine.unsubscribe";
    /**
     * 用户杂志列表
     */
    public static String magazineUserMagazineList = "magazine.user_magazine_list";

    /**
     * 新建文章
     */
    public static String articleAdd  = "article.add";
    /**
     * 添加文章到文集
     */
    public static String articleAddToMagazine = "article.add_to_magazine";
    /**
     * 添加文章预览
     */
    public static String articleAddPrepare = "article.add_prepare";
    /**
     * 编辑文章预览
     */
    public static String articleEditPrepare = "article.edit_prepare";
    /**
     * 编辑文章
     */
    public static String articleEdit2 = "article.edit";
    /**
     * 删除文章
     */
    public static String articleDelete = "article.delete";
    /**
     * 添加标签
     */
    public static String articleAddLabel = "article.add_label";
    /**
     *上传图片
     */
    public static String mainUploadImg = "main.upload_img";
    /**
     * 谁赞过我
     */
    public static  String myLikeArticle = "my.like_article";
    /**
     * 系统消息
     */
    public static String mySystemMessage = "my.message_sys";
    /**
     * 修改密码
     */
    public static String accountChangePwd = "account.change_pwd";
    /**
     * 意见反馈
     */
    public static String mainFeedback = "main.feedback";
    /**
     * 关于
     */
    public static String myAbout = "my.about";
    /**
     * 打分
     */
    public static String myRate = "my.rate";
    /**
     * 编辑我的资料
     */
    public static String myEdit = "my.edit";

    /**
     * 编辑栏目
     */
    public static String myCategoryEdit = "my.category_edit";
    /**
     * 删除杂志
     */
    public static String magazineDelete = "magazine.delete";
    /**
     * 杂志置顶
     */
    public static String magazineSetTop = "magazine.set_top";
    /**
     * 获取杂志封面
     */
    public static String magazineCreateCover = "magazine.create_cover";
    /**
     * 添加杂志
     */
    public static String magazineAdd = "magazine.add";

    /**
     * 编辑杂志
     */
    public static String magazineEdit = "magazine.edit";
    /**
     *编辑杂志配置信息
     */
    public static String magazineEditConfig = "magazine.edit_config";
    /**
     * 杂志分享
     */
    public static String magazineShare = "magazine.share";
    /**
     * 文章分享
     */
    public static String articleShare = "article.share";

    /**
     * 文章点赞
     */
    public static String articleLike = "article.like";
    /**
     * 文章取消点赞
     */
    public static String articleUnlike = "article.unlike";

    /**
     * 分组文章列表
     */
    public static String magazineArticle = "magazine.article";
    /**
     * 分组列表
     */
    public static String magazineGroup = "magazine.group";
    /**
     * 分组编辑
     */
    public static String magazineGroupEdit = "magazine_group.edit";
    /**
     * 分组添加
     */
    public static String magazineGroupAdd = "magazine_group.add";
    /**
     * 分组删除
     */
    public static String magazineGroupDelete = "magazine_group.delete";

    /**
     * 获取action的方法
     *
     * @param actionDomains
     *            ActionDomain List
     * @param rel
     *            rel name
     * @return ActionDomain object
     */
    public static <T extends ActionDomain> T findActionByRel(List<T> actionDomains, String rel) {
        // Stays null unless a match is found, so null comes back for a null or empty rel, a null
        // or empty list, or a list with no matching entry.
        T action = null;
        // Checking rel first means rel.equals below can't throw, and an empty rel never matches
        // even an entry whose rel is also empty.
        if (!TextUtils.isEmpty(rel)) {
            // The size check is only a shortcut; an empty list would give the loop no iterations
            // anyway.
            if (actionDomains != null && actionDomains.size() > 0) {
                Iterator<T> iterator = actionDomains.iterator();
                while (iterator.hasNext()) {
                    T actionDomain = iterator.next();
                    // Null entries are skipped instead of throwing, so a list with null holes is
                    // still searched.
                    if (actionDomain != null) {
                        // Calling equals on the argument rather than on the entry's field means an
                        // entry whose rel is null simply doesn't match.
                        if (rel.equals(actionDomain.rel)) {
                            action = actionDomain;
                            // Stops at the first match, so with duplicates the earliest wins.
                            // Example: for [null, A with rel "article.like", B with rel
                            // "article.like"] and rel "article.like", the null is skipped, A at
                            // index 1 matches and is returned, and B is never checked.
                            break;
                        }
                    }
                }
            }
        }
        return action;
    }
}
