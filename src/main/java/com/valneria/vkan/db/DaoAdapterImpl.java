/*
 * Ties a DaoAdapter to one entity class; createDao fetches that class's ORMLite Dao through the
 * inherited helper.
 */
package com.valneria.vkan.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DaoAdapterImpl<T, ID> extends DaoAdapter<T, ID> {
	private Class<T> cls;

	public DaoAdapterImpl(Class<T> cls) {
		super();
		this.cls = cls;
	}

	@Override
	public Dao<T, ID> createDao() throws SQLException {
		return mDatabaseHelper.getDao(cls);
	}
}
