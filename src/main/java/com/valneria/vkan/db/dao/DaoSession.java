/*
 * Builds a greenDAO session holding one DAO for download records and registers it, so the
 * session's generic entity calls on DownloadRecord objects reach that DAO; clear() empties its
 * cached entities.
 */
package com.valneria.vkan.db.dao;

import com.valneria.vkan.db.entity.DownloadRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DownloadRecordDao downloadRecordDao;

    private final DaoConfig downloadRecordDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The session clones the config taken from the shared map, so the identity scope set up
        // next sits on this session's copy and not on the map's config that other sessions start
        // from.
        downloadRecordDaoConfig = daoConfigMap.get(DownloadRecordDao.class).clone();
        downloadRecordDaoConfig.initIdentityScope(type);

        downloadRecordDao = new DownloadRecordDao(downloadRecordDaoConfig, this);

        registerDao(DownloadRecord.class, downloadRecordDao);
    }
    
    public void clear() {
        downloadRecordDaoConfig.clearIdentityScope();
    }

    public DownloadRecordDao getDownloadRecordDao() {
        return downloadRecordDao;
    }

}
