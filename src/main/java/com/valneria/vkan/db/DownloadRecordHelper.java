/*
 * Wraps the greenDAO DownloadRecordDao from GreenDaoManager in static helpers that create, query,
 * update and delete download records. A record starts in insert(DownloadEntity) with flag 9990 and
 * no save name, path or zip folder. The updateRecord overloads, insertRecord and isUnzip later set
 * its flag, file name, path, zip folder, mission id and unzip state. staticFoler,
 * staticAsyncJsonData and queryCompleteAll accept only flag 9995, while repairErrorFlag rewrites
 * 9991 and 9992 to 9993. The Observable methods run their database and file work on the io
 * scheduler and deliver results on the Android main thread.
 */
package com.valneria.vkan.db;

import android.support.annotation.Nullable;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.DateUtils;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.db.dao.DownloadRecordDao;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.domain.thinktank.DownloadEntity;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadStatus;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 下载记录存取
 */

public class DownloadRecordHelper {

    /**
     * save() inserts or updates depending on whether the record already has a key, so this one
     * helper serves both new and existing rows.
     */
    public static void insert(DownloadRecord record) {
        GreenDaoManager.getInstance().getDownloadRecordDao().save(record);
    }

    /*存入下载任务*/
    public static DownloadRecord insert(DownloadEntity download) {
        // Builds a record from a server DownloadEntity. download.img_info must be non-null,
        // because its src is read directly.
        DownloadRecord record = new DownloadRecord();
        record.setSave_name(null);
        record.setSave_path(null);
        record.setThink_id(download.id);
        record.setSave_date(download.day);
        record.setUrl(download.download_url);
        record.setDescribe(download.describe);
        record.setImageUrl(download.img_info.src);
        // A missing or non-numeric size string leaves size at 0 instead of failing the insert:
        // "1048576" becomes 1048576, while "" or null becomes 0.
        long size = 0;
        try {
            size = Long.parseLong(download.size);
        } catch (NumberFormatException e) {
        }
        record.setSize(size);
        record.setIs_read(false);
        record.setZipFolder(null);
        // Starting flag for new records. The name, path and zip folder cleared above are filled in
        // later by the updateRecord overloads.
        record.setFlag(9990);
        GreenDaoManager.getInstance().getDownloadRecordDao().save(record);
        // The analytics event is sent only after the save, and it is tagged with the entity's day
        // value.
        Map<Integer, String> params = ZhuGeUtils.getParams();
        params.put(R.string.periods, download.day);
        ZhuGeUtils.setEvent(R.string.download, params);
        return record;
    }

    public static void delete(long id) {
        GreenDaoManager.getInstance().getDownloadRecordDao().deleteByKey(id);
    }

    public static void delete(DownloadRecord record) {
        GreenDaoManager.getInstance().getDownloadRecordDao().delete(record);
    }

    public static void update(DownloadRecord record) {
        GreenDaoManager.getInstance().getDownloadRecordDao().update(record);
    }

    public static List<DownloadRecord> queryAll() {
        return GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder().build().list();
    }

    //查已经下载完的
    public static List<DownloadRecord> queryCompleteAll() {
        // Uses the same flag 9995 that staticFoler and staticAsyncJsonData require, so these three
        // must change together.
        return GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder().
                where(DownloadRecordDao.Properties.Flag.eq(9995)).list();
    }

    public static DownloadRecord queryById(long id) {
        return GreenDaoManager.getInstance().getDownloadRecordDao().load(id);
    }

    public static DownloadRecord queryByUrl(String download_url) {
        // unique() returns null when no row matches and throws a DaoException when more than one
        // row shares the URL. readSingleRecord, readStatus and readRecord all depend on there
        // being one row per URL.
        return GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder().
                where(DownloadRecordDao.Properties.Url.eq(download_url)).unique();
    }

    /*根据干货id查询*/
    public static DownloadRecord queryByThink(String thinkId) {
        // Also uses unique(), so two records with the same think id make this method and
        // staticFoler throw rather than pick one.
        return GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder().
                where(DownloadRecordDao.Properties.Think_id.eq(thinkId)).unique();
    }

    /**
     * 获取已下载且已解压干货的地址
     */
    public static String staticFoler(String thinkId) {
        DownloadRecord record = queryByThink(thinkId);
        // Returns the zip folder only for flag 9995. A record in any other state, or no record,
        // gives null even if a folder was stored.
        if (record != null && record.getFlag() == 9995) {
            return record.getZipFolder();
        }
        return null;
    }

