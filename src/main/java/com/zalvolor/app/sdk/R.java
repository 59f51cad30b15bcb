package com.zalvolor.app.sdk;

public final class R {

    public static final class anim {
        public static final int anim_progress_circular = 2130968579;
        public static final int loadmore_loading_progressbar_anim = 2130968581;
        public static final int umspay_alpha = 2130968592;
        public static final int umspay_alpha_translate = 2130968593;
        public static final int umspay_alpha_translate_station1 = 2130968594;
        public static final int umspay_alpha_translate_station2 = 2130968595;
        public static final int umspay_alpha_translatetwo = 2130968596;
        public static final int umspay_alphatwo = 2130968597;
        public static final int umspay_push_left_in = 2130968598;
        public static final int umspay_push_left_out = 2130968599;
        public static final int umspay_push_up_in = 2130968600;
        public static final int umspay_push_up_out = 2130968601;
        public static final int umspay_slide_down_out = 2130968602;
        public static final int umspay_slide_down_out1 = 2130968603;
        public static final int umspay_slide_up_in = 2130968604;
        public static final int umspay_slide_up_in1 = 2130968605;
    }

    public static final class attr {
        public static final int behindOffset = 2130771971;
        public static final int behindScrollScale = 2130771973;
        public static final int behindWidth = 2130771972;
        public static final int border_color = 2130771984;
        public static final int border_width = 2130771983;
        public static final int corner_radius = 2130771982;
        public static final int cropImageStyle = 2130771987;
        public static final int fadeDegree = 2130771979;
        public static final int fadeEnabled = 2130771978;
        public static final int highlightColor = 2130771988;
        public static final int mode = 2130771968;
        public static final int mutate_background = 2130771985;
        public static final int oval = 2130771986;
        public static final int selectorDrawable = 2130771981;
        public static final int selectorEnabled = 2130771980;
        public static final int shadowDrawable = 2130771976;
        public static final int shadowWidth = 2130771977;
        public static final int showHandles = 2130771990;
        public static final int showThirds = 2130771989;
        public static final int touchModeAbove = 2130771974;
        public static final int touchModeBehind = 2130771975;
        public static final int viewAbove = 2130771969;
        public static final int viewBehind = 2130771970;
    }

    public static final class color {
        public static final int TextColorBlack = 2131034112;
        public static final int TextColorGray = 2131034114;
        public static final int TextColorWhite = 2131034113;
        public static final int ToastBgColor = 2131034115;
        public static final int bgColor = 2131034120;
        public static final int btnColor = 2131034116;
        public static final int crop__button_bar = 2131034127;
        public static final int crop__button_text = 2131034128;
        public static final int crop__selector_focused = 2131034130;
        public static final int crop__selector_pressed = 2131034129;
        public static final int dialog_tiltle_blue = 2131034126;
        public static final int downLoadBackFocus = 2131034124;
        public static final int downLoadBackNomal = 2131034123;
        public static final int downLoadBackPressed = 2131034125;
        public static final int downLoadTextNomal = 2131034121;
        public static final int downLoadTextPressed = 2131034122;
        public static final int secondbtntextColor = 2131034118;
        public static final int textColorforCheckBox = 2131034119;
        public static final int textColorforItemTitle = 2131034117;
    }

    public static final class dimen {
        public static final int crop__bar_height = 2131099648;
    }

