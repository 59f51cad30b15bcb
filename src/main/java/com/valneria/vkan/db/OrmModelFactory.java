/*
 * Caches one DaoAdapterImpl and one ORMLite Dao per entity class in static maps, with every access
 * synchronized on the class; getDao builds a Dao through getModelDao on first use, and recycle
 * empties both caches.
 */
package com.valneria.vkan.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;

public class OrmModelFactory {
	private static final String TAG = OrmModelFactory.class.getSimpleName();
	
	private static HashMap<Class, DaoAdapterImpl> daoMaps = new HashMap<Class, DaoAdapterImpl>();
	private static HashMap<Class, Dao> frameDaos = new HashMap<Class, Dao>();
	public synchronized static <T, ID> DaoAdapterImpl<T, ID> getModelDao(Class<T> cls) {
		DaoAdapterImpl<T, ID> baseDao = daoMaps.get(cls);
		if (null == baseDao) {
			baseDao = new DaoAdapterImpl<T, ID>(cls);
			daoMaps.put(cls, baseDao);
		}
		return baseDao;
	}
	
	/**
	 * If createDao throws, null is returned and nothing is cached, so the next call tries again.
	 */
	public synchronized static Dao getDao(Class cls) {
		Dao dao = frameDaos.get(cls);
		if (null == dao) {
			try {
				dao = getModelDao(cls).createDao();
				frameDaos.put(cls, dao);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
		return dao;
	}
	
	
	/**
	 *回收资源
	 */
	public synchronized static <T, ID> void recycle() {
		DaoAdapterImpl baseDao;
		for (Class<T> key : daoMaps.keySet()) {
			baseDao = daoMaps.get(key);
		}
		
		Dao dao;
		for (Class key : frameDaos.keySet()) {
			dao = frameDaos.get(key);
		}
		
		// Fresh maps replace the cleared ones, so later lookups build new adapters and Daos.
		daoMaps.clear();
		daoMaps = new HashMap<Class, DaoAdapterImpl>();
		frameDaos.clear();
		frameDaos = new HashMap<Class, Dao>();
	}
	
	
}
