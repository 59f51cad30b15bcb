package com.valneria.vkan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.logo.AccountDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one writable SQLite database from DatabaseHelper and covers five tables: the account
 * token, a single user record, a list of public actions, local channels and a JSON cache keyed by
 * URL. getInstance lazily builds one shared instance, so only the context passed on the first call
 * is used. setAccount also copies a non-empty token into CommUtil.TOKEN. Each read closes its
 * cursor after taking the first row, every row or, for getData, the last matching row.
 */
public class CommDBDAO {

	Context context;
	DatabaseHelper DBHelper;
	private static CommDBDAO instance = null;
	SQLiteDatabase dbInstance = null;

	/**
	 * Keeps the application context rather than the caller's context, and opens the writable
	 * database once here; every method then reuses that handle.
	 */
	public CommDBDAO(Context context) {
		this.context = context.getApplicationContext();
		DBHelper = DatabaseHelper.getInstance();
		dbInstance = DBHelper.getWritableDatabase();
	}

	/**
	 * Synchronized so concurrent first calls cannot build two instances; later calls return the
	 * cached object and ignore their context argument.
	 */
	public synchronized static CommDBDAO getInstance(Context context) {
		if (null == instance) {
			instance = new CommDBDAO(context);
		}
		return instance;
	}

	/**
	 * Writes the token to every row of the account table, since there is no where clause, and
	 * returns the number of rows changed.
	 */
	public long setAccount(AccountDomain account) {
		ContentValues values = new ContentValues();

		if (!TextUtils.isEmpty(account.token)) {
			values.put("token", account.token);
			CommUtil.TOKEN = account.token;
		}

		// A null or empty token leaves the values empty, and SQLiteDatabase.update rejects empty
		// values, so the method returns 0 without touching the database.
		if (values.size() == 0) {
			return 0;
		}

		// This is an update, not an insert, so when the account table has no row nothing is stored
		// and 0 is returned.
		long result = dbInstance.update(DatabaseHelper.ACCOUNT_TABLE_NAME,
				values, null, null);

		return result;
	}

	/**
	 * Blanks the token by writing "" into every account row instead of deleting rows, and returns
	 * the row count; CommUtil.TOKEN is left as it was.
	 */
	public long delAccount() {
		ContentValues values = new ContentValues();
		values.put("token", "");
		return dbInstance.update(DatabaseHelper.ACCOUNT_TABLE_NAME, values,
				null, null);
	}

	/**
	 * Never returns null: an empty table or a null cursor yields an AccountDomain from the
	 * no-argument constructor.
	 */
	public AccountDomain getAccount() {
		AccountDomain account = null;

		Cursor c = dbInstance.query(DatabaseHelper.ACCOUNT_TABLE_NAME,
				new String[] { "token" }, null, null, null, null, null);
		if (null != c) {
			if (c.moveToFirst()) {
				String token = c.getString(0);

				account = new AccountDomain(token);
			}
			c.close();
		}

		return account == null ? new AccountDomain() : account;
	}

	/**
	 * Returns the new row id, -1 for a null user, or -1 when the insert itself fails.
	 */
	public long insertUser(UserDomain user) {
		if (user == null) {
			return -1;
		}

		ContentValues values = new ContentValues();
		values.put("_id", user.id);
		values.put("username", user.username);
		values.put("sex", user.sex);
		values.put("mobile", user.mobile);
		values.put("source", user.source);
		values.put("head_url", user.head_url);
		values.put("user_type", user.user_type);

		long result = dbInstance.insert(DatabaseHelper.USER_TABLE_NAME, null,
				values);

		return result;
	}

	/**
	 * Reads only the first user row and returns null when the table is empty. The projection order
	 * fixes the indexes read below, so sex is at 2 and user_type at 3, not in insert order.
	 */
	public UserDomain getUserDomain() {
		UserDomain user = null;

		Cursor c = dbInstance.query(DatabaseHelper.USER_TABLE_NAME, new String[] {
				"_id", "username", "sex", "user_type", "mobile", "source",
				"head_url" }, null, null, null, null,
				null);
		if (null != c) {
			if (c.moveToFirst()) {
				String id = c.getString(0);
				String username = c.getString(1);
				int sex = c.getInt(2);
				int user_type = c.getInt(3);
				String mobile = c.getString(4);
				String source = c.getString(5);
				String head_url = c.getString(6);

				user = new UserDomain(id, username, sex, user_type, mobile, source, head_url);
			}
			c.close();
		}
		return user;
	}

	/**
	 * Removes every user row and returns how many were deleted.
	 */
	public long delUserDomain() {

		return dbInstance.delete(DatabaseHelper.USER_TABLE_NAME, null, null);
	}

	/**
	 * Adds the return value of each insert, which is a row id or -1, so the total is not a row
	 * count: rows given ids 5 and 6 sum to 11. A null or empty list returns 0.
	 */
	public long setActionDomainList(List<ActionDomain> list) {

		long result = 0;
		if (null != list) {

			for (ActionDomain actionDomain : list) {

				result += setActionDomain(actionDomain);

			}

		}
		return result;

	}

