/*
 * Opens the app's SQLite database through ORMLite and creates or upgrades its entity tables.
 * onUpgrade drops PublicAction, rebuilds User through DatabaseHelper keeping its rows, then reruns
 * onCreate to restore absent tables. doUpgrade instead compares configured versions in
 * DatabaseHelper.ENTITIES_TABLE with rows in the EntityVersion table, rebuilding, creating or
 * dropping tables to match. One instance is shared through getInstance, and closing it clears
 * OrmModelFactory's caches.
 */
package com.valneria.vkan.db;

import android.database.sqlite.SQLiteDatabase;

import com.valneria.vkan.android.app.App;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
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
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmSqliteHelper extends OrmLiteSqliteOpenHelper{
	private static final String TAG = OrmSqliteHelper.class.getSimpleName();
	
	public static final String DB_NAME = "weikan";
	/**
	 * Raising this makes the framework call onUpgrade on an older database.
	 */
	public static final int DB_VERSION = 15;
	/**
	 * Names read from the version table; doUpgrade removes each configured entity, leaving only
	 * stale names to be dropped.
	 */
	List<String> localClassName = new ArrayList<String>();
	/**
	 * Rows last read by getAllEntityVersion; doUpgrade edits and deletes these same objects.
	 */
	private List<EntityVersion> entityList;
	public OrmSqliteHelper() {
		super(App._context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void close() {
		super.close();
		OrmModelFactory.recycle();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {		
		// createTableIfNotExists lets onUpgrade rerun this without failing on tables that remain;
		// EntityVersion is not created here.
		try {
			// 创建数据表
			TableUtils.createTableIfNotExists(connectionSource,	Account.class);
			TableUtils.createTableIfNotExists(connectionSource,	User.class);
			TableUtils.createTableIfNotExists(connectionSource,	JsonCache.class);
			TableUtils.createTableIfNotExists(connectionSource,	LocalChannel.class);
			TableUtils.createTableIfNotExists(connectionSource,	MessageFriends.class);
			TableUtils.createTableIfNotExists(connectionSource,	MessageTake.class);
			TableUtils.createTableIfNotExists(connectionSource,	PublicAction.class);
			TableUtils.createTableIfNotExists(connectionSource,	ReadList.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, 
			int oldVersion, int newVersion) {
		try {
			// ignoreErrors true means a missing table does not throw; onCreate below creates it
			// again empty.
			TableUtils.dropTable(connectionSource, PublicAction.class, true);
            // With DB_VERSION at 15, every upgrade starts below 15, so User is rebuilt each time,
            // keeping shared columns.
            if (oldVersion <= 15){
                DatabaseHelper.getHelper().onUpgrade(database, connectionSource, oldVersion, newVersion, User.class);
            }
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs even when the drop throws, recreating PublicAction and any other absent table.
		this.onCreate(database, connectionSource);
	}
	private void doUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, 
			int oldVersion, int newVersion) {
		try {
			// Without the version table, the else branch creates and seeds it and then calls this
			// method again.
			if(SqliteUtils.isTableExist(database, SqliteUtils.extractTableName(EntityVersion.class))) {
				Class<?> clz;
				String className;
				String tableVersion;
				// Must come before the loop: it also refills localClassName and entityList used
				// below.
				Map<String, String> entityMaps = getAllEntityVersion();
				
				for(int i=0; i< DatabaseHelper.ENTITIES_TABLE.length; i++) {
					className = DatabaseHelper.ENTITIES_TABLE[i][0];
					tableVersion = DatabaseHelper.ENTITIES_TABLE[i][1];
					clz = getClassByName(className);
					
					if(!CheckHelper.isNull(clz)){
						if(entityMaps.containsKey(className)) {
							// Stored and configured versions differ, e.g. stored "1" and
							// configured "2": the table is rebuilt keeping its rows and the stored
							// row set to "2".
							if(!entityMaps.get(className).equals(tableVersion)) {
								DatabaseHelper.getHelper().onUpgrade(database,connectionSource, oldVersion, newVersion, clz);
								// 更新配置表版本号
								for(int j=0; j<entityList.size(); j++){
									if(entityList.get(j).getClassName().equals(className)){
										entityList.get(j).setTableVersion(tableVersion);
										OrmModelFactory.getModelDao(EntityVersion.class).update(entityList.get(j));
									}
								}
								
							}
						}else{
							// No stored row: the table is created and recorded only if it is
							// absent; an existing table gets no row.
							if(!SqliteUtils.isTableExist(database, SqliteUtils.extractTableName(clz))) {
								TableUtils.createTable(connectionSource, clz);
								//数据表配置表要更新
								EntityVersion versionConfig = new EntityVersion();
								versionConfig.setClassName(className);
								versionConfig.setTableVersion(tableVersion);
								OrmModelFactory.getModelDao(EntityVersion.class).save(versionConfig);
							}
						}
					}
					
					// 更新配置表需要过滤掉已存在的实体类
					if(localClassName.contains(className)){
						localClassName.remove(className);
					}
				}
				
				// 清理废弃的表
				if(!ListUtils.isEmpty(localClassName)){
					String sql;
					try {
						database.beginTransaction();
						for(String className2 : localClassName){
							
							// Only names also listed in DELETE_TABLES are dropped along with their
							// version row; as DELETE_TABLES is declared empty, nothing matches.
							for(int m=0; m<DatabaseHelper.DELETE_TABLES.length; m++){
								if(DatabaseHelper.DELETE_TABLES[m][1].equals(className2)){
									
									// 删除数据表
									sql = "DROP TABLE IF EXISTS " + DatabaseHelper.DELETE_TABLES[m][0];
									database.execSQL(sql);
									
									// 更新配置表
									for(int n=0; n<entityList.size(); n++){
										if(entityList.get(n).getClassName().equals(className2)){
											OrmModelFactory.getModelDao(EntityVersion.class).delete(entityList.get(n));
											break;
										}
									}
								}
							}
						}
						database.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						database.endTransaction();
					}
				}
			}else{
				TableUtils.createTable(connectionSource, EntityVersion.class);
				// Seeds every entity at version "1", so the repeated pass upgrades any entity
				// configured above 1.
				insertVersion(database, true);
				doUpgrade(database, connectionSource, oldVersion, newVersion);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	* @description 插入数据表版本记录
	*/
	private void insertVersion(SQLiteDatabase database, boolean isInit) {
		// Guards that the class list and the version table line up before any row is written.
		if(DatabaseHelper.ENTITIES.length != DatabaseHelper.ENTITIES_TABLE.length) {
			throw new IllegalArgumentException("数据库配置Error");
		}
		database.beginTransaction();
		for(int i=0; i< DatabaseHelper.ENTITIES_TABLE.length; i++)  {
			String className = DatabaseHelper.ENTITIES_TABLE[i][0];
			// Table and column names must match the EntityVersion mapping; isInit true stores "1"
			// for every entity.
			String sql = String.format("INSERT INTO entity_version (class_name, table_version) VALUES ('%s', '%s')",
					className, isInit ? "1" : DatabaseHelper.ENTITIES_TABLE[i][1]);
			database.execSQL(sql);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	/**
	* @description 查询出所有的  EntityVersion 实体信息放入一个Map中
	*/
	private Map<String, String> getAllEntityVersion() {
		// Cleared first so repeated calls don't accumulate names; on SQLException the map comes
		// back empty.
		localClassName.clear();
		Map<String, String> entityMaps = new HashMap<String, String>();
		try {
			entityList = OrmModelFactory.getModelDao(EntityVersion.class).queryAll();
			if(!ListUtils.isEmpty(entityList)){
				for (int i=0; i<entityList.size(); i++) {
					entityMaps.put(entityList.get(i).getClassName(), 
							entityList.get(i).getTableVersion());
					localClassName.add(entityList.get(i).getClassName());
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entityMaps;
	}
	
	/**
	 * Looks up an entity class by simple name in DatabaseHelper.ENTITIES; null when absent, which
	 * doUpgrade skips.
	 */
	private Class<?> getClassByName(String className) {
		for(int i=0; i< DatabaseHelper.ENTITIES.length; i++) {
			if(DatabaseHelper.ENTITIES[i].getSimpleName().equals(className)){
				return DatabaseHelper.ENTITIES[i];
			}
		}
		return null;
	}
	
	
	
	private static OrmSqliteHelper instance;

	public static synchronized OrmSqliteHelper getInstance(){  
		if (instance == null) {
			synchronized (OrmSqliteHelper.class) {
				if (instance == null) {
					instance = new OrmSqliteHelper();
				}
			}
		}
		return instance;  
	}  

}
