/*
 * Sends analytics events and user profiles to the ZhugeSDK tracker. Events are built as JSON
 * objects from key/value maps, either plain strings or string resource ids resolved through
 * App.context. The setKing methods fill the shared params map and pass it with a resource-id event
 * name. A fluent path, getInstance then append then commit, collects string pairs in the shared
 * eventMap. setUser and exitUser identify the current person with a profile object, exitUser using
 * id "0" and the device uuid.
 */
package com.valneria.vkan.common.uitls;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuGeUtils {
    /**
     * Both maps are static and shared by every caller; each is cleared when handed out, so a map's
     * contents last only until the next getParams or getInstance call.
     */
    public static Map<Integer, String> params = new HashMap<>();
    public static Map<String, String> eventMap = new HashMap<>();
    private static ZhuGeUtils zhuGe = new ZhuGeUtils();

    /**
     * Clearing here drops anything a previous caller left in the map.
     */
    public static synchronized Map<Integer, String> getParams() {
        params.clear();
        return params;
    }

    /**
     * Clears the pending pairs, so getInstance must come first in a getInstance, append, commit
     * chain.
     */
    public static ZhuGeUtils getInstance() {
        eventMap.clear();
        return zhuGe;
    }

    /**
     * A repeated positionName overwrites the earlier value.
     */
    public ZhuGeUtils append(String positionName, String value) {
        eventMap.put(positionName, value);
        return zhuGe;
    }

    /**
     * Sends the pairs collected since the last getInstance; eventMap is not cleared after sending.
     */
    public void commit(String eventName) {
        setEvent(eventName, eventMap);
    }

    /**
     * 设置用户信息
     *
     * @param user
     */
    public static void setUser(UserDomain user, String loginType) {
        if (user == null) return;

        JSONObject personObject = new JSONObject();
        try {
            ImgInfo img_info = user.img_info;
            personObject.put("avatar", img_info == null ? "" : img_info.src);
            personObject.put("name", user.nickname);
            // Any sex value other than 1 is recorded as the second option.
            personObject.put("gender", user.sex == 1 ? "男" : "女");
            personObject.put("mobile", user.mobile);
            personObject.put("login_type", loginType);
            personObject.put("身份", user.remark);
        } catch (JSONException e) {
            // On a JSON failure the profile is still sent with whatever fields were already put.
            e.printStackTrace();
        }

        // user.id becomes the tracker's identity for this profile.
        ZhugeSDK.getInstance().identify(App.context, user.id, personObject);
    }

    public static void setUser(UserDomain user) {
        setUser(user, "mobile");
    }

    public static void exitUser() {
        JSONObject personObject = new JSONObject();

        try {
            personObject.put("avatar", "");
            personObject.put("name", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
            personObject.put("gender", "");
            personObject.put("mobile", "");
            personObject.put("login_type", "未登录");
            personObject.put("身份", "未登录");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Identity "0" with the device uuid as name marks the logged-out state.
        ZhugeSDK.getInstance().identify(App.context, "0", personObject);
    }

    /**
     * 设置事件
     *
     * @param event
     * @param map   <"HAHA","HEHE"></>
     */
    public static void setEvent(String event, Map<String, String> map) {
        JSONObject eventObject = new JSONObject();
        // A null map sends the event with an empty properties object.
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    eventObject.put(key, val);
                }
            } catch (JSONException e) {
                // One failing entry stops the loop, and the event is still tracked with the
                // entries put so far.
                e.printStackTrace();
            }
        }
        ZhugeSDK.getInstance().track(App.context, event, eventObject);
    }


    /**
     * 设置事件
     *
     * @param resId
     * @param map   <R.string...,p1></>
     */
    public static void setEvent(int resId, final Map<Integer, String> map) {
        JSONObject eventObject = new JSONObject();
        // The event name and each key are string resource ids resolved at send time, so the
        // tracked names are the resources' text; for example the R.string.king_tab key is sent as
        // that resource's string.
        String event = App.context.getResources().getString(resId);
        if (map != null) {
            try {
                for (Map.Entry<Integer, String> entry : map.entrySet()) {
                    Integer key = entry.getKey();
                    String val = entry.getValue();
                    String keyStr = App.context.getResources().getString(key);
                    eventObject.put(keyStr, val);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ZhugeSDK.getInstance().track(App.context, event, eventObject);
    }

    public static void setKingOpen() {
        setEvent(R.string.king, null);
    }

    public static void setKingRefresh(String tab) {
        // Reuses the shared params map; each setKing method fills it right before setEvent reads
        // it.
        Map<Integer, String> map = getParams();
        map.put(R.string.king_tab, tab);
        setEvent(R.string.king_refresh, map);
    }

    public static void setKingMore(String tab) {
        Map<Integer, String> map = getParams();
        map.put(R.string.king_tab, tab);
        setEvent(R.string.king_more, map);
    }

    public static void setKingAnswer(String tab, String result, String id) {
        Map<Integer, String> map = getParams();
        map.put(R.string.king_tab, tab);
        map.put(R.string.king_id, id);
        map.put(R.string.king_answer_result, result);
        setEvent(R.string.king_answer, map);
    }

    public static void setKingCollection(String tab, String id) {
        Map<Integer, String> map = getParams();
        map.put(R.string.king_tab, tab);
        map.put(R.string.king_id, id);
        setEvent(R.string.king_collection, map);
    }

    public static void setKingOpenCollection() {
        setEvent(R.string.king_open_collection, null);
    }

    public static void setKingOpenArticle(String tab, String id) {
        Map<Integer, String> map = getParams();
        map.put(R.string.king_tab, tab);
        map.put(R.string.king_id, id);
        setEvent(R.string.king_open_article, map);
    }

    public static void setKingSearch(String content) {
        Map<Integer, String> map = getParams();
        map.put(R.string.king_content, content);
        setEvent(R.string.king_search, map);
    }

    public static void setKingIntegral() {
        setEvent(R.string.king_open_integral, null);
    }

    public static void setKingShareSuccess(String id, String platform) {
        // Tracked under the king_open_share resource name, with id and platform as properties.
        Map<Integer, String> map = getParams();
        map.put(R.string.king_id, id);
        map.put(R.string.king_platform, platform);
        setEvent(R.string.king_open_share, map);
    }

    public static void setKingShare(String tab, String id) {
        Map<Integer, String> map = getParams();
        map.put(R.string.king_tab, tab);
        map.put(R.string.king_id, id);
        setEvent(R.string.king_share, map);
    }

}
