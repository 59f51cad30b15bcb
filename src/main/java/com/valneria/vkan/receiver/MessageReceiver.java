/*
 * Handles Xiaomi push callbacks: when the user taps a notification, it parses the JSON payload
 * into an ActionDomain, reports the tap to the server with both the Xiaomi and server message IDs,
 * then opens the screen chosen by the payload's rel value. Command and registration results become
 * log lines, and a successful registration stores its ID in the shared static Constants.REG_ID for
 * other code to read. The arrival and pass-through callbacks are empty, so only a tap on a
 * displayed notification leads to navigation.
 */
package com.valneria.vkan.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.ResHttpCallBack;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.message.MessageCenterActivity;
import com.valneria.vkan.ui.activitys.profile.UserDetailActivity;
import com.valneria.vkan.ui.activitys.profile.setting.HelpAndAdviceActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.think.ThinkActivity;
import com.valneria.vkan.ui.activitys.think.ThinkArticleActivity;
import com.valneria.vkan.ui.activitys.think.ThinkSubscribeActivity;
import com.valneria.vkan.ui.activitys.vkan.VkanMainActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends PushMessageReceiver {

    /**
     * 推送消息的rel类型
     */
    // 首页
    public static final String sHome = "home.home";
    // 用户详情
    public static final String sUserRel = "user.home";
    // 内容
    public static final String sArticleRel = "article.detail";
    // 杂志
    public static final String sMagazineRel = "magazine.detail";
    // h5
    public static final String sH5Rel = "redirect.url";
    // 智库
    public static final String sThinkTank = "Thinktank.newDetail";
    // 智库列表页
    public static final String sThinkRel = "ThinkTank.Detail";
    // 智库详情页文章
    public static final String sThinkDetailRel = "ThinkTank.ArticleDetail";
    // 系统消息
    public static final String systemMessage = "message.system";
    // 反馈
    public static final String advice = "main.feedback";


    /**
     * Pass-through messages reach this override but nothing is done with them.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    /**
     * Suppresses the lint warning raised for a SimpleDateFormat built without an explicit Locale.
     */
    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate(){
        // The pattern uses "hh", a 12-hour clock with no AM/PM marker, so 14:05:09 is formatted
        // with an hour of 02. A new formatter is built on each call, so no SimpleDateFormat
        // instance, which is not thread-safe, is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * 点击push的方法
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The notification content is the JSON payload; if it is empty, the tap is neither
        // reported nor routed.
        String paramObj = message.getContent();
        if (!StringUtils.isEmpty(paramObj)) {
            // rel picks the destination, and id, href, date or url carries the argument that the
            // chosen screen needs.
            ActionDomain pushRes = GsonUtils.toDomain(paramObj, ActionDomain.class);
            // 小米推送的message_id
            String pushId = message.getMessageId();
            // 服务器自己生成的message_id
            String messageId = pushRes.message_id;

            // The report is sent before routing, so a tap is logged even when rel is not
            // recognised and only the upgrade toast is shown.
            reportToServer(pushId, messageId);
            // 根据不同的rel,判断,要跳转到不同页面
            if (pushRes.rel.equals(sH5Rel)) {
                Intent intent = new Intent();
                intent.setClass(context, WebDetailActivity.class);
                // A push receiver's Context is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it; every branch sets this
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", pushRes.href);
                context.startActivity(intent);
            } else if (pushRes.rel.equals(sArticleRel)) {
                Intent intent = new Intent();
                intent.setClass(context, ArticleDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("article_id", pushRes.id);
                context.startActivity(intent);
            } else if (pushRes.rel.equals(sMagazineRel)) {
                Intent intent = new Intent();
                intent.setClass(context, VkanMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A magazine push opens VkanMainActivity with magazine_id rather than a separate
                // detail screen.
                intent.putExtra("magazine_id", pushRes.id);
                context.startActivity(intent);
            } else if (pushRes.rel.equals(sUserRel)) {
                Intent intent = new Intent();
                intent.setClass(context, UserDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user_id", pushRes.id);
                context.startActivity(intent);
            } else if (pushRes.rel.equals(sThinkDetailRel)) {
                Intent intent = new Intent(context,ThinkArticleActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("article_id",pushRes.id);
                context.startActivity(intent);
            }else if (pushRes.rel.equals(sThinkRel)) {
                Intent intent = new Intent(context,ThinkSubscribeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // For the list page, the payload's date field is passed on as read_day.
                intent.putExtra("read_day",pushRes.date);
                context.startActivity(intent);
            } else if (pushRes.rel.equals(sHome)) {
                // The home push starts LogoActivity with no extras.
                Intent intent = new Intent(context,LogoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if(pushRes.rel.equals(systemMessage)){
                Intent intent = new Intent(context,MessageCenterActivity.class);
                // The message center receives a fixed "1" under extra_data_vkan.
                intent.putExtra("extra_data_vkan", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else if (pushRes.rel.equals(sThinkTank)){
                // For this rel, the url field holds a JSON object string, not an address. For
                // example, {"thinktank_id":"12","type":"0","article_id":"5"} opens ThinkActivity
                // with think_id "12", col_index "0" and article_id "5".
                String Url = pushRes.url;
                if(!StringUtils.isEmpty(Url)){
                    try {
                        JSONObject jsonThink = new JSONObject(Url);
                        // optString returns "" for a missing key, so a payload without
                        // thinktank_id fails the check below and opens nothing.
                        String thinkId = jsonThink.optString("thinktank_id");
                        String type = jsonThink.optString("type");
                        String position = jsonThink.optString("article_id");
                        String isZhouban = jsonThink.optString("is_weekend");
                        String is_cross = jsonThink.optString("is_cross");
                        if(!StringUtils.isEmpty(thinkId)){
                            Intent intent = new Intent(context,ThinkActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("think_id",thinkId);
                            // The payload's type is forwarded as the column index, and article_id
                            // is forwarded under its own name.
                            intent.putExtra("col_index", type);
                            intent.putExtra("article_id", position);
                            context.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON in url is caught here, so the tap opens no screen and
                        // shows no toast.
                        e.printStackTrace();
                    }
                }

            } else if(advice.equals(pushRes.rel)){
                Intent starter = new Intent(context, HelpAndAdviceActivity.class);
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(starter);
            }else {
                // Any rel this build does not know falls through to a toast asking the user to
                // upgrade the app.
                ToastSingle.showToast("当强版本不支持此消息，请升级至最新的版本");
            }

        }
    }

    /**
     * 报告服务器
     *
     * @param pushId　来自xiaomi的message_id
     * @param messageId　服务器自己生成的message_id
     */
    public void reportToServer(String pushId, String messageId) {
        // The push-log endpoint is looked up as a POST action in RelConfig; if it is not
        // configured, no report is sent.
        ActionDomain action = RelConfig.getAction(Method.POST, RelConfig.PUSH_LOG);
        if (action != null) {
            HashMap<String, String> map = new HashMap<>();
            // The Xiaomi ID and the server's own ID travel as separate parameters, so the server
            // can match the tap to its record.
            map.put("xm_message_id", pushId);
            map.put("message_id", messageId);
            // The response goes to a plain ResHttpCallBack and is not inspected in this method.
            HttpService.doHttp(HttpResultDomain.class, action, map, new ResHttpCallBack());
        }

    }

    /**
     * A notification that arrives but is not tapped takes no action.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list leaves the missing arguments null instead of throwing. For
        // example, accept-time with ["08:00","22:00"] fills both arguments, while register with
        // one argument leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = "";
        if ("register".equals(command)) {
            // A result code of 0 counts as success in every branch; a failed register leaves log
            // as the empty string.
            if (message.getResultCode() == 0) {
                // The first argument of a successful register is the registration ID, stored
                // statically for the rest of the app.
                Constants.REG_ID = cmdArg1;
                log = "Register push success.";
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                String mAlias = cmdArg1;
                log = String.format("Unset alias %1$s success.", mAlias);
            } else {
                log = String.format("Set alias fail for %1$s.", message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                String mAlias = cmdArg1;
                log = String.format("Unset alias %1$s success.", mAlias);
            } else {
                log = String.format("Unset alias fail for %1$s.", message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                String mAccount = cmdArg1;
                log = String.format("Unset account %1$s success.", mAccount);
            } else {
                log = String.format("Set account fail for %1$s.", message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                String mAccount = cmdArg1;
                log = String.format("Unset account %1$s success.", mAccount);
            } else {
                log = String.format("Unset account fail for %1$s.", message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                String mTopic = cmdArg1;
                log = String.format("Unsubscribe topic %1$s success.", mTopic);
            } else {
                log = String.format("Subscribe topic fail for %1$s.", message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                String mTopic = cmdArg1;
                log = String.format("Unsubscribe topic %1$s success.", mTopic);
            } else {
                log = String.format("Unsubscribe topic fail for %1$s.", message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                String mStartTime = cmdArg1;
                String mEndTime = cmdArg2;
                log = String.format("Set accept time %1$s - %2$s success.", mStartTime, mEndTime);
            } else {
                log = String.format("Set accept time fail for %1$s.", message.getReason());
            }
        } else {
            // For any unrecognised command, the SDK's reason text becomes the log line.
            log = message.getReason();
        }

        // Every branch ends in this single log call, so success and failure messages go through
        // the same path.
        LogHelper.e(log);
    }

    /**
     * Registration is handled the same way as in onCommandResult, so REG_ID is set by whichever
     * callback delivers a successful register.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                Constants.REG_ID = cmdArg1;
                log = "Register push success.";
            }
        } else {
            // Any command other than register logs only its reason.
            log = message.getReason();
        }

        LogHelper.e(log);
    }

}
