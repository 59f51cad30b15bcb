package com.valneria.vkan.comm.uitl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.table.DatabaseTableConfig;

/**
 * Table checks used when upgrading the ORMLite database.
 */
public class SqliteUtils {

	/** The table ORMLite maps clazz to (its @DatabaseTable name, else the class name in lower case). */
	public static String extractTableName(Class<?> clazz) {
		return DatabaseTableConfig.extractTableName(new SqliteAndroidDatabaseType(), clazz);
	}

	public static boolean isTableExist(SQLiteDatabase db, String tableName) {
		if (db == null || tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[]{tableName});
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The column names of tableName, or an empty array when it has none. */
	public static String[] getColumnNames(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
			String[] names = new String[cursor.getCount()];
			int col = cursor.getColumnIndex("name");
			int i = 0;
			while (cursor.moveToNext()) {
				names[i++] = cursor.getString(col);
			}
			return names;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		for (String name : getColumnNames(db, tableName)) {
			if (name.equalsIgnoreCase(columnName)) {
				return true;
			}
		}
		return false;
	}

	/** A table name as an SQL identifier: in double quotes, inner quotes doubled. */
	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}
}
