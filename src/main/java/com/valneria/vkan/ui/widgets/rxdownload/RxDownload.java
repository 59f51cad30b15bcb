package com.valneria.vkan.ui.widgets.rxdownload;

import android.content.Context;

import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloader of the think-tank offline packages. A DownloadRecord (url, save_path, save_name)
 * is fetched over OkHttp into save_path/save_name; its flag in the database follows the task:
 * 9991 waiting, 9992 downloading, 9995 finished, 9993 failed; sizes are written as it goes.
 * At most maxDownloadNumber downloads run at once, on a pool of maxThread threads; a failed
 * transfer is tried again up to maxRetryCount times.
 */
public class RxDownload {

    private static final int FLAG_WAITING = 9991;
    private static final int FLAG_DOWNLOADING = 9992;
    private static final int FLAG_FAILED = 9993;
    private static final int FLAG_FINISHED = 9995;

    private static volatile RxDownload instance;

    private final OkHttpClient client;
    private int maxDownloadNumber = 5;
    private int maxRetryCount = 3;
    private int maxThread = 3;
    private Semaphore slots;
    private Scheduler scheduler;

    private RxDownload(Context context) {
        this.client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static RxDownload getInstance(Context context) {
        if (instance == null) {
            synchronized (RxDownload.class) {
                if (instance == null) {
                    instance = new RxDownload(context);
                }
            }
        }
        return instance;
    }

    /** 同时下载的个数 */
    public RxDownload maxDownloadNumber(int max) {
        this.maxDownloadNumber = Math.max(1, max);
        this.slots = null;
        return this;
    }

    /** 重试次数 */
    public RxDownload maxRetryCount(int max) {
        this.maxRetryCount = Math.max(0, max);
        return this;
    }

    /** 最大下载线程数 */
    public RxDownload maxThread(int max) {
        this.maxThread = Math.max(1, max);
        this.scheduler = null;
        return this;
    }

    /**
     * Queues the record's download. The Observable emits the record once the file is complete.
     */
    public Observable<Object> serviceDownload(final DownloadRecord record) {
        DownloadRecordHelper.updateRecord(record, FLAG_WAITING);
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Semaphore semaphore = slots();
                semaphore.acquire();
                try {
                    download(record);
                } catch (Exception e) {
                    DownloadRecordHelper.updateRecord(record, FLAG_FAILED);
                    throw e;
                } finally {
                    semaphore.release();
                }
                DownloadRecordHelper.updateRecord(record, FLAG_FINISHED);
                emitter.onNext(record);
                emitter.onComplete();
            }
        }).retry(maxRetryCount).subscribeOn(scheduler());
    }

    private void download(DownloadRecord record) throws IOException {
        DownloadRecordHelper.updateRecord(record, FLAG_DOWNLOADING);
        File dir = new File(record.getSave_path());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, record.getSave_name());
        File part = new File(dir, record.getSave_name() + ".part");
        Request request = new Request.Builder().url(record.getUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + record.getUrl());
            }
            long total = body.contentLength();
            long done = 0;
            long lastSaved = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // progress goes to the database every 256 KiB
                    if (done - lastSaved >= 256 * 1024) {
                        lastSaved = done;
                        DownloadRecordHelper.updateStatus(record, new DownloadStatus(total < 0, done, total));
                    }
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
            DownloadRecordHelper.updateStatus(record, new DownloadStatus(total < 0, done, total < 0 ? done : total));
        }
    }

    private synchronized Semaphore slots() {
        if (slots == null) {
            slots = new Semaphore(maxDownloadNumber);
        }
        return slots;
    }

    private synchronized Scheduler scheduler() {
        if (scheduler == null) {
            scheduler = Schedulers.from(Executors.newFixedThreadPool(maxThread));
        }
        return scheduler;
    }
}
