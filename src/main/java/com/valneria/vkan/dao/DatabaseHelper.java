/*
 * Creates and upgrades the app's SQLite database "weikan", which holds account, user, action,
 * channel, cache, friend and subscription tables. Callers get one shared instance from
 * getInstance, which is built on the application context. On first open, SQLiteOpenHelper runs
 * onCreate. When DATABASE_VERSION is higher than the stored version, onUpgrade drops every table
 * and calls onCreate again, so all stored rows are lost. The column-name fields match the columns
 * declared in the CREATE statements.
 */
package com.valneria.vkan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.business.log.LogHelper;

// 主要用于建表
public class DatabaseHelper extends SQLiteOpenHelper {

    public static String ACCOUNT_TABLE_NAME = "account_table";
    public static String USER_TABLE_NAME = "user_table";
    public static String PUBLIC_ACTION_TABLE_NAME = "public_action_table";
    public static String LOCAL_CHANNEL_TABLE = "local_channel_table";
    /**
     * These column names match the json cache, friends list and msg_take definitions below, so
     * renaming a column means changing both places.
     */
    public final String MSG_TAKE="msg_take";
    public final String REL = "rel";
    public final String DATA = "data";
    public final String TIME = "time";
    public final String USER_ID = "user_id";
    public final String FRIEND_ID = "friend_id";
    public final String FRIENDS_NAME = "friend_name";
    public final String IMG_INFO = "img_info";
    public final String TITLE = "title";
    public final String COUNT = "count";
    public final String VKAN_ID = "vkan_id";

    public static final String DATABASE_NAME = "weikan";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade, which discards all existing data.
     */
    private static final int DATABASE_VERSION = 5;
    /**
     * Guarded by the synchronized getInstance, so concurrent first calls still create only one
     * helper.
     */
    private static DatabaseHelper sDatabaseHelper;
    private static final String CREATE_ACCOUNT_TABLE = "create table " + ACCOUNT_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, token text )";
    public String JSON_CACHE = "home_article_json_cache";
    public String MSG_CENTER_FRIENDS = "msg_friends_list";
    private final String CREATE_JSON_CACHE = "create table if not exists " + JSON_CACHE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, rel text,data text,time text);";
    private final String CREATE_FRIENDS_LIST = "create table if not exists " + MSG_CENTER_FRIENDS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER,friend_id INTEGER,friend_name text,img_info text );";
    private final String CREATE_TAKE_LIST="create table if not exists "+MSG_TAKE+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, vkan_id text,title text,count text,img_info text );";
    /**
     * rel is NOT NULL UNIQUE, so inserting a second row with the same rel fails unless the insert
     * uses a conflict strategy.
     */
    public static final String CREATE_PUBLIC_ACTION_TABLE = "create table " + PUBLIC_ACTION_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, rel text NOT NULL UNIQUE,href text, method text, page_title text)";
    public static final String CREATE_LOCAL_CHANNEL_TABLE = "create table " + LOCAL_CHANNEL_TABLE + " (_id INTEGER PRIMARY KEY UNIQUE, name text NOT NULL UNIQUE, sort INTEGER, actived INTEGER)";
    private static final String CREATE_USER_TABLE = "create table " + USER_TABLE_NAME + " (_id text PRIMARY KEY, " +
            "username text, sex integer, mobile text, email text, source text, head_url text, user_type integer )";

    /**
     * The constructor is private, so the only instance comes from getInstance.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * 数据库管理对象
     */
    public synchronized static DatabaseHelper getInstance() {
        if (sDatabaseHelper == null) {
            sDatabaseHelper = new DatabaseHelper(GoGoApp.getInstance());
        }
        return sDatabaseHelper;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        LogHelper.i("databse onCreate");
        db.execSQL(CREATE_ACCOUNT_TABLE);
        // Seeds exactly one account row right after the table is created, so the table is never
        // empty after creation.
        db.execSQL("INSERT INTO " + ACCOUNT_TABLE_NAME + " (token)  VALUES ('');");
        // The account, public action, local channel and user tables have no "if not exists"
        // clause, so onCreate only succeeds if they are absent. deleteAllOldTable must drop each
        // of them first.
        db.execSQL(CREATE_PUBLIC_ACTION_TABLE);
        db.execSQL(CREATE_LOCAL_CHANNEL_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_JSON_CACHE);
        db.execSQL(CREATE_FRIENDS_LIST);
        db.execSQL(CREATE_TAKE_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Dropping before recreating is required. Without it, the plain "create table" statements
        // would throw because those tables already exist.
        deleteAllOldTable(db);
        this.onCreate(db);
    }

    /**
     * 删除旧数据表(用于升级)
     */
    private void deleteAllOldTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + PUBLIC_ACTION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + JSON_CACHE);
        db.execSQL("DROP TABLE IF EXISTS " + MSG_CENTER_FRIENDS);
        db.execSQL("DROP TABLE IF EXISTS " + LOCAL_CHANNEL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+MSG_TAKE);
    }

}