    public static final class drawable {
        public static final int anim_loading_xml = 2130837504;
        public static final int anim_progress_circular = 2130837505;
        public static final int btn_main_title_back_f = 2130837530;
        public static final int btn_main_title_back_s = 2130837531;
        public static final int btn_main_title_back_xml = 2130837532;
        public static final int crop__divider = 2130837547;
        public static final int crop__ic_cancel = 2130837548;
        public static final int crop__ic_done = 2130837549;
        public static final int crop__selectable_background = 2130837550;
        public static final int data = 2130837552;
        public static final int dialog_bg_click = 2130837553;
        public static final int dialog_bg_normal = 2130837554;
        public static final int dialog_button_colorlist = 2130837555;
        public static final int dialog_button_submit = 2130837556;
        public static final int dialog_cut_line = 2130837557;
        public static final int dialog_split_h = 2130837558;
        public static final int dialog_split_v = 2130837559;
        public static final int iv_defalut_image = 2130837628;
        public static final int load0001 = 2130837636;
        public static final int load0002 = 2130837637;
        public static final int load0003 = 2130837638;
        public static final int load0004 = 2130837639;
        public static final int load0005 = 2130837640;
        public static final int load0006 = 2130837641;
        public static final int load0007 = 2130837642;
        public static final int load0008 = 2130837643;
        public static final int load0009 = 2130837644;
        public static final int logo_email = 2130837650;
        public static final int logo_link = 2130837651;
        public static final int logo_qq = 2130837653;
        public static final int logo_shortmessage = 2130837654;
        public static final int logo_sinaweibo = 2130837655;
        public static final int logo_wechat = 2130837656;
        public static final int logo_wechatmoments = 2130837657;
        public static final int popup_bg = 2130837658;
        public static final int refresh = 2130837670;
        public static final int refresh_button = 2130837671;
        public static final int refresh_push = 2130837672;
        public static final int shape_footer_bg = 2130837682;
        public static final int shape_point_grey = 2130837685;
        public static final int shape_point_red = 2130837686;
        public static final int shape_widget_toast_bg = 2130837695;
        public static final int slide_point_select = 2130837696;
        public static final int title = 2130837698;
        public static final int title_background = 2130837699;
        public static final int v_loadingdialog_tips_bg = 2130837700;
        public static final int v_switchbutton_bottom = 2130837701;
        public static final int v_switchbutton_btn_pressed = 2130837702;
        public static final int v_switchbutton_btn_unpressed = 2130837703;
        public static final int v_switchbutton_frame = 2130837704;
        public static final int v_switchbutton_mask = 2130837705;
    }

    public static final class id {
        public static final int AlipayTitle = 2131165380;
        public static final int ad_parent = 2131165371;
        public static final int ad_viewpager = 2131165372;
        public static final int always = 2131165190;
        public static final int btn_cancel = 2131165384;
        public static final int btn_done = 2131165385;
        public static final int btn_refresh = 2131165381;
        public static final int changing = 2131165191;
        public static final int crop_image = 2131165382;
        public static final int dialog_button_group = 2131165390;
        public static final int dialog_content_view = 2131165389;
        public static final int dialog_divider = 2131165387;
        public static final int dialog_message = 2131165388;
        public static final int dialog_split_v = 2131165392;
        public static final int dialog_title = 2131165386;
        public static final int done_cancel_bar = 2131165383;
        public static final int fullscreen = 2131165187;
        public static final int iv_header_progressbar = 2131165519;
        public static final int iv_left = 2131165427;
        public static final int iv_right = 2131165430;
        public static final int iv_slide_image = 2131165532;
        public static final int left = 2131165185;
        public static final int left_button = 2131165391;
        public static final int ll_points = 2131165531;
        public static final int mainView = 2131165378;
        public static final int margin = 2131165188;
        public static final int never = 2131165192;
        public static final int none = 2131165189;
        public static final int point_group = 2131165373;
        public static final int pull_to_load_footer_content = 2131165511;
        public static final int pull_to_load_footer_hint_textview = 2131165513;
        public static final int pull_to_load_footer_progressbar = 2131165512;
        public static final int pull_to_refresh_header_content = 2131165514;
        public static final int pull_to_refresh_header_hint_textview = 2131165516;
        public static final int pull_to_refresh_header_text = 2131165515;
        public static final int pull_to_refresh_header_time = 2131165518;
        public static final int pull_to_refresh_last_update_time_text = 2131165517;
        public static final int right = 2131165186;
        public static final int right_button = 2131165393;
        public static final int rl_title = 2131165348;
        public static final int selected_view = 2131165184;
        public static final int slidingmenumain = 2131165534;
        public static final int text0 = 2131165542;
        public static final int tips_loading_msg = 2131165541;
        public static final int tv_slide_bref = 2131165533;
        public static final int tv_title_info = 2131165428;
        public static final int viewpager = 2131165292;
        public static final int webView = 2131165379;
    }

    public static final class layout {
        public static final int ad_multi_view = 2130903077;
        public static final int ad_view = 2130903078;
        public static final int alipay = 2130903081;
        public static final int alipay_title = 2130903082;
        public static final int crop__activity_crop = 2130903083;
        public static final int crop__layout_done_cancel = 2130903084;
        public static final int dialog_alert = 2130903085;
        public static final int include_activity_first_title = 2130903099;
        public static final int pull_to_load_footer = 2130903137;
        public static final int pull_to_refresh_header = 2130903138;
        public static final int slide = 2130903141;
        public static final int slide_item = 2130903142;
        public static final int slidingmenumain = 2130903143;
        public static final int v_loadingdialog = 2130903148;
        public static final int widget_toast = 2130903149;
    }

