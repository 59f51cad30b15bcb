/*
 * Keeps channel selections and other typed values in one private SharedPreferences file. Channel
 * ids are stored as one slash-joined string and split back into integers on read. Every write uses
 * commit, which saves synchronously.
 */
package com.valneria.vkan.comm.uitl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SpUtils {
    /**
     * All methods share this one file, so a caller passing "checked" as a key to setString would
     * overwrite the saved channel list.
     */
    private static final String SP_NAME = "channel_checked";
    /**保存选中频道的id*/
    private static final String KEY_CHECKED = "checked";
    /**最新一次刷新时间的文章更新数*/
    public static String KEY_ARTICLE_COUNT = "key_article_count";

    /**
     * Has no initializer, so it stays null unless assigned.
     */
    public static String KEY_REC_TIME;
    public static String KEY_CONTENT = "key_content";
    public static final String KEY_LAST_FRESH = "last_fresh";
    /**
     * Values are found by these exact strings, and renaming one orphans what was saved.
     */
    public static final String KEY_CATEGORY = "first_vategory";

    public static void setChannelId(Context context,String id){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        sp.edit().putString(KEY_CHECKED, id).commit();
    }

    public static void setBooleanValue(Context context,String key,boolean value)
    {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,  Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }
    public static boolean getBooleanValue(Context context,String key)
    {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,  Context.MODE_PRIVATE);
        // An absent key reads as true.
        return sp.getBoolean(key, true);
    }

    private static String getChannelId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // Returns "" when nothing was saved, which getChannelList turns into null.
        return sp.getString(KEY_CHECKED, "");
    }

    // 保存频道选中的list
    public static void setChanneList(Context context, List<Integer> channel) {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < channel.size(); i++) {
            // The last id gets no trailing slash, so [3, 7, 12] is stored as "3/7/12", and an
            // empty list stores "".
            if (i == channel.size() - 1) {
                ids.append(channel.get(i));
            } else {
                ids.append(channel.get(i));
                ids.append("/");
            }
        }
        SpUtils.setChannelId(context, ids.toString());
    }

    // 获取普通频道列表
    public static List<Integer> getChannelList(Context context) {
        List<Integer> list = new ArrayList<Integer>();
        String channelIds = getChannelId(context);

        if (channelIds == null || channelIds.length() == 0) {
            // Nothing saved, or an empty list saved, yields null rather than an empty list, so
            // callers must check.
            list = null;
        } else {
            String[] id = channelIds.split("/");
            // Each piece goes through Integer.valueOf, so a non-numeric piece throws
            // NumberFormatException.
            for (int i = 0; i < id.length; i++)
                list.add(Integer.valueOf(id[i]));
        }
        return list;
    }
    // 获取普通频道id字符串
    public static String getChannelStr(Context context) {
        // 分隔符转换为逗号
        return getChannelId(context).replace("/", ",");
    }

    public static void setString(Context context,String key,String value)
    {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,  Context.MODE_PRIVATE);
        sp.edit().putString(key,value).commit();
    }

    public static String getString(Context context,String key)
    {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME,  Context.MODE_PRIVATE);
        // Missing keys read as "" here and as 0 in getLong.
        return sp.getString(key,"");
    }
    public static long getLong(Context context,String key){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME,  Context.MODE_PRIVATE);
        return sp.getLong(key, 0l);
    }
    public static void setLong(Context context,String key,long value){

        SharedPreferences sp = context.getSharedPreferences(SP_NAME,  Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }
}
