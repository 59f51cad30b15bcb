/*
 * Moves a table to a new entity schema while keeping its rows, and lists the entities and table
 * versions that drive versioned upgrades. onUpgrade renames the old table aside, creates the new
 * one from the ORMLite mapping, copies the columns the two share, then drops the old copy, all in
 * one transaction. One instance is built lazily and shared through getHelper.
 */
package com.valneria.vkan.db;

import android.database.sqlite.SQLiteDatabase;

import com.valneria.vkan.comm.uitl.SqliteUtils;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.Entity.EntityVersion;
import com.valneria.vkan.db.Entity.JsonCache;
import com.valneria.vkan.db.Entity.LocalChannel;
import com.valneria.vkan.db.Entity.MessageFriends;
import com.valneria.vkan.db.Entity.MessageTake;
import com.valneria.vkan.db.Entity.PublicAction;
import com.valneria.vkan.db.Entity.ReadList;
import com.valneria.vkan.db.Entity.User;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DatabaseHelper {
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	
	/**
	* ENTITIES_TABLE 是数据库表和版本的配置表
	*
	* DELETE_TABLES 是要删除的表
	*/
	public static final Class<?>[] ENTITIES = {
		EntityVersion.class,
		User.class,
		Account.class,
		JsonCache.class,
		LocalChannel.class,
		MessageFriends.class,
		MessageTake.class,
		PublicAction.class,
		ReadList.class
	};
	
	/**
	 * Each row is {table name, entity simple name}; a stored entity named here has its table
	 * dropped during upgrade.
	 */
	public static final String DELETE_TABLES[][] = {
		/* {表名, 实体类名} */
	};
	
	/**
	 * Each row pairs an entity simple name with its wanted version; rows must line up one for one
	 * with ENTITIES.
	 */
	public static final String ENTITIES_TABLE[][] = {
		/*类名	版本号*/
		{EntityVersion.class.getSimpleName(), "1"},// 版本实体
		{User.class.getSimpleName(), "1"},
		{Account.class.getSimpleName(), "1"},
		{JsonCache.class.getSimpleName(), "1"},
		{LocalChannel.class.getSimpleName(), "1"},
		{MessageFriends.class.getSimpleName(), "1"},
		{MessageTake.class.getSimpleName(), "1"},
		{PublicAction.class.getSimpleName(), "1"},
		{ReadList.class.getSimpleName(), "1"},
	};
	
	private static final String TEMP = "_temp";
	
	private static DatabaseHelper databaseHelper;
	
	public synchronized static DatabaseHelper getHelper() {
		if (null == databaseHelper)
			databaseHelper = new DatabaseHelper();
		return databaseHelper;
	}
	
	public <T> void onUpgrade(SQLiteDatabase sqlDatabase,
                              ConnectionSource connectionSource, int oldVersion,
                              int newVersion, Class<T> clazz) {
		String tbName = SqliteUtils.extractTableName(clazz);
		sqlDatabase.beginTransaction();
		try {
			// The old table is renamed to name + _temp so the new table can take the original
			// name.
			String tableName = tbName + TEMP;
			String altersql = "ALTER TABLE " + tbName + " RENAME TO "
					+ tableName;
			sqlDatabase.execSQL(altersql);
			try{
				String ormliteString = TableUtils.getCreateTableStatements(
						connectionSource, clazz).get(0);
				sqlDatabase.execSQL(ormliteString);
			} catch (Exception e) {
				e.printStackTrace();
                // Fallback when the first generated statement fails: ORMLite builds the table
                // itself.
                TableUtils.createTable(connectionSource, clazz);
			}
			StringBuilder sql = new StringBuilder();
			StringBuilder tmpSql = new StringBuilder();
			// Columns are read from the new table; one missing from the old copy is selected as
			// '', e.g. new (id,name,age) and old (id,name) give SELECT id,name,'' FROM t_temp.
			String[] cns = SqliteUtils.getColumnNames(sqlDatabase, tbName);
			for (int i = 0; i < cns.length; i++) {
				sql.append(cns[i] + ",");
				if(SqliteUtils.checkColumnExist(sqlDatabase, tableName, cns[i])){
					tmpSql.append(cns[i] + ",");
				}else{
					tmpSql.append("'',");
				}
			}
			// Drops the trailing comma; with no columns this throws, and like any failure here it
			// is only logged, and endTransaction then rolls the transaction back.
			String cns1 = sql.substring(0, sql.length() - 1);
			String cns2 = tmpSql.substring(0, tmpSql.length() - 1);
			String sql_q2n = "INSERT INTO " + tbName + " (" + cns1
					+ ")  SELECT " + cns2+ " FROM " + tableName;
			sqlDatabase.execSQL(sql_q2n);
			String sql_drop = "DROP TABLE IF EXISTS " + tableName;
			sqlDatabase.execSQL(sql_drop);
			sqlDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqlDatabase.endTransaction();
		}
	}
}
