/*
 * Maps DownloadRecord objects to rows of a twenty-column SQLite table for greenDAO. The Properties
 * ordinals, the column order in createTable, the bind indexes in both bindValues overloads and the
 * cursor offsets in both readEntity methods all follow one column order, so adding or moving a
 * field means changing every one of them together. Writes go through bindValues, reads through
 * readEntity, and after an insert updateKeyAfterInsert copies the new row id into the entity. Null
 * text fields and a null id are left unbound, while numeric and boolean fields are always bound.
 */
package com.valneria.vkan.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valneria.vkan.db.entity.DownloadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_RECORD".
*/
public class DownloadRecordDao extends AbstractDao<DownloadRecord, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally rather than using
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "DOWNLOAD_RECORD";

    /**
     * Properties of entity DownloadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal, equal to its cursor offset and one less than
         * its bind index; the fourth marks the primary key and the last is the SQL column name,
         * e.g. Url is ordinal 1, read at offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Save_name = new Property(2, String.class, "save_name", false, "SAVE_NAME");
        public final static Property Save_path = new Property(3, String.class, "save_path", false, "SAVE_PATH");
        public final static Property Save_date = new Property(4, String.class, "save_date", false, "SAVE_DATE");
        public final static Property Describe = new Property(5, String.class, "describe", false, "DESCRIBE");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ZipFolder = new Property(7, String.class, "zipFolder", false, "ZIP_FOLDER");
        public final static Property Think_id = new Property(8, String.class, "think_id", false, "THINK_ID");
        /**
         * Size through Is_unzip use primitive types, so the entity cannot hold null for them;
         * their columns are NOT NULL and bindValues binds them without a null check.
         */
        public final static Property Size = new Property(9, long.class, "size", false, "SIZE");
        public final static Property Download_size = new Property(10, long.class, "download_size", false, "DOWNLOAD_SIZE");
        public final static Property Total_size = new Property(11, long.class, "total_size", false, "TOTAL_SIZE");
        public final static Property Flag = new Property(12, int.class, "flag", false, "FLAG");
        public final static Property Date = new Property(13, long.class, "date", false, "DATE");
        public final static Property Is_chunk = new Property(14, boolean.class, "is_chunk", false, "IS_CHUNK");
        public final static Property Is_read = new Property(15, boolean.class, "is_read", false, "IS_READ");
        public final static Property Is_unzip = new Property(16, boolean.class, "is_unzip", false, "IS_UNZIP");
        public final static Property Mission_id = new Property(17, String.class, "mission_id", false, "MISSION_ID");
        public final static Property JsonData = new Property(18, String.class, "jsonData", false, "JSON_DATA");
        public final static Property ShareData = new Property(19, String.class, "shareData", false, "SHARE_DATA");
    }


    /**
     * Builds the DAO with no owning session; DaoSession uses the two-argument constructor below.
     */
    public DownloadRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the id when NULL is
        // inserted for it and never reuses ids of deleted rows; booleans are stored as INTEGER 0
        // or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"SAVE_NAME\" TEXT," + // 2: save_name
                "\"SAVE_PATH\" TEXT," + // 3: save_path
                "\"SAVE_DATE\" TEXT," + // 4: save_date
                "\"DESCRIBE\" TEXT," + // 5: describe
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"ZIP_FOLDER\" TEXT," + // 7: zipFolder
                "\"THINK_ID\" TEXT," + // 8: think_id
                "\"SIZE\" INTEGER NOT NULL ," + // 9: size
                "\"DOWNLOAD_SIZE\" INTEGER NOT NULL ," + // 10: download_size
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 11: total_size
                "\"FLAG\" INTEGER NOT NULL ," + // 12: flag
                "\"DATE\" INTEGER NOT NULL ," + // 13: date
                "\"IS_CHUNK\" INTEGER NOT NULL ," + // 14: is_chunk
                "\"IS_READ\" INTEGER NOT NULL ," + // 15: is_read
                "\"IS_UNZIP\" INTEGER NOT NULL ," + // 16: is_unzip
                "\"MISSION_ID\" TEXT," + // 17: mission_id
                "\"JSON_DATA\" TEXT," + // 18: jsonData
                "\"SHARE_DATA\" TEXT);"); // 19: shareData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; true turns
        // that into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity into a prepared statement through greenDAO's Database wrapper; the
     * SQLiteStatement overload below must bind exactly the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadRecord entity) {
        // Statements are reused between entities, so clearing first makes each parameter skipped
        // below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, i.e. NULL, which lets the autoincrement column choose the key
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String save_name = entity.getSave_name();
        if (save_name != null) {
            stmt.bindString(3, save_name);
        }
 
        String save_path = entity.getSave_path();
        if (save_path != null) {
            stmt.bindString(4, save_path);
        }
 
        String save_date = entity.getSave_date();
        if (save_date != null) {
            stmt.bindString(5, save_date);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(6, describe);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        String zipFolder = entity.getZipFolder();
        if (zipFolder != null) {
            stmt.bindString(8, zipFolder);
        }
 
        String think_id = entity.getThink_id();
        if (think_id != null) {
            stmt.bindString(9, think_id);
        }
        // flag widens from int to long here and is narrowed back with getInt when read.
        stmt.bindLong(10, entity.getSize());
        stmt.bindLong(11, entity.getDownload_size());
        stmt.bindLong(12, entity.getTotal_size());
        stmt.bindLong(13, entity.getFlag());
        stmt.bindLong(14, entity.getDate());
        // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(15, entity.getIs_chunk() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_read() ? 1L: 0L);
        stmt.bindLong(17, entity.getIs_unzip() ? 1L: 0L);
 
        String mission_id = entity.getMission_id();
        if (mission_id != null) {
            stmt.bindString(18, mission_id);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(19, jsonData);
        }
 
        String shareData = entity.getShareData();
        if (shareData != null) {
            stmt.bindString(20, shareData);
        }
    }

    /**
     * Bind indexes are 1-based, one above each Property ordinal, e.g. shareData with ordinal 19 is
     * bound at index 20.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String save_name = entity.getSave_name();
        if (save_name != null) {
            stmt.bindString(3, save_name);
        }
 
        String save_path = entity.getSave_path();
        if (save_path != null) {
            stmt.bindString(4, save_path);
        }
 
        String save_date = entity.getSave_date();
        if (save_date != null) {
            stmt.bindString(5, save_date);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(6, describe);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
 
        String zipFolder = entity.getZipFolder();
        if (zipFolder != null) {
            stmt.bindString(8, zipFolder);
        }
 
        String think_id = entity.getThink_id();
        if (think_id != null) {
            stmt.bindString(9, think_id);
        }
        stmt.bindLong(10, entity.getSize());
        stmt.bindLong(11, entity.getDownload_size());
        stmt.bindLong(12, entity.getTotal_size());
        stmt.bindLong(13, entity.getFlag());
        stmt.bindLong(14, entity.getDate());
        stmt.bindLong(15, entity.getIs_chunk() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_read() ? 1L: 0L);
        stmt.bindLong(17, entity.getIs_unzip() ? 1L: 0L);
 
        String mission_id = entity.getMission_id();
        if (mission_id != null) {
            stmt.bindString(18, mission_id);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(19, jsonData);
        }
 
        String shareData = entity.getShareData();
        if (shareData != null) {
            stmt.bindString(20, shareData);
        }
    }

    /**
     * Reads the key from the first column of this entity's columns; SQL NULL gives null rather
     * than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadRecord readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at offset + i, so offset can point at where these twenty
        // columns start in a wider row; text columns map NULL to null, while primitive columns are
        // read directly, relying on their NOT NULL schema.
        DownloadRecord entity = new DownloadRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // save_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // save_path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // save_date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // describe
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // zipFolder
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // think_id
            cursor.getLong(offset + 9), // size
            cursor.getLong(offset + 10), // download_size
            cursor.getLong(offset + 11), // total_size
            cursor.getInt(offset + 12), // flag
            cursor.getLong(offset + 13), // date
            cursor.getShort(offset + 14) != 0, // is_chunk
            cursor.getShort(offset + 15) != 0, // is_read
            cursor.getShort(offset + 16) != 0, // is_unzip
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mission_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // jsonData
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // shareData
        );
        return entity;
    }
     
    /**
     * Refills an existing entity instead of allocating one, using the same offsets as the method
     * above; every field is overwritten, id included.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSave_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSave_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSave_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescribe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZipFolder(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThink_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSize(cursor.getLong(offset + 9));
        entity.setDownload_size(cursor.getLong(offset + 10));
        entity.setTotal_size(cursor.getLong(offset + 11));
        entity.setFlag(cursor.getInt(offset + 12));
        entity.setDate(cursor.getLong(offset + 13));
        // getShort(...) != 0 decodes the 1 or 0 written by bindValues.
        entity.setIs_chunk(cursor.getShort(offset + 14) != 0);
        entity.setIs_read(cursor.getShort(offset + 15) != 0);
        entity.setIs_unzip(cursor.getShort(offset + 16) != 0);
        entity.setMission_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJsonData(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShareData(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * Receives the row id SQLite returned for the insert; storing it in the entity lets later
     * updates or deletes of the same object find its row, e.g. a first insert into an empty table
     * gives rowId 1 and the entity id becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has no id yet.
     */
    @Override
    public Long getKey(DownloadRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this needs a non-null entity; it is true once an id is set, by the caller or
     * by updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(DownloadRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the greenDAO base class write the generated key back into the entity
     * through updateKeyAfterInsert after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