    /**
     * 下载后Zip包解压失效，标记记录失效
     */
    public static void setDownInvaild(DownloadRecord record) {
        // Flag 9997 takes the record out of the 9995 set, so staticFoler and staticAsyncJsonData
        // stop returning its folder.
        record.setFlag(9997);
        update(record);
    }

    /**
     * 获取到干货的解压路径
     */
    public static Observable<ThinkLocalDomain> staticAsyncJsonData(final String thinkId) {
        return Observable.create(new ObservableOnSubscribe<ThinkLocalDomain>() {
            @Override
            public void subscribe(ObservableEmitter<ThinkLocalDomain> e) throws Exception {
                // Runs on the io scheduler when subscribed. Any exception thrown in here, such as
                // a failed file read or JSON parse, reaches the subscriber's onError.
                DownloadRecord record = DownloadRecordHelper.queryByThink(thinkId);
                // An empty domain is emitted even when no matching record exists, because RxJava 2
                // does not allow null items; callers check its fields.
                ThinkLocalDomain domain = new ThinkLocalDomain();
                if (record != null && record.getFlag() == 9995) {
                    domain.jsonData = record.getJsonData();
                    domain.path = record.getZipFolder();
                    // The mapping file is read from the record's zip folder, so folder "/x/abc"
                    // gives "/x/abc/mapping.txt". Its text is then parsed as a JSON object of
                    // string keys to string values.
                    byte[] bytes = FileUtils.getBytes(domain.path + "/mapping.txt");//根据key,去取htmlLabel的内容
                    domain.mapData = GsonUtils.getGson().fromJson(new String(bytes), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                }
                e.onNext(domain);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static DownloadRecord queryByName(String save_name) {
        return GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder().
                where(DownloadRecordDao.Properties.Save_name.eq(save_name)).unique();
    }

    /*使用 sql 语句 查找*/
    public static void querySql(String sql) {
        GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder()
                .where(new WhereCondition.StringCondition(sql))
                .build()
                .list();
    }

    //判断这个记录是否有主键
    public static boolean recordNotExists(DownloadRecord record) {
        // Returns the DAO's hasKey result, which is true when the record carries a primary key.
        return GreenDaoManager.getInstance().getDownloadRecordDao().hasKey(record);
    }

    /**
     * 标志成新的flag,把record放进记录里
     */

    public static void insertRecord(DownloadRecord record, int flag) {
        insertRecord(record, flag, null);

    }

    /**
     * 记录解压完成
     */
    public static void isUnzip(DownloadRecord record, boolean flag) {
        // The timestamp is set before the write is queued, and updateAsync returns without
        // waiting, so the row may not yet show it when this method returns.
        record.setDate(System.currentTimeMillis());
        record.setIs_unzip(flag);
        updateAsync(record);
    }

    //标志成新的flag,把record放进记录里,并添加任务组id
    public static void insertRecord(DownloadRecord record, int flag, String mission_id) {
        // A null record is ignored silently. Otherwise the flag is set and the row is written
        // through save(), which inserts it if it has no key yet.
        if (record != null) {
            record.setFlag(flag);//更新一下状态
            // An empty or null mission id keeps whatever mission id the record already has.
            if (!StringUtils.isEmpty(mission_id))
                record.setMission_id(mission_id);
            DownloadRecordHelper.insert(record);
        }
    }

    //更新record中字段的值
    public static void updateRecord(DownloadRecord recordNew, int flag, String mission_id) {
        if (recordNew != null) {
            recordNew.setFlag(flag);//更新一下状态
            if (!StringUtils.isEmpty(mission_id))
                recordNew.setMission_id(mission_id);
            // Unlike insertRecord, this goes through update(), so the record has to be stored
            // already.
            DownloadRecordHelper.update(recordNew);
        }
    }

    //更新record中字段的值
    public static void updateRecord(DownloadRecord recordNew, int flag) {
        if (recordNew != null) {
            recordNew.setFlag(flag);//更新一下状态
            DownloadRecordHelper.update(recordNew);
        }
    }

    //更新record目录
    public static void updateRecord(DownloadRecord recordNew, String zipFolder) {
        // A null or empty folder is ignored, so this never clears a zip folder that is already
        // set.
        if (recordNew != null && !StringUtils.isEmpty(zipFolder)) {
            recordNew.setZipFolder(zipFolder);
            DownloadRecordHelper.update(recordNew);
        }
    }

    //下载完成后，更新record中字段的值,记录文件名
    public static void updateRecord(DownloadRecord recordNew, String zipName, String filePath, int flag) {
        // Name, path and flag are set in one update, so they change together.
        if (recordNew != null) {
            recordNew.setSave_name(zipName);
            recordNew.setSave_path(filePath);
            recordNew.setFlag(flag);//更新一下状态
            DownloadRecordHelper.update(recordNew);
        }

    }


    public static void updateAsync(final DownloadRecord record) {
        // runInTx on an async session queues the update on greenDAO's async worker and returns at
        // once; this method passes no result or error back to the caller.
        GreenDaoManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                update(record);
            }
        });
    }

    //更新下载状态
    public static void updateStatus(DownloadRecord recordNew, DownloadStatus status) {
        if (recordNew != null) {
            // Copies the chunk mode and byte counts from the status, so readStatus can later
            // rebuild an equivalent DownloadStatus from the row.
            recordNew.setIs_chunk(status.isChunk);//更新一下状态
            recordNew.setDownload_size(status.getDownloadSize());
            recordNew.setTotal_size(status.getTotalSize());
            DownloadRecordHelper.update(recordNew);
        }
    }

    //以url删除record记录
    public static void deleteRecord(String url) {
        QueryBuilder<DownloadRecord> builder = GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder().
                where(DownloadRecordDao.Properties.Url.eq(url));
        DeleteQuery<DownloadRecord> deleteQuery = builder.buildDelete();
        // Deletes every row with this URL in SQL but does not detach them from the identity scope,
        // so objects already loaded for those rows stay cached in the session.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    //修改异常的下载状态为下载失败
    public static void repairErrorFlag() {
        // Records with flag 9991 or 9992 are both set to 9993 and written back in one transaction;
        // nothing is written when none match.
        List<DownloadRecord> missedRecords = GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder()
                .whereOr(DownloadRecordDao.Properties.Flag.eq(9992),
                        DownloadRecordDao.Properties.Flag.eq(9991))
                .build().list();
        if (!ListUtils.isEmpty(missedRecords)) {
            for (int i = 0; i < missedRecords.size(); i++) {
                DownloadRecord record = missedRecords.get(i);
                if (record != null) {
                    record.setFlag(9993);
                }
            }
            GreenDaoManager.getInstance().getDownloadRecordDao().updateInTx(missedRecords);
        }
    }

    @Nullable
    public static DownloadRecord readSingleRecord(String url) {
        // Same lookup as queryByUrl, returning null when no row has this URL.
        return queryByUrl(url);
    }

    public static List<DownloadRecord> readMissionsRecord(String mission_id) {
        // Returns every record tagged with this mission id through insertRecord or updateRecord,
        // or an empty list when there are none.
        return GreenDaoManager.getInstance().getDownloadRecordDao().queryBuilder()
                .where(DownloadRecordDao.Properties.Mission_id.eq(mission_id)).build().list();
    }

    /**
     * 以url获得一个Status
     */
    public static DownloadStatus readStatus(String url) {
        DownloadRecord record = queryByUrl(url);
        if (record != null) {
            return new DownloadStatus(record.is_chunk(), record.getDownload_size(), record.getTotal_size());
        }
        // No row for this URL gives null instead of a zeroed status.
        return null;
    }

    /**
     * 异步的形式，读取全部的记录DownloadRecord
     */
    public static Observable<List<DownloadRecord>> readAllRecords() {
        return Observable.create(new ObservableOnSubscribe<List<DownloadRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadRecord>> e) throws Exception {
                // queryAll returns every row, and the sort orders them by save_date using
                // DateUtils.formatCompare. An empty list is emitted as it is, without sorting.
                List<DownloadRecord> recordList = queryAll();
                if (!ListUtils.isEmpty(recordList)) {
                    Collections.sort(recordList, new Comparator<DownloadRecord>() {
                        @Override
                        public int compare(DownloadRecord o1, DownloadRecord o2) {
                            return DateUtils.formatCompare(o1.getSave_date(), o2.getSave_date());//按照日期排序
                        }
                    });
                }
                e.onNext(recordList);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 异步的形式，以url读取一条记录DownloadRecord
     */
    public static Observable<DownloadRecord> readRecord(final String url) {
        return Observable.create(new ObservableOnSubscribe<DownloadRecord>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadRecord> e) throws Exception {
                DownloadRecord downloadRecord = queryByUrl(url);
                // A missing row becomes a blank DownloadRecord because RxJava 2 rejects null
                // items, so callers detect it by its unset fields.
                if (downloadRecord == null) {
                    downloadRecord = new DownloadRecord();
                }
                e.onNext(downloadRecord);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
