/*
 * Lazily opens one greenDAO session over the writable vkan.db database and hands out that session
 * and its DownloadRecordDao.
 */
package com.valneria.vkan.db;

import com.valneria.vkan.App;
import com.valneria.vkan.db.dao.DaoMaster;
import com.valneria.vkan.db.dao.DaoSession;
import com.valneria.vkan.db.dao.DownloadRecordDao;

/**
 * The app's greenDAO database (think-tank download records), opened once per process.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "vkan.db";

    private static volatile GreenDaoManager instance;
    private final DaoSession mDaoSession;

    private GreenDaoManager() {
        // The database opens on the first getInstance call, doing disk I/O on the caller's thread,
        // and needs App.context already set.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(App.context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls build only one
     * manager.
     */
    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public DownloadRecordDao getDownloadRecordDao() {
        // Each call returns the DAO of the same session, so every caller shares one session.
        return mDaoSession.getDownloadRecordDao();
    }
}
