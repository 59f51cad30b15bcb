package com.valneria.vkan.ui.widgets.rxdownload;

import android.content.Context;

import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.db.DownloadRecordHelper;
import com.valneria.vkan.db.entity.DownloadRecord;
import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadEvent;
import com.valneria.vkan.ui.widgets.rxdownload.entity.DownloadStatus;
import com.valneria.vkan.ui.widgets.rxdownload.function.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloader of the think-tank offline packages. A DownloadRecord (url, save_path, save_name)
 * is fetched over OkHttp into save_path/save_name (a new record gets PathConfig.DOWNLOAD and a
 * name from its url first); its flag in the database follows the task:
 * 9991 waiting, 9992 downloading, 9995 finished, 9993 failed; sizes are written as it goes.
 * At most maxDownloadNumber downloads run at once, on a pool of maxThread threads; a failed
 * transfer is tried again up to maxRetryCount times. Every flag change and progress step is also
 * published to receiveDownloadStatus; pauseServiceDownload stops a transfer, leaving 9993.
 */
public class RxDownload {

    private static final int FLAG_WAITING = 9991;
    private static final int FLAG_DOWNLOADING = 9992;
    private static final int FLAG_FAILED = 9993;
    private static final int FLAG_PAUSED = 9993;
    private static final int FLAG_FINISHED = 9995;

    private static volatile RxDownload instance;

