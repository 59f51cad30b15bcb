/*
 * Generic base for entity DAOs built on ORMLite. A subclass supplies the Dao through createDao,
 * and the base runs each write inside its own transaction. Every write method follows the same
 * steps: start a thread connection, turn off auto-commit, do the work, then commit. On
 * SQLException it rolls back, prints the error and returns 0 or null, and the connection is ended
 * in finally. Reads call the Dao directly without a transaction. The query helpers build
 * equality-only WHERE clauses joined with AND.
 */
package com.valneria.vkan.db;

import android.content.Context;

import com.valneria.vkan.android.app.App;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DaoAdapter<T, ID> {

	private static final String TAG = DaoAdapter.class.getSimpleName();

	/**
	 * Shared OrmSqliteHelper from getInstance, available to subclasses.
	 */
	protected OrmSqliteHelper mDatabaseHelper = OrmSqliteHelper.getInstance();

	/**
	 * Application context from App, available to subclasses.
	 */
	protected Context mContext = App._context;

	public DaoAdapter() {
	}

	/**
	 * Returns the row count from create, or 0 after a rollback. If rollBack itself throws, that
	 * SQLException propagates through the throws clause.
	 */
	public int save(T t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int create = dao.create(t);
			dao.commit(connection);
			return create;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	/**
	 * Returns the ORMLite status telling whether the row was created or updated, or null after a
	 * rollback.
	 */
	public Dao.CreateOrUpdateStatus saveOrUpdate(T t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final Dao.CreateOrUpdateStatus orUpdateStatus = dao.createOrUpdate(t);
			dao.commit(connection);
			return orUpdateStatus;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return null;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	/**
	 * Creates all items in one transaction, so one failure rolls back the whole batch. On success
	 * the list size is returned, not a sum of per-row counts.
	 */
	public int save(List<T> t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			for (T model : t) {
				dao.create(model);
			}
			dao.commit(connection);
			return t.size();
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	public int delete(T t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int delete = dao.delete(t);
			dao.commit(connection);
			return delete;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}

	}

	public int delete(List<T> list) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int delete = dao.delete(list);
			dao.commit(connection);
			return delete;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	/**
	 * Finds the matching rows with the query of the same signature, then deletes that list in a
	 * transaction. Returns 0 before opening a transaction when nothing matches. A length mismatch
	 * between columns and ids throws InvalidParameterException from the query.
	 */
	public int delete(String[] columns, Object[] ids) throws SQLException, InvalidParameterException {

		List<T> list = query(columns, ids);
		if (list == null || list.isEmpty()) {
			return 0;
		}

		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int delete = dao.delete(list);
			dao.commit(connection);
			return delete;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}

	}

	public int deleteById(ID id) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int id1 = dao.deleteById(id);
			dao.commit(connection);

			return id1;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}

	}

	/**
	 * Delegates to ORMLite deleteIds, which removes all given ids in one statement.
	 */
	public int deleteByIds(List<ID> ids) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int id1 = dao.deleteIds(ids);
			dao.commit(connection);
			return id1;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();

			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	public int delete(PreparedDelete<T> preparedDelete) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int i = dao.delete(preparedDelete);
			dao.commit(connection);
			return i;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();

			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	/**
	 * Reloads data's fields from its row in the database.
	 */
	public int refresh(T data) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int i = dao.refresh(data);
			dao.commit(connection);
			return i;
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();

			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	public int update(T t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int update = dao.update(t);
			dao.commit(connection);
			return update;

		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();

			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}

	}

	/**
	 * Updates each item in turn within one transaction and returns the list size on success.
	 */
	public int update(List<T> t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			for (T model : t) {
				dao.update(model);
			}
			dao.commit(connection);
			return t.size();
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	public int saveOrUpdate(List<T> t) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			for (T model : t) {
				dao.createOrUpdate(model);
			}
			dao.commit(connection);
			return t.size();
		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			// Unlike the other methods, ending the connection is skipped when it was never
			// obtained, and errors from endThreadConnection are printed instead of thrown.
			if (dao != null && connection != null) {
				try {
					dao.endThreadConnection(connection);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public int update(PreparedUpdate<T> preparedUpdate) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			connection = dao.startThreadConnection();
			dao.setAutoCommit(connection, false);
			final int update = dao.update(preparedUpdate);
			dao.commit(connection);
			return update;

		} catch (SQLException e) {
			dao.rollBack(connection);
			e.printStackTrace();
			return 0;
		} finally {
			dao.endThreadConnection(connection);
		}
	}

	public List<T> queryAll() throws SQLException {
		Dao<T, ID> dao = createDao();
		List<T> query = dao.queryForAll();
		return query;
	}

	public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException {
		Dao<T, ID> dao = createDao();
		final List<T> select = dao.query(preparedQuery);
		return select;
	}

	/**
	 * Builds WHERE column = value. The query is prepared on one createDao result and run on
	 * another, so subclasses must return a Dao for the same entity each time.
	 */
	public List<T> query(String column, String value) throws SQLException {

		final QueryBuilder<T, ID> queryBuilder = createDao().queryBuilder();
		Where<T, ID> where = queryBuilder.where();
		where.eq(column, value);
		PreparedQuery<T> prepare = queryBuilder.prepare();

		final Dao<T, ID> dao1 = createDao();

		final List<T> select = dao1.query(prepare);
		return select;
	}

	/**
	 * Joins each columns[i] = ids[i] pair with AND. For example, {"a","b"} and {1,2} give a = 1
	 * AND b = 2. The lengths must match or InvalidParameterException is thrown before any query
	 * runs.
	 */
	public List<T> query(String[] columns, Object[] ids) throws SQLException {
		if (columns.length != ids.length) {
			throw new InvalidParameterException("params size is not equal");
		}
		final QueryBuilder<T, ID> queryBuilder = createDao().queryBuilder();
		Where<T, ID> where = queryBuilder.where();
		for (int i = 0; i < columns.length; i++) {
			if (i == 0) {
				where.eq(columns[i], ids[i]);
			} else {
				where.and().eq(columns[i], ids[i]);
			}
		}
		PreparedQuery<T> prepare = queryBuilder.prepare();

		final Dao<T, ID> dao1 = createDao();

		final List<T> select = dao1.query(prepare);
		return select;
	}

	/**
	 * An empty map adds no WHERE clause, so every row is returned. Otherwise the entries are ANDed
	 * in the map's iteration order, with i marking the first entry, which needs no and().
	 */
	public List<T> query(Map<String, Object> map) throws SQLException {

		QueryBuilder<T, ID> queryBuilder = createDao().queryBuilder();

		if (!map.isEmpty()) {
			int i = 0;
			Where<T, ID> where = queryBuilder.where();
			for (Map.Entry<String, Object> entry : map.entrySet()) {

				String key = entry.getKey();
				Object value = entry.getValue();

				if (i == 0) {
					where.eq(key, value);
				} else {
					where.and().eq(key, value);
				}
				i++;
			}
		}

		PreparedQuery<T> prepare = queryBuilder.prepare();

		final List<T> select = createDao().query(prepare);
		return select;

	}

	/**
	 * Returns the row with this id, or null when the lookup throws.
	 */
	public T queryById(ID id) throws SQLException {
		Dao<T, ID> dao = createDao();
		DatabaseConnection connection = null;
		try {
			return dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dao.endThreadConnection(connection);
		}
		return null;

	}

	/**
	 * Runs one queryForId per id and keeps the input order. Ids with no row add null entries, so
	 * the result size always equals ids.size().
	 */
	public List<T> queryByIdList(List<ID> ids) throws SQLException {
		Dao<T, ID> dao = createDao();
		List<T> resultList = new ArrayList<T>();
		for (ID id : ids) {
			T t = dao.queryForId(id);
			resultList.add(t);
		}

		return resultList;
	}

	public boolean isTableExists() throws SQLException {
		return createDao().isTableExists();
	}

	public long count() throws SQLException {
		Dao<T, ID> dao = createDao();
		return dao.countOf();
	}

	public long count(PreparedQuery<T> preparedQuery) throws SQLException {
		Dao<T, ID> dao = createDao();
		return dao.countOf(preparedQuery);
	}

	/**
	 * Called afresh by every method above, so the returned Dao decides which entity table is used.
	 */
	public abstract Dao<T, ID> createDao() throws SQLException;

}
