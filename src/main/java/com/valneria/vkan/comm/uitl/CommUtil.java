/*
 * Shared static state and constant keys used across the app: login flags and token, cached domain
 * objects, counters, request codes, intent extra names and key strings for first-run checks. Most
 * fields are public and not final, so any class can read or reassign them. Values set at runtime
 * live only in these static fields.
 */
package com.valneria.vkan.comm.uitl;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.valneria.vkan.domain.http.service.contact.CheckContactDomain;
import com.valneria.vkan.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.vkan.domain.logo.DeviceInfoDomain;

public class CommUtil {
    /**
     * Default cover width and height, both 65. They are not final, so they can be changed at
     * runtime.
     */
    public static int vkan_cover_width = 65;
    public static int vkan_cover_height = 65;

    // 扫描登录
    public static boolean sLogin = false;
    // 是否已登录
    public static boolean IS_LOGIN = false;
    /**
     * The field's value is the same as its name.
     */
    public static String Flag = "Flag";
    public static String TOKEN = "";

    public final static String INTENT_ACTION_CHANNEL_UPDATE = "zalvolor.intent.action.channel.update";

    /**
     * These cached domain objects start as null, so readers have to handle null.
     */
    public static DeviceInfoDomain DEVICEINFODOMAIN = null;

    public static ActionDomain XGACTIONDOMAIN = null;

    public static HttpResultLocationDomain RESULTLOCATIONDOMAIN = null;

    public static UpdateAPPDomain UPDATE_APP = null;// 是否更新版本

    // 编辑VKAN
    public final static int HTTP_REQUEST_COLUMN_DELETE = 0x0c9;
    /**
     * With the delete code above, these are four consecutive codes, 0x0c9 through 0x0cc (201 to
     * 204), so one handler can tell them apart.
     */
    public final static int HTTP_REQUEST_COLUMN_EDIT = 0x0ca;
    public final static int HTTP_REQUEST_VKAN_EDIT = 0x0cb;
    public final static int HTTP_REQUEST_COLUMN_ADD = 0x0cc;

    public static String EXTRA_ACTIONDOMAIN = "ACTIONDOMAIN";
    public static String EXTRA_ACTIONDOMAIN_LIST = "EXTRA_ACTIONDOMAIN_LIST";
    public static String EXTRA_HTTPRESULT = "HTTPRESULT";
    public static String EXTRA_GOODS_ID_COUPON = "extra_goods_id_coupon";
    public static String EXTRA_COUPON = "extra_coupon";
    public static String EXTRA_GOODS_NUMBER_COUPON = "extra_goods_number_coupon";
    public static String EXTRA_SEARCHTXT = "SEARCHTXT";
    public static String EXTRA_STARTACTIVITY = "EXTRA_STARTACTIVITY";
    public static final String EXTRE_MAGAZINE = "extre_magazine_id"; // 杂志id

    public static String EXREA_SYS_MSG = "extra_sys_msg"; // 系统消息
    public static String EXTRA_TO_SUBSCRIBE = "extra_to_subscribe"; // 跳转订阅
    public static String EXTRA_TO_HOME = "extra_to_home"; // 跳转首页
    public static String EXTRA_TO_VKAN = "extra_to_vkan"; // 跳转vkan
    public static String EXTRA_TO_PROFILE = "extra_to_profile"; // 跳转个人主页
    /**
     * EXTRE_MAGAZINE holds "extre_magazine_id" and this field holds "extra_magazine_id". They are
     * different keys, so the sender and the receiver must use the same constant.
     */
    public static String EXTRA_MAGAZINE_ID = "extra_magazine_id"; // 杂志id
    public static String EXTRA_USER_ID = "extra_user_id"; // 个人主页用户id
    public static String EXTRA_ARTICLE_ID = "extra_article_id"; // 文章id
    public static String EXTRA_MSG_COUNT = "extra_msg_count"; // 消息数量
    public static String EXTRA_IS_MYSELF = "extra_is_myself"; // 是否是自己

    public static final String INTENT_MSG_TAKE = "msg_take";// 单推消息

    public static boolean IS_SCAN_LOGO_SWITCH = false;// 扫描logo的开关标识
    /**
     * The message and cart counters both start at zero.
     */
    public static int MSG_COUNT = 0;//消息条数
    public static CheckContactDomain CONTACTDATA = null;
    public static int CART_GOODS_COUNT = 0;//购物车商品数量
    public static boolean IS_UPDATE_SHOP_CART = false;//更新购物车
    public static boolean IS_CREATE_NEW_VKAN = false;
    /**
     * Unlike the other flags, this one starts as true.
     */
    public static boolean IS_FIRST_CSTEGORY = true;
    /**
     * These IS_FIRST_* fields and IS_SEND_NOTIFICATION hold key strings, not booleans.
     */
    public static String IS_FIRST_IN_MAIN = "IsFristInTab";// 是否第一次进入主界面
    public static String IS_FIRST_IN_ARTICLEDETAIL = "IsFristInDetail";// 是否第一次进入文章详情
    public static String IS_FIRST_IN_CATEGRORY = "IsFristInCategrory";// 是否第一次进入分类
    public static String IS_FIRST_IN_APP = "IsFristInAPP";// 是否第一次进入APP
    public static String IS_SEND_NOTIFICATION = "IsSendNotification";// 是否已经发送通知
    public static final String EXTRE_CATEGROY = "extre_categroy_id";
    public static final String EXTRE_CATEGROY_NAME = "extre_categroy_name";
    public static final String EXTRE_MAGAZINE_NAME = "extre_magazine_name";
    public static final String EXTRA_MESSAGEGROUP = "extra_messagegroup";// 消息组
    public static boolean HAVE_CREATE_VKAN_IMG = false;//是否已经创建vkan图片
    public static final String EXTRA_SPECIAL_ID = "extra_special_id";
    /**
     * Starts as true. It is the only visibility flag here.
     */
    public static boolean CURRENT_IS_VISIBLE = true;//是否当前activity能操作
    public static final String EXTRE_URL = "extre_url";
    public static final String EXTRA_HTML = "extra_html";
    public static final String EXTRA_TITLE = "extra_title";

}