    private final OkHttpClient client;
    private int maxDownloadNumber = 5;
    private int maxRetryCount = 3;
    private int maxThread = 3;
    private Semaphore slots;
    private Scheduler scheduler;
    private final Subject<DownloadEvent> events = PublishSubject.<DownloadEvent>create().toSerialized();
    /** urls whose record deleteServiceDownload is about to remove */
    private final Subject<String> deleted = PublishSubject.<String>create().toSerialized();
    /** urls whose download has been subscribed to and has not ended (queued, waiting for a slot or running) */
    private final Set<String> running = ConcurrentHashMap.newKeySet();
    /** urls asked to stop; a transfer checks this between reads */
    private final Set<String> pausing = ConcurrentHashMap.newKeySet();
    /** one permit per url: a transfer holds it while it writes that url's part file */
    private final ConcurrentHashMap<String, Semaphore> transferLocks = new ConcurrentHashMap<>();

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
     * Queues the record's download; at its turn it goes on with the record then stored for the url, or ends if
     * there is none. The Observable emits that record once the file is complete; while an earlier one of the
     * same url has not ended, it completes at once and leaves that one to go on.
     */
    public Observable<Object> serviceDownload(final DownloadRecord record) {
        pausing.remove(record.getUrl());
        setFlag(record, FLAG_WAITING);
        final Observable<Object> download = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                Semaphore semaphore = slots();
                semaphore.acquire();
                Semaphore transfer = transferLock(record.getUrl());
                transfer.acquireUninterruptibly();
                // the queued record may have been deleted while it waited, and the day picked again
                DownloadRecord stored = DownloadRecordHelper.queryByUrl(record.getUrl());
                if (stored == null) {
                    transfer.release();
                    semaphore.release();
                    emitter.onComplete();
                    return;
                }
                try {
                    download(stored);
                } catch (PausedException e) {
                    setFlag(stored, FLAG_PAUSED);
                    emitter.onComplete();
                    return;
                } catch (Exception e) {
                    setFlag(stored, FLAG_FAILED);
                    throw e;
                } finally {
                    transfer.release();
                    semaphore.release();
                }
                setFlag(stored, FLAG_FINISHED);
                emitter.onNext(stored);
                emitter.onComplete();
            }
        }).retry(maxRetryCount).subscribeOn(scheduler()).observeOn(AndroidSchedulers.mainThread());
        // the url is taken when the caller subscribes, and given back once the whole chain has ended
        return Observable.defer(new Callable<ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> call() throws Exception {
                if (!running.add(record.getUrl())) { // already queued or running: that transfer goes on
                    return Observable.empty();
                }
                return download.doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        running.remove(record.getUrl());
                    }
                });
            }
        });
    }

    /** All records of the database, sorted by save date, delivered on the main thread. */
    public Observable<List<DownloadRecord>> getTotalDownloadRecords() {
        return DownloadRecordHelper.readAllRecords();
    }

    /**
     * The record's state as stored now (when there is a record for url), then every later change
     * of that url's download, until deleteServiceDownload removes the url's record: a row left
     * listening to a deleted record takes no events of the url's next record.
     */
    public Observable<DownloadEvent> receiveDownloadStatus(final String url) {
        Observable<DownloadEvent> stored = Observable.defer(new Callable<ObservableSource<DownloadEvent>>() {
            @Override
            public ObservableSource<DownloadEvent> call() throws Exception {
                DownloadRecord record = DownloadRecordHelper.queryByUrl(url);
                if (record == null) {
                    return Observable.empty();
                }
                return Observable.just(new DownloadEvent(url, record.getFlag(), DownloadRecordHelper.readStatus(url)));
            }
        });
        return events.filter(new Predicate<DownloadEvent>() {
            @Override
            public boolean test(DownloadEvent event) throws Exception {
                return url != null && url.equals(event.getUrl());
            }
        }).startWith(stored).takeUntil(deleted.filter(new Predicate<String>() {
            @Override
            public boolean test(String deletedUrl) throws Exception {
                return deletedUrl.equals(url);
            }
        }));
    }

    /**
     * Stops the url's transfer after its current read; it is left paused (9993). A record with no
     * transfer running, or waiting for its turn, is marked paused at once.
     */
    public Observable<Object> pauseServiceDownload(final String url) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                pausing.add(url);
                DownloadRecord record = DownloadRecordHelper.queryByUrl(url);
                // one waiting for a slot stops when it gets one, as a transfer does between reads
                if (record != null && (!running.contains(url) && record.getFlag() != FLAG_FINISHED || record.getFlag() == FLAG_WAITING)) {
                    setFlag(record, FLAG_PAUSED);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Stops the url's transfer and removes its record, ending the url's status streams; with
     * deleteFile also the downloaded file and the part file.
     */
    public Observable<Object> deleteServiceDownload(final String url, final boolean deleteFile) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                pausing.add(url);
                deleted.onNext(url);
                DownloadRecord record = DownloadRecordHelper.queryByUrl(url);
                if (record != null) {
                    if (deleteFile) {
                        Utils.deleteFiles(Utils.getFiles(record.getSave_name(), record.getSave_path()));
                    }
                    DownloadRecordHelper.deleteRecord(url);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private void setFlag(DownloadRecord record, int flag) {
        DownloadRecordHelper.updateRecord(record, flag);
        events.onNext(new DownloadEvent(record.getUrl(), flag,
                new DownloadStatus(record.getIs_chunk(), record.getDownload_size(), record.getTotal_size())));
    }

    private void setStatus(DownloadRecord record, DownloadStatus status) {
        DownloadRecordHelper.updateStatus(record, status);
        events.onNext(new DownloadEvent(record.getUrl(), FLAG_DOWNLOADING, status));
    }

    /** A transfer stopped by pauseServiceDownload or deleteServiceDownload. */
    private static class PausedException extends IOException {
        PausedException(String url) {
            super("paused " + url);
        }
    }

    private void download(DownloadRecord record) throws IOException {
        if (pausing.contains(record.getUrl())) {
            throw new PausedException(record.getUrl());
        }
        if (record.getSave_path() == null || record.getSave_name() == null) {
            // a new record gets its folder and file name here, as DownloadRecordHelper.insert says
            DownloadRecordHelper.updateRecord(record, saveName(record), PathConfig.DOWNLOAD, FLAG_DOWNLOADING);
        }
        setFlag(record, FLAG_DOWNLOADING);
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
                    if (pausing.contains(record.getUrl())) {
                        throw new PausedException(record.getUrl());
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // progress goes to the database every 256 KiB
                    if (done - lastSaved >= 256 * 1024) {
                        lastSaved = done;
                        setStatus(record, new DownloadStatus(total < 0, done, total));
                    }
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot rename " + part);
            }
            setStatus(record, new DownloadStatus(total < 0, done, total < 0 ? done : total));
        }
    }

    /** The url's last path part ("zk_3006.zip"), else the think id; unzipping names the folder after it up to its first dot. */
    private static String saveName(DownloadRecord record) {
        HttpUrl url = HttpUrl.parse(record.getUrl());
        if (url != null) {
            List<String> parts = url.pathSegments();
            String last = parts.get(parts.size() - 1);
            if (!last.isEmpty() && !last.startsWith(".")) {
                return last;
            }
        }
        return record.getThink_id() + ".zip";
    }

    private Semaphore transferLock(String url) {
        Semaphore lock = new Semaphore(1);
        Semaphore previous = transferLocks.putIfAbsent(url, lock);
        return previous != null ? previous : lock;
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
