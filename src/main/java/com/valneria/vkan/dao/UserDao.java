/*
 * Keeps the signed-in user as a single User row stored under the fixed key "s_default_id". addUser
 * writes that row, getCurrUser reads it, and delAllUser deletes it by that key. getCurrUser also
 * turns a row saved without that key into the fixed-key row. Every method is synchronized on the
 * shared instance, and database errors are printed rather than thrown.
 */
package com.valneria.vkan.dao;

import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.db.Entity.User;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.logo.UserDomain;

import java.sql.SQLException;
import java.util.List;

public class UserDao {

	private static final String TAG = UserDao.class.getSimpleName();
	/**
	 * Shared instance, created on first call to getUserDao.
	 */
	private static UserDao sUserDao;

	public static synchronized UserDao getUserDao() {
		if (sUserDao == null) {
			synchronized (CommDao.class) {
				if (sUserDao == null) {
					sUserDao = new UserDao();
				}
			}
		}

		return sUserDao;
	}

	/**
	 * Every user is saved under the same _id, so saveOrUpdate replaces the previous user rather
	 * than adding a second one. The image src and file_id are copied only when img_info is
	 * non-null.
	 */
	public synchronized void addUser(UserDomain user) {
		User mUser = new User();
		mUser.set_id("s_default_id");
		mUser.setUser_id(user.id);
		mUser.setUsername(user.username);
		mUser.setSex(user.sex);
		mUser.setMobile(user.mobile);
		mUser.setEmail(user.email);
		mUser.setSource(user.source);
		mUser.setNickname(user.nickname);
		if (user.img_info != null) {
			mUser.setSrc(user.img_info.src);
			mUser.setFile_id(user.img_info.file_id);
		}
		mUser.setUser_type(user.user_type);
		try {
			OrmModelFactory.getModelDao(User.class).saveOrUpdate(mUser);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the row keyed "s_default_id" first. If it is absent, the first row from queryAll is
	 * used instead.
	 */
	public synchronized UserDomain getCurrUser() {

		UserDomain user = null;
		try {
			User mUser = OrmModelFactory.getModelDao(User.class).queryById("s_default_id");

			if (!CheckHelper.isNull(mUser)) {
				user = new UserDomain(mUser.getUser_id(), mUser.getUsername(), mUser.getSex(), mUser.getUser_type(), mUser.getMobile(),
				                      mUser.getEmail(), mUser.getSource(), mUser.getSrc(), mUser.getNickname(), mUser.getSrc(),
				                      mUser.getFile_id());
			} else {
				List<User> mUserList = OrmModelFactory.getModelDao(User.class).queryAll();
				if (!ListUtils.isEmpty(mUserList)) {
					User mUser1 = mUserList.get(0);
					user = new UserDomain(mUser1.getUser_id(), mUser1.getUsername(), mUser1.getSex(), mUser1.getUser_type(),
					                      mUser1.getMobile(), mUser1.getEmail(), mUser1.getSource(), mUser1.getSrc(), mUser1.getNickname(),
					                      mUser1.getSrc(), mUser1.getFile_id());
					// All rows are deleted. The first row is saved again under the fixed key only
					// if its _id was empty; otherwise it stays deleted, although it is still
					// returned this time.
					OrmModelFactory.getModelDao(User.class).delete(mUserList);
					if (StringUtils.isEmpty(mUser1.get_id())) {
						mUser1.set_id("s_default_id");
						OrmModelFactory.getModelDao(User.class).saveOrUpdate(mUser1);
					}
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return user;

	}

	/**
	 * Deletes only the row with the fixed key; rows stored under other ids stay.
	 */
	public synchronized void delAllUser() {
		try {
			OrmModelFactory.getModelDao(User.class).deleteById("s_default_id");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