    public static final class string {
        public static final int app_downloading = 2131230764;
        public static final int cancel = 2131230769;
        public static final int cancel_install_alipay = 2131230776;
        public static final int cancel_install_msp = 2131230775;
        public static final int click_to_reload_more = 2131230789;
        public static final int confirm_title = 2131230767;
        public static final int content_description_icon = 2131230770;
        public static final int crop__cancel = 2131230794;
        public static final int crop__done = 2131230793;
        public static final int crop__pick_error = 2131230792;
        public static final int crop__saving = 2131230790;
        public static final int crop__wait = 2131230791;
        public static final int douban = 2131230744;
        public static final int download = 2131230773;
        public static final int download_faield = 2131230763;
        public static final int download_fail = 2131230774;
        public static final int dropbox = 2131230754;
        public static final int email = 2131230739;
        public static final int ensure = 2131230768;
        public static final int evernote = 2131230746;
        public static final int facebook = 2131230735;
        public static final int failed_to_start_incentive_page = 2131230762;
        public static final int flickr = 2131230752;
        public static final int foursquare = 2131230749;
        public static final int google_plus_client_inavailable = 2131230724;
        public static final int googleplus = 2131230748;
        public static final int incentive_title = 2131230761;
        public static final int instagram = 2131230756;
        public static final int instagram_client_inavailable = 2131230727;
        public static final int install_alipay = 2131230779;
        public static final int install_msp = 2131230778;
        public static final int kaixin = 2131230738;
        public static final int linkedin = 2131230747;
        public static final int mingdao = 2131230759;
        public static final int mingdao_share_content = 2131230765;
        public static final int neteasemicroblog = 2131230743;
        public static final int pinterest = 2131230751;
        public static final int pinterest_client_inavailable = 2131230726;
        public static final int processing = 2131230772;
        public static final int pull_to_refresh_header_hint_loading = 2131230787;
        public static final int pull_to_refresh_header_hint_normal = 2131230784;
        public static final int pull_to_refresh_header_hint_normal2 = 2131230785;
        public static final int pull_to_refresh_header_hint_ready = 2131230786;
        public static final int pull_to_refresh_header_last_time = 2131230788;
        public static final int pushmsg_center_load_more_ongoing_text = 2131230783;
        public static final int pushmsg_center_no_more_msg = 2131230780;
        public static final int pushmsg_center_pull_down_text = 2131230781;
        public static final int pushmsg_center_pull_down_update_time = 2131230782;
        public static final int qq = 2131230750;
        public static final int qq_client_inavailable = 2131230725;
        public static final int qzone = 2131230731;
        public static final int redo = 2131230777;
        public static final int refresh = 2131230771;
        public static final int renren = 2131230737;
        public static final int share_to_mingdao = 2131230766;
        public static final int share_to_qzone = 2131230760;
        public static final int shortmessage = 2131230740;
        public static final int sinaweibo = 2131230729;
        public static final int sohumicroblog = 2131230741;
        public static final int sohusuishenkan = 2131230742;
        public static final int tencentweibo = 2131230730;
        public static final int tumblr = 2131230753;
        public static final int twitter = 2131230736;
        public static final int vkontakte = 2131230755;
        public static final int website = 2131230721;
        public static final int wechat = 2131230732;
        public static final int wechat_client_inavailable = 2131230723;
        public static final int wechatfavorite = 2131230734;
        public static final int wechatmoments = 2131230733;
        public static final int weibo_oauth_regiseter = 2131230720;
        public static final int weibo_upload_content = 2131230722;
        public static final int yixin = 2131230757;
        public static final int yixin_client_inavailable = 2131230728;
        public static final int yixinmoments = 2131230758;
        public static final int youdao = 2131230745;
    }

    public static final class style {
        public static final int AlertDialog = 2131296258;
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int Crop = 2131296259;
        public static final int Crop_ActionButton = 2131296261;
        public static final int Crop_ActionButtonText = 2131296262;
        public static final int Crop_ActionButtonText_Cancel = 2131296264;
        public static final int Crop_ActionButtonText_Done = 2131296263;
        public static final int Crop_DoneCancelBar = 2131296260;
    }

    public static final class styleable {
        public static final int CropImageView_highlightColor = 0;
        public static final int CropImageView_showHandles = 2;
        public static final int CropImageView_showThirds = 1;
        public static final int[] CropImageView = {R.attr.highlightColor, R.attr.showThirds, R.attr.showHandles};
        public static final int[] RoundedImageView = {16843037, R.attr.corner_radius, R.attr.border_width, R.attr.border_color, R.attr.mutate_background, R.attr.oval};
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        public static final int[] SlidingMenu = {R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable};
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_selectorDrawable = 13;
    }
}
