/*
 * Receives callbacks from the Tencent XG push SDK as a broadcast receiver and turns a tapped
 * notification into navigation. Registration results and pass-through messages are only logged,
 * and the unregister, tag and notification-shown callbacks do nothing. On a tap,
 * onNotifactionClickedResult parses the notification's custom content as JSON into an
 * ActionDomain. It then reports the domain's message_id through reportToServer, which builds a
 * POST action with RelConstants.getAction and hands it to HttpService.doHttp with this receiver as
 * the callback. Finally it starts the activity that the domain's rel selects.
 */
package com.valneria.vkan.business.xgpush;

import android.content.Context;
import android.content.Intent;

import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;

/**
 * 继承XGPushBaseReceiver的广播接收器，用来接收注册返回码，点击事件，反注册返回码，SetTag/delteTag等返回码，通知栏展示事件等。
 */
public class MessageReceiver extends XGPushBaseReceiver implements IDataCallBack {
    /**
     * Rel values expected in a push's custom content; each one selects a single target screen in
     * onNotifactionClickedResult, and a rel outside these five opens nothing. H5REL has the same
     * text as RelConstants.REDIRECT_URL.
     */
    private static final String ARTICLE_REL = "article.detail";
    private static final String MAGAZINE_REL = "magazine.detail";
    private static final String H5REL = "redirect.url";
    private static final String SPECIAL_REL = "special.detail";
    private static final String USER_REL = "user.home";

    // 注册返回码
    @Override
    public void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult message) {
        // Both arguments are dereferenced below, so if either is missing the callback returns
        // without logging anything.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Zero means the device registered; any other value is appended to the log text so the
        // failure code is kept.
        if (errorCode == 0) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;

        }
        LogHelper.e(text);
    }

    // 反注册返回码
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    // 设置标签返回码
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    // 删除标签返回码
    @Override
    public void onDeleteTagResult(Context context, int errorCode,
            String tagName) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
            XGPushShowedResult notifiShowedRlt) {
    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context,
            XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 is a tap and 2 is a dismissal; any other type leaves text empty, so an
        // empty line is logged at the end.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击啦。。。。。
            // APP自己处理点击的相关动作
            text = "通知被打开 :" + message;
            String customContent = message.getCustomContent();
            // Without custom content there is nothing to report or open, so tapping such a
            // notification only produces the log line.
            if (!StringUtils.isEmpty(customContent)) {
                ActionDomain domain = GsonUtils.toDomain(customContent, ActionDomain.class);
                if (domain != null) {
                    // The tap is reported before any screen opens and whatever the rel is, so a
                    // push whose rel matches no branch is still sent to the server.
                    reportToServer(domain.message_id);
                    if (domain.rel.equals(H5REL)) {
                        // Every branch starts its activity from the receiver's context, which is
                        // not an Activity, so FLAG_ACTIVITY_NEW_TASK is added each time.
                        Intent intent = new Intent();
                        intent.setClass(context, WebDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The web screen receives the whole parsed domain under
                        // sExtraActionDomain, while the other screens receive only domain.id.
                        intent.putExtra(Constants.sExtraActionDomain, domain);
                        context.startActivity(intent);
                    } else if (domain.rel.equals(ARTICLE_REL)) {
                        Intent intent = new Intent();
                        intent.setClass(context, ArticleDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Constants.sExtraArticleId, domain.id);
                        context.startActivity(intent);
                    } else if (domain.rel.equals(MAGAZINE_REL)) {
                        Intent intent = new Intent();
                        intent.setClass(context, VkanMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The magazine screen takes its id as an int, so domain.id must be a
                        // decimal string such as "42"; a non-numeric id makes Integer.parseInt
                        // throw NumberFormatException out of this callback before any screen
                        // starts.
                        intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(domain.id));
                        context.startActivity(intent);
                    } else if (domain.rel.equals(USER_REL)) {
                        Intent intent = new Intent();
                        intent.setClass(context, UserDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Constants.sExtraUserId, domain.id);
                        context.startActivity(intent);
                    } else if (domain.rel.equals(SPECIAL_REL)) {
                        Intent intent = new Intent();
                        intent.setClass(context, TopicDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Constants.sExtraSpecialId, domain.id);
                        context.startActivity(intent);
                    }
                }
            }
        } else if (message.getActionType() == 2L) {
            // 通知被清除啦。。。。
            // APP自己处理通知被清除后的相关动作
            text = "通知被清除 :" + message;
        }

        // Reached for every non-null click result, covering taps, dismissals and the navigation
        // cases alike.
        LogHelper.e(text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        LogHelper.e(text);
    }

    /**
     * Sends the clicked push's message_id to MAIN_LOG_PUSH. That rel is listed in
     * RelConstants.baseUrl, so it goes to sBaseUrl. The reply comes back to handleHttpResult with
     * request code HTTP_LOAD_INIT.
     */
    public void reportToServer(String id) {
        ActionDomain action = RelConstants.getAction(Method.POST, RelConstants.MAIN_LOG_PUSH);
        if (action != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("message_id", id);
            HttpService.doHttp(HttpResultDomain.class, action, params, this, HttpService.HTTP_LOAD_INIT);
        }
    }

    @Override
    public void handleHttpResult(int requestCode, int errCode, Object data) {

    }
}