	/**
	 * Each call adds a new row with no check for an existing rel. It returns the row id, or -1 on
	 * failure.
	 */
	public long setActionDomain(ActionDomain actionDomain) {

		ContentValues values = new ContentValues();
		values.put("rel", actionDomain.rel);
		values.put("href", actionDomain.href);
		values.put("method", actionDomain.method);
		values.put("page_title", actionDomain.page_title);

		return dbInstance.insert(DatabaseHelper.PUBLIC_ACTION_TABLE_NAME, null,
				values);
	}

	/**
	 * Empties the table by dropping it and recreating it from CREATE_PUBLIC_ACTION_TABLE, so the
	 * table ends up with that statement's schema.
	 */
	public void delActionDomain() {

		dbInstance.execSQL("DROP TABLE IF EXISTS "
				+ DatabaseHelper.PUBLIC_ACTION_TABLE_NAME);
		dbInstance
				.execSQL(DatabaseHelper.CREATE_PUBLIC_ACTION_TABLE);
	}

	/**
	 * 获取公共的action
	 * */
	public List<ActionDomain> getActionDomains() {
		// Rows come back in table order because there is no ORDER BY; the list is empty, never
		// null, when there are none.
		List<ActionDomain> list = new ArrayList<ActionDomain>();
		ActionDomain actionDomain = null;
		Cursor c = dbInstance.query(DatabaseHelper.PUBLIC_ACTION_TABLE_NAME,
				new String[] { "rel", "href", "method", "page_title" }, null,
				null, null, null, null);
		if (null != c) {
			// The cursor starts before the first row, so moveToNext visits every row, including
			// the first.
			while (c.moveToNext()) {

				String rel = c.getString(0), href = c.getString(1), method = c
						.getString(2), page_title = c.getString(3);

				actionDomain = new ActionDomain(rel, href, method, page_title);
				list.add(actionDomain);

			}
			c.close();
		}

		return list;
	}

	/**
	 * Returns the first row whose rel matches, or null. rel must be non-null, because SQLite bind
	 * arguments reject null.
	 */
	public ActionDomain getActionDomainByRel(String rel) {
		ActionDomain actionDomain = null;

		Cursor c = dbInstance.query(DatabaseHelper.PUBLIC_ACTION_TABLE_NAME,
				new String[] { "href", "method", "page_title" }, "rel = ?",
				new String[] { rel }, null, null, null);

		if (null != c) {
			if (c.moveToFirst()) {

				String href = c.getString(0), method = c.getString(1), page_title = c
						.getString(2);

				actionDomain = new ActionDomain(rel, href, method, page_title);
			}
			c.close();
		}

		return actionDomain;
	}

	/**
	 * Builds one ChannelDomain per row in table order; the list is empty when the table has no
	 * rows.
	 */
	public List<ChannelDomain> getLocalChannelList() {
		List<ChannelDomain> list = new ArrayList<ChannelDomain>();
		ChannelDomain channelDomain = null;
		Cursor c = dbInstance.query(DatabaseHelper.LOCAL_CHANNEL_TABLE,
				new String[] { "_id", "name", "sort", "actived" }, null, null,
				null, null, null);
		if (null != c) {
			while (c.moveToNext()) {

				int id = c.getInt(0);
				String name = c.getString(1);
				int sort = c.getInt(2);
				int actived = c.getInt(3);

				channelDomain = new ChannelDomain(id, name, sort, actived);
				list.add(channelDomain);

			}
			c.close();
		}

		return list;
	}

	/**
	 * ids is comma-separated: "3,7" deletes the rows with _id 3 and 7. Parts are not trimmed, so
	 * "3, 7" passes " 7". An empty string runs a single delete with "". A null ids throws.
	 */
	public void removeLocalChannel(String ids) {
		String[] idsstring = ids.split(",");
		if (idsstring != null && idsstring.length != 0) {
			// one placeholder per statement, so delete each id separately
			for (String id : idsstring) {
				dbInstance.delete(DatabaseHelper.LOCAL_CHANNEL_TABLE, "_id = ?",
						new String[] { id });
			}
		}
	}

	/**
	 * replace runs INSERT OR REPLACE, so whether an older row for the same url is overwritten
	 * depends on a unique constraint in the table schema. time records the current epoch
	 * milliseconds. The method locks the shared instance, as getData does.
	 */
	public synchronized void insertData(String url, String data) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("data", data);
		values.put("time", System.currentTimeMillis());
		dbInstance.replace(DBHelper.JSON_CACHE, null, values);
	}

	/**
	 * Returns "" when no row matches; the loop runs through every match, so the last row wins if
	 * several share a url.
	 */
	public synchronized String getData(String url) {
		String result = "";
		Cursor cursor = dbInstance.rawQuery("SELECT * FROM "
				+ DBHelper.JSON_CACHE + " WHERE URL = ?",new String[]{url});
		while (cursor.moveToNext()) {
			// Relies on SELECT * including a column named data; getColumnIndex returns -1 when
			// that column is absent.
			result = cursor.getString(cursor.getColumnIndex("data"));
		}
		cursor.close();
		return result;
	}
}
