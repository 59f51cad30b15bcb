/*
 * Holds app-wide intent extra keys and request codes, together with public static fields that act
 * as shared mutable state, such as login flags, tokens, location, device info and update info.
 * Most fields are not final, so any class can reassign them at run time, and the defaults below
 * apply only until something writes them. Screens read and write the same fields, so the value one
 * screen sets is the value the next one sees.
 */
package com.valneria.vkan.comm.constant;

import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.valneria.vkan.domain.logo.DeviceInfoDomain;

public class Constants {

	public static final Integer sAccount = 1;
	/**
	 * Location starts at 0, 0 until a writer fills it in, so a reader cannot tell an unset
	 * position from that coordinate.
	 */
	public static double LATITUDE = 0;
	public static double LONGITUDE = 0;



	public static int sCoverWidth = 65;
	public static int sCoverHeight = 65;

	public static final String sExtraUrl = "url";
	public static final String sExtraDirect = "direct_detail";
	public static final String sExtraTitle = "title";

	/**
	 * The session starts as logged out, with both tokens empty and the current user id "0", until
	 * login code assigns these fields.
	 */
	public static boolean sLogin = false;
	public static final String sSharePresName = "channel_checked";
	public static final String INTENT_MSG_TAKE = "msg_take";
	public static String Flag = "Flag";
	public static String sToken = "";
	public static String sLoginToken = "";

	public static String sCurrUsrId = "0";

	/**
	 * Both domains stay null until assigned, so any code that reads them must handle null.
	 */
	public static DeviceInfoDomain sDeviceDomain = null;
	public static ActionDomain sXgDomain = null;
	/**
	 * MessageReceiver uses this key to pass a whole ActionDomain to WebDetailActivity, whereas
	 * sExtraArticleId, sExtraUserId and sExtraSpecialId each carry only an id string.
	 */
	public static String sExtraActionDomain = "actionDomain";
	public static String sExtraEditTopic = "edit_topic";


	public static String sExtraActionList = "actionDomainList";

	public static String sExtraStartActivity = "startActivity";

	public static String sExtraSubscribe = "to_subscribe";
	public static String sExtraHome = "to_home";
	public static String sExtraVKan = "to_vkan";
	public static String sExtraProfile = "to_profile";

	public static final String sExtraCategoryId = "category_id";
	public static final String sExtraCategoryName = "category_name";
	public static String sExtraUserId = "user_id";
	public static String sExtraArticleId = "article_id";
	public static String sExtraContentId = "content_id";
	public static String sExtraTopicId = "topic_id";
	public static final String sExtraIsEdit = "is_edit";
	public static String sExtraMsgCount = "msg_count";
	public static String sExtraMySelf = "is_myself";
	public static final String sExtraMagazineName = "magazine_name";

	public static String sIsFirst = "first_tab";
	public static String sIsFirstApp = "first_app";
	public static String sIsSendNotification="IsSendNotification";
	/**
	 * Unlike the other id keys, MessageReceiver stores an int under this key, so the receiving
	 * screen must read it as an int and not as a string.
	 */
	public static String sExtraMagazineId = "magazine_id";

	public static final String sExtraCommentId = "comment_id";

	// 记录当前界面是否保见启动就显示
	public static boolean CURRENT_IS_VISIBLE = true;

	public static int sNeedLeadCreate = 0;

	// 用户点过创建微刊的封面图（CreateVkanStep1）
	public static boolean isHaveCreate = false;
	// 本次微刊创建成功（VkanPreviewActivity）
	public static boolean sIsCreate = false;

	public static String sArticleLabels = "article_labels";
	public static String sSelectedMagazine = "selected_magazine";
	public static String sSelectedLabels = "label_list";
	public static String sReadPri = "read_pri";

	/**
	 * Request codes are handed back to IDataCallBack.handleHttpResult. Each must differ from the
	 * other codes the same callback receives; MessageReceiver uses HttpService.HTTP_LOAD_INIT.
	 */
	public static final int HTTP_REQUEST_COLUMN_DELETE = 201;
	public static final int HTTP_REQUEST_COLUMN_EDIT = 202;
	public static final int HTTP_REQUEST_VKAN_EDIT = 203;
	public static final int HTTP_REQUEST_COLUMN_ADD = 204;


	public static final String sExtraSpecialId = "special_id";
	public static final String sId = "s_default_id";
	public static String sReadModeUrl = "read_mode_url";
	public static String sArticleUrl = "article_url";

	/**
	 * These two values have the same text as RelConstants.MY_SUBSCRIBE and RelConstants.MY_TOPIC.
	 */
	public static final String sExtraMagazine = "my.subscribe";
	public static final String sExtraMyTopic = "my.subscribe_special";

	public static UpdateAPPDomain sUpdateApp = null;

	public static String sKeyContent = "key_content";
	public static String sKeyArticleCount = "key_article_count";
	public static final String sKeyLastFresh = "last_fresh";
	public static String sExtraData = "extra_data";

	public static String sSubscription = "is_subscription";

	/**
	 * Left null until assigned, unlike the other string fields in this class.
	 */
	public static String sTopicDetailId;

}
