/*
 * Provides static SQLite checks for whether a table or column exists, and a way to empty a table
 * and restart its AUTOINCREMENT counter. Each method opens its own cursor or transaction on the
 * given database and releases it in a finally block, printing any error instead of throwing it.
 */
package com.valneria.vkan.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 判断表、列是否存在 ;清空数据表的方法
 */
public class SQLiteUtils {
    private static final String TAG = SQLiteUtils.class.getSimpleName();

    // 判断表中某列是否存在
    public static boolean isColumnExist(SQLiteDatabase db, String table, String column) {
        boolean isExist = false;
        Cursor cursor = null;

        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names, so
            // getColumnIndex can be checked cheaply. If the query fails, for example because the
            // table is missing, the result is false.
            String strSQL = String.format("SELECT * FROM %s LIMIT 0", table);
            cursor = db.rawQuery(strSQL, null);
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return isExist;
    }

    // 判断数据表是否存在，查询出错时视为存在
    public static boolean isTableExist(SQLiteDatabase db, String table) {
        boolean isExist = true;
        Cursor cursor = null;

        try {
            String strSQL = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?";
            cursor = db.rawQuery(strSQL, new String[]{table});
            // Only a count of exactly 0 gives false. A null cursor throws inside the try, and the
            // default of true is kept.
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                isExist = false;
            } else {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return isExist;
    }

    public static void clearTable(SQLiteDatabase db, String table) {
        try {
            // clear table
            db.beginTransaction();

            String strSql = String.format("DELETE FROM %s", table);
            db.execSQL(strSql);

            // reset ID
            db.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name=?", new String[]{table});

            // If either statement throws, this line is skipped, so endTransaction rolls back both
            // the delete and the reset.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
