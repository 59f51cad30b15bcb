/*
 * Holds the app's shared constants: keys for intent extras and shared preferences, request and
 * display settings, and a few non-final static values that other code can read and change at
 * runtime. Those mutable statics keep a changed value only for the life of the process and start
 * again from the values here on each launch.
 */
package com.valneria.vkan.config;

import java.util.HashSet;
import java.util.Map;

public class Constants {

    public static int sMaxNumRetries = 2;
    /** Screen width in pixels (the name is the callers'); 0 when the display is not known. */
    public static int SCREEN_WEIGHT = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;

    public static final String PURCHASED_TYPE = "calendar_purchased_type";

    /**
     * Empty until other code assigns it, so readers must allow for an empty id.
     */
    public static String REG_ID = "";
    /** The version code the update check is tried with (settings lets a tester type another). */
    public static int VERSION_CODE = 71;

    public static final String EXTRA_DATA = "extra_data_vkan";
    public static final String EXTRA_ACTION = "actionDomain";
    public static final String SWITCH_SERVER = "switch_server_beta";
    public static final String KEY_CHANGE_APP_TYPE = "key_change_app_type";
    /**
     * Keys under which VerifyCodeManagerImpl saves the last verified code, its phone number and
     * the save time in milliseconds; checkCode and isTimeOut read them back.
     */
    public static final String KEY_GETCODE = "key_getcode";
    public static final String KEY_GETCODE_PHONE = "key_getcode_phone";
    public static final String KEY_GETCODE_TIME = "key_getcode_time";
    public static final String KEY_GIFT_CLOSE = "key_gift_close";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    // isRead
    public static final String IS_READ = "isread";
    public static final String KEY_THINK_CENTER = "key_think_center";
    public static final String KEY_THINK_CENTER_WEEKEND = "key_think_center_weekend";
    public static final String KEY_THINK_TITLE = "key_think_title";
    public static final String TEXT_ZOOM = "think_text_zoom";
    public static final String THINK_SWITCH_PUSH = "think_push";

    public static final String EXTRA_REFRESH = "extra_find_refresh";
    public static final String IMAGE_LIST = "image_list";
    public static final String AD_CONTENT = "ad_content";
    public static final String COMMENT_TYPE = "comment_type";
    public static final String LOGO = "sp_logo";
    public static final String SEND_NOTIFICATION = "IsSendNotification";
    public static final String KEY_LOGIN_HUAWEI = "key_login_huawei";
    public static final String KEY_LOGIN_TOKEN = "login_token";
    public static final String CORRUPTION_NUMBER = "corruption_number";
    public static final String BIND_WECHAT = "bind_";

    public static final String EXTRA_MAGAZINE_ID = "magazine_id";
    public static final String SELECTED_MAGAZINE = "selected_magazine";

    public static boolean download_alert = true;

    /**
     * Not final, so the message shown after payment can be replaced at runtime.
     */
    public static String PAY_MESSAGE = "支付成功";

    public static final String EXTRA_DOMAIN = "extra_domain_data";

    public static int testLogin = 0;
    public static int TO_LOGIN = 1;

    public static final String IS_GUIDE = "first_app";
    public static final String SUBSCRIPTION = "is_subscription";
    public static final String READ_TIME = "read_time";

    public static final String EXTRA_USER_ID = "user_id";

    public static final String EXTRA_COMMENT_ID = "comment_id";

    /**
     * Six distinct values from 1001 to 1006, one for each direction or effect; keeping them
     * distinct lets a single int select one mode.
     */
    public static final int TRANSITION_MODE_LEFT = 1001;
    public static final int TRANSITION_MODE_RIGHT = 1002;
    public static final int TRANSITION_MODE_TOP = 1003;
    public static final int TRANSITION_MODE_BOTTOM = 1004;
    public static final int TRANSITION_MODE_SCALE = 1005;
    public static final int TRANSITION_MODE_FADE = 1006;

    /**
     * Four text size levels, ordered from 90 up to 130, with 100 as the normal level.
     */
    public static final class FONT {
        public static final int sTextSmall = 90;
        public static final int sTextNormal = 100;
        public static final int sTextLarge = 110;
        public static final int sTextLargest = 130;
    }

    /**
     * POST and GET here match the names of the constants in the Method enum.
     */
    public static final class HTTP {
        public static final int CONNECT_TIME_OUT = 120000;
        public static final String POST = "POST";
        public static final String GET = "GET";
    }

    /**
     * 用户浏览过的记录
     */
    public static Map<String, HashSet<String>> sReadRecords = null;

    public static final String ID = "id";

    public static final String ARTICLE_URL = "article_url";

    /**
     * Three consecutive codes, 0x67 to 0x69 (103 to 105), each distinct from the others.
     */
    public static final int KING_SHOW_TOP_CODE = 0X67;
    public static final int KING_TO_TOP_CODE = 0X68;
    public static final int KING_ITEM_READ = 0X69;

    public static final String EXTRA_ARTICLE_ID = "article_id";

    /**
     * Selector values 0 and 1 for the all and the unfinished subject lists.
     */
    public static final int ALL_SUBJECT = 0;
    public static final int UNFINISHED_SUBJECT = 1;

    public static final int TARGET_PHONE_HEIGHT = 1334;// 目标手机高度
    public static final int TARGET_PHONE_WIDTH = 750;// 目标手机宽度
    public static final String EXTRA_CONTENT_ID = "content_id";

    public static final String COUNT = "count";

    public static final String TYPE = "type";
    public static final String EXTRA_CACHE = "extra_cache";

    public static final String KEY_UUID = "key_uuid";

    public static final String EXTRA_DATA2 = "extra_data_2";
    public static final String EXTRA_DATA3 = "extra_data_3";

    public static final String NIGHT_MODE = "night_mode";

    public static final String THINK_URL = "read_day";

}
