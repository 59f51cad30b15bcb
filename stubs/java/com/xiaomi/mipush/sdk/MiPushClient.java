/*
 * Stand-in for Xiaomi MiPush's MiPushClient, with no push server behind it. registerPush gives the
 * install a registration id (made once, kept in the "mipush_stand_in" shared preferences) and
 * reports it as a successful "register" command; topics, aliases and user accounts are kept in the
 * same preferences and each change is reported as a successful command. Reports and messages reach
 * the app's PushMessageReceiver subclass as a broadcast (see PushMessageReceiver for the manifest
 * entry it needs).
 * A test pushes a message with pushMessage(context, message, clicked): a pass-through message
 * (getPassThrough() == 1) goes to onReceivePassThroughMessage, a notification to
 * onNotificationMessageClicked when clicked is true, else to onNotificationMessageArrived.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_ALIASES = "aliases";
    private static final String KEY_ACCOUNTS = "accounts";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).apply();
        }
        send(context, PushMessageReceiver.KIND_REGISTER,
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0, null));
    }

    public static List<String> getAllTopic(Context context) {
        return list(context, KEY_TOPICS);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, KEY_TOPICS, topic, true, "subscribe-topic");
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, KEY_TOPICS, topic, false, "unsubscibe-topic");
    }

    public static List<String> getAllAlias(Context context) {
        return list(context, KEY_ALIASES);
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, KEY_ALIASES, alias, true, "set-alias");
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, KEY_ALIASES, alias, false, "unset-alias");
    }

    public static List<String> getAllUserAccount(Context context) {
        return list(context, KEY_ACCOUNTS);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        change(context, KEY_ACCOUNTS, userAccount, true, "set-account");
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        change(context, KEY_ACCOUNTS, userAccount, false, "unset-account");
    }

    /** For tests: delivers a pushed message to the app's PushMessageReceiver (see the file header). */
    public static void pushMessage(Context context, MiPushMessage message, boolean clicked) {
        String kind = message.getPassThrough() == 1 ? PushMessageReceiver.KIND_PASS_THROUGH
                : clicked ? PushMessageReceiver.KIND_CLICKED : PushMessageReceiver.KIND_ARRIVED;
        send(context, kind, message);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static List<String> list(Context context, String key) {
        return new ArrayList<>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
    }

    private static void change(Context context, String key, String value, boolean add, String command) {
        SharedPreferences prefs = prefs(context);
        Set<String> set = new HashSet<>(prefs.getStringSet(key, Collections.<String>emptySet()));
        if (add) set.add(value);
        else set.remove(value);
        prefs.edit().putStringSet(key, set).apply();
        send(context, PushMessageReceiver.KIND_COMMAND,
                new MiPushCommandMessage(command, Collections.singletonList(value), 0, null));
    }

    private static void send(Context context, String kind, Serializable payload) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, kind);
        intent.putExtra(PushMessageReceiver.EXTRA_PAYLOAD, payload);
        context.sendBroadcast(intent);
    }
}
