/*
 * Registers the device with the server for Xiaomi push and syncs the local Xiaomi client with the
 * server's reply. register calls installPush, which sends the registration id and the stored
 * notification switches as a GET request. A successful reply holds a comma-separated topic list,
 * an alias and a user account; these are applied on an RxJava io thread. Topics present locally
 * but absent from the reply are unsubscribed, missing ones are subscribed, and the alias and user
 * account are replaced when they differ. Switch tokens among the topics are written back through
 * setPushStatus, which changes the "switch" value sent by the next installPush.
 */
package com.valneria.vkan.ui.activitys.user.manager;

import com.valneria.vkan.App;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.vkan.PushResEntity;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiPush implements PushServe {

    @Override
    public void register() {
        installPush();
    }

    @Override
    public void unregister() {
    }

    private void installPush() {
        // With no registration id, no request is sent and nothing changes.
        if (!StringUtils.isEmpty(Constants.REG_ID)) {
            ActionDomain mAction = RelConfig.getAction(Method.GET, RelConfig.MI_PUSH);
            Map<String, String> params = new HashMap<>();
            // zkFlag is always sent as "1".
            params.put("zkFlag", "1");
            params.put("regId", Constants.REG_ID);
            // 消息推送状态 1 推送  0 屏蔽
            if (SharePresHelper.getSharedPreferences(App.context, "IsSendNotification", true)) {
                // The preference defaults to true, so a device that never stored it reports "1".
                params.put("switch", "1");
            } else {
                params.put("switch", "0");
            }
            // 系统推送状态 1 推送  0 屏蔽
            params.put("sysSwitch", "1");
            // 观点推送状态 1 推送  0 屏蔽
            if (SharePresHelper.getSharedPreferences(App.context, "think_push", true)) {
                // "think_push" also defaults to true; a missing value sends thkSwitch "1".
                params.put("thkSwitch", "1");
            } else {
                params.put("thkSwitch", "0");
            }
            HttpService.doHttp(PushResEntity.class, mAction, params, new HttpCallBack() {
                @Override
                public void onSuccess(Object result) {
                    PushResEntity entity = (PushResEntity) result;
                    // A null entity or a null data field ends the handling with no change to the
                    // Xiaomi client.
                    if (entity == null) return;
                    final PushResEntity.Content mContent = entity.data;
                    if (null == mContent) {
                        return;
                    }
                    // The client calls that follow run on an RxJava io thread, off the thread that
                    // ran onSuccess.
                    Observable.just(mContent)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<PushResEntity.Content>() {
                                @Override
                                public void accept(PushResEntity.Content content){
                                    String topics = content.topics;
                                    String alias = content.alias;
                                    String userAccount = content.userAccount;
                                    // 1.设置推送主题
                                    String[] splits = topics == null ? new String[0] : topics.split(",");
                                    // Empty pieces are skipped: "a,,b" gives [a, b]. A null topics
                                    // field gives no topics, so every topic already subscribed on
                                    // the device is unsubscribed below. Each kept piece also goes
                                    // to setPushStatus, so tokens such as "switch:on" both update
                                    // settings and are subscribed as topics.
                                    List<String> pushTopic = new ArrayList<>();
                                    for (int i = 0; i < splits.length; i++) {
                                        String str = splits[i];
                                        if (!StringUtils.isEmpty(str)) {
                                            pushTopic.add(str);
                                            setPushStatus(str);
                                        }
                                    }
                                    List<String> strings = MiPushClient.getAllTopic(App.context);
                                    if (!ListUtils.isEmpty(strings)) {
                                        for (int i = 0; i < strings.size(); i++) {
                                            String str = strings.get(i);
                                            // A topic already subscribed is taken out of pushTopic
                                            // so it is not subscribed again. Example: server
                                            // "a,b", device [b,c] gives: c unsubscribed, b removed
                                            // from the list, a subscribed below. With a duplicate
                                            // such as "a,a", only one copy is removed, so a is
                                            // subscribed again.
                                            if (pushTopic.contains(str)) {
                                                for (String string : pushTopic) {
                                                    if (string.equals(str)) {
                                                        pushTopic.remove(string);
                                                        break;
                                                    }
                                                }
                                            } else {
                                                MiPushClient.unsubscribe(App.context, str, null);
                                            }
                                        }
                                    }
                                    // Whatever is left here is on the server list but not yet on
                                    // the device.
                                    if (!ListUtils.isEmpty(pushTopic)) {
                                        for (int i = 0; i < pushTopic.size(); i++) {
                                            String str = pushTopic.get(i);
                                            MiPushClient.subscribe(App.context, str, null);
                                        }
                                    }

                                    // 2. 设置专属推送人
                                    if (!StringUtils.isEmpty(alias)) {
                                        // Only the first existing alias is compared. When it
                                        // differs it is unset and the new one set; any further
                                        // aliases stay as they are. An empty alias from the server
                                        // leaves the device alias untouched.
                                        List<String> allAlias = MiPushClient.getAllAlias(App.context);
                                        if (!ListUtils.isEmpty(allAlias)) {
                                            // 已经设置过
                                            String strAlias = allAlias.get(0);
                                            if (!alias.equals(strAlias)) {
                                                // 取消原有
                                                MiPushClient.unsetAlias(App.context, strAlias, null);
                                                // 设置新的专属 Alias
                                                MiPushClient.setAlias(App.context, alias, null);
                                            }
                                        } else {
                                            // 无 Alias
                                            MiPushClient.setAlias(App.context, alias, null);
                                        }
                                    }

                                    // 3. 设置用户账号
                                    if (!StringUtils.isEmpty(userAccount)) {
                                        // Same rule as the alias: only the first existing account
                                        // is compared and replaced, and an empty value changes
                                        // nothing.
                                        List<String> allUserAccount = MiPushClient.getAllUserAccount(App.context);
                                        if (!ListUtils.isEmpty(allUserAccount)) {
                                            // 已经设置过
                                            String strUserAccount = allUserAccount.get(0);
                                            if (!userAccount.equals(strUserAccount)) {
                                                // 取消原有
                                                MiPushClient.unsetUserAccount(App.context, strUserAccount, null);
                                                // 设置新的账号
                                                MiPushClient.setUserAccount(App.context, userAccount, null);
                                            }
                                        } else {
                                            // 无账号
                                            MiPushClient.setUserAccount(App.context, userAccount, null);
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void onFail(String err) {
                    // Failures are only toasted, with no retry.
                    ToastSingle.showToast(App.context,err);
                }
            });
        }
    }

    /**
     * Any string other than these four tokens is ignored. The switch tokens update the
     * "IsSendNotification" preference that installPush reads for "switch". The thkSwitch tokens
     * set notification on the in-memory user only when someone is logged in.
     */
    private void setPushStatus(String str) {
        if ("switch:on".equals(str)) {
            // 接收消息推送
            SharePresHelper.setEditor(App.context, "IsSendNotification", true);
        } else if ("switch:off".equals(str)) {
            // 不接收消息推送
            SharePresHelper.setEditor(App.context, "IsSendNotification", false);
        }

        UserDomain mUser = UserManager.getInstance().getUserDomain();
        if (mUser != null) {
            if ("thkSwitch:on".equals(str)) {
                // 接收观点推送
                mUser.notification = "1";
            } else if ("thkSwitch:off".equals(str)) {
                // 不接收观点推送
                mUser.notification = "0";
            }
        }
    }
}
