/*
 * Accumulates reading time in milliseconds in a map keyed by DateUtils.formatCurrentTimes(),
 * stores it through FileUtils and reports it to the server. The screen lifecycle drives it:
 * onCreate starts the clock, onResume reloads the map and starts a one-second watcher, and onPause
 * stops the watcher. onSaveInstanceState folds the elapsed time into the stored value and stops
 * the clock, and onDestroy records the total and may post it. When the total passes ten minutes,
 * the watcher posts once to a second endpoint and forwards the reply to the listener from
 * registerCompleteListener. All of this state lives in the one shared instance.
 */
package com.valneria.vkan.common.uitls;

import android.text.TextUtils;
import android.util.Log;

import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.domain.ArticleReadTimeDomain;
import com.valneria.vkan.domain.DayData;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ReadTimes {
    private final String TAG = getClass().getSimpleName();
    /**
     * Single instance created eagerly and handed out by getInstance, so every caller shares the
     * fields below.
     */
    private static ReadTimes utils = new ReadTimes();
    private ArticleReadTimeDomain readTimeDomain;
    /**
     * Start of the running span in ms; 0 means the clock is stopped and only saveTime counts.
     */
    private long mStartTime;
    /**
     * Set after the ten-minute post succeeds and cleared by onCreate; onResume still starts the
     * watcher while the total is under the threshold.
     */
    private boolean isCommit;
    /**
     * Time already stored for the current key, as a decimal string of ms, read in onResume and
     * updated by onSaveInstanceState.
     */
    private String saveTime;
    /**
     * Read by checkCommitStatus to keep posts at least a minute apart; set by onCreate and by each
     * post from onDestroy.
     */
    private long lastCommitTime;
    private PublishSubject<ReadComplete> publishSubject;
    private Disposable disposable;

    private ReadTimes() {
    }

    public static ReadTimes getInstance() {
        return utils;
    }

    //获取当前阅读的总时间
    private long getReadTime() {
        // Adds the running span to the stored value, e.g. saveTime "30000" with mStartTime 5000 ms
        // ago gives 35000; with the clock stopped only the stored value is returned.
        long currentTime = System.currentTimeMillis();
        if (mStartTime == 0) {
            return TextUtils.isEmpty(saveTime) ? 0 : Long.valueOf(saveTime);
        }
        return currentTime - mStartTime + (TextUtils.isEmpty(saveTime) ? 0 : Long.valueOf(saveTime));
    }

    public void onSaveInstanceState() {
        if (readTimeDomain != null) {
            // Folding the span into saveTime and then zeroing mStartTime keeps the same span from
            // being counted twice when the clock restarts.
            saveTime = String.valueOf(getReadTime());
            readTimeDomain.data.put(DateUtils.formatCurrentTimes(), saveTime);
            saveReadTimeToLocale();
            mStartTime = 0;
        }
    }

    public void onCreate() {
        mStartTime = lastCommitTime = System.currentTimeMillis();
        isCommit = false;
    }

    private int getTimes() {
        // Threshold in ms used by onResume and the watcher: 600000 ms is ten minutes.
        return 600000;//10分钟
    }

    public void onPause() {
        // Stops the one-second watcher only; the stored time is not updated here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void onResume() {
        // The reload and null check must come first, since the lines below read
        // readTimeDomain.data.
        readTimeFromLocale();
        checkData();

        saveTime = readTimeDomain.data.get(DateUtils.formatCurrentTimes());
        if (TextUtils.isEmpty(saveTime))
            saveTime = "0";
        // The watcher starts unless the ten-minute post already succeeded and the total has
        // reached the threshold.
        if (!isCommit || getReadTime() < getTimes())
            startWatch();
        // Restarts the clock only if onSaveInstanceState stopped it, so a span begun in onCreate
        // is kept.
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        for (Map.Entry<String, String> mapKey : readTimeDomain.data.entrySet()) {
            String key = mapKey.getKey();
            String value = readTimeDomain.data.get(key);
            Log.e(TAG, key + ":上次记录阅读时间:" + value + "毫秒");
        }

        if (TextUtils.isEmpty(saveTime))
            readTimeDomain.data.put(DateUtils.formatCurrentTimes(), "0");
    }

    private void startWatch() {
        // takeUntil passes the first tick whose total exceeds the threshold and then completes,
        // while filter drops every tick before it, so at most one tick per watcher reaches
        // flatMap.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        return getReadTime() > getTimes();
                    }
                })
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        Log.e(TAG, "当前已经阅读的时间: " + getReadTime() / 1000 + "秒");
                        return getReadTime() > getTimes();
                    }
                })
                .flatMap(new Function<Long, ObservableSource<ResultDomain<ReadComplete>>>() {
                    @Override
                    public io.reactivex.ObservableSource<ResultDomain<ReadComplete>> apply(@NonNull Long aLong) throws Exception {
                        // The current total is written into the map before getJson serialises it.
                        String timeLength = String.valueOf(getReadTime());
                        readTimeDomain.data.put(DateUtils.formatCurrentTimes(), timeLength);
                        return RxUtil
                                .request(
                                        RxUtil.createApi(CommitReadTimes.class).complete(getJson()));
                    }
                })
                .subscribe(new VkanConsumer<ResultDomain<ReadComplete>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResultDomain<ReadComplete> readCompleteResultDomain) {
                        // On api_status 1 the map is cut down to the current key, so older keys
                        // are no longer sent in later JSON.
                        if (readCompleteResultDomain.api_status == 1) {
                            isCommit = true;
                            if (readTimeDomain != null && readTimeDomain.data != null) {
                                String s = readTimeDomain.data.get(DateUtils.formatCurrentTimes());
                                readTimeDomain.data.clear();
                                readTimeDomain.data.put(DateUtils.formatCurrentTimes(), s);
                            }
                            if (publishSubject != null)
                                publishSubject.onNext(readCompleteResultDomain.data);
                        }
                    }
                });

    }

    /**
     * Writes the whole domain object through FileUtils; the Boolean result is ignored.
     */
    private void saveReadTimeToLocale() {
        FileUtils.saveObject(readTimeDomain)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {

                    }
                });
    }

    private void readTimeFromLocale() {
        readTimeDomain = FileUtils.readObject(ArticleReadTimeDomain.class);
    }

    /**
     * Each call replaces the subject, so only the subject from the latest call receives
     * ReadComplete items.
     */
    public PublishSubject<ReadComplete> registerCompleteListener() {
        publishSubject = PublishSubject.create();
        return publishSubject;
    }

    /**
     * Guarantees a non-null domain object and map for the callers that read or write the map.
     */
    private void checkData() {
        if (readTimeDomain == null) {
            readTimeDomain = new ArticleReadTimeDomain();
        }

        if (readTimeDomain.data == null) readTimeDomain.data = new HashMap<>();
    }

    public void onDestroy() {
        checkData();
        // Records the current total under the current key before deciding whether to post.
        String timeLength = String.valueOf(getReadTime());
        readTimeDomain.data.put(DateUtils.formatCurrentTimes(), timeLength);
        if (checkCommitStatus(timeLength)) {
            lastCommitTime = System.currentTimeMillis();
            // The JSON is built and the map saved before the request is sent, so the map is on
            // disk whatever the response.
            String json = getJson();
            saveReadTimeToLocale();
            RxUtil
                    .request(RxUtil.createApi(CommitReadTimes.class).commit(json))
                    .subscribe(new VkanConsumer<ResultDomain<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultDomain<Object> resultDomain) {
                            if (resultDomain.api_status == 1) {
                                // Success trims the map to the current key, with the total
                                // captured when onDestroy began.
                                readTimeDomain.data.clear();
                                readTimeDomain.data.put(DateUtils.formatCurrentTimes(), timeLength);
                            }
                            // Saved on any response. The state is left as it is: a screen
                            // resumed since then is already timing on it.
                            saveReadTimeToLocale();
                        }
                    });

        } else {
            saveReadTimeToLocale();
        }
    }

    /**
     * Turns each map entry into a DayData of key and whole seconds; integer division drops the
     * rest, e.g. 65432 ms becomes "65".
     */
    public String getJson() {
        Gson gson = new Gson();
        List<DayData> list = new ArrayList<>();
        for (Map.Entry<String, String> mapKey : readTimeDomain.data.entrySet()) {
            String key = mapKey.getKey();
            String value = readTimeDomain.data.get(key);
            list.add(new DayData(key, String.valueOf(Long.valueOf(value) / 1000)));
        }
        return gson.toJson(list);
    }

    /**
     * Retrofit endpoints; both send the JSON from getJson as the form field param.
     */
    interface CommitReadTimes {
        @FormUrlEncoded
        @POST("Api/UserReadTime/AddUserReadTimeNew")
        Observable<ResultDomain<Object>> commit(@Field("param") String param);

        @FormUrlEncoded
        @POST("V30/Banner/popBanner")
        Observable<ResultDomain<ReadComplete>> complete(@Field("param") String param);
    }

    public static class ReadComplete {
        public String title;
        public String msg;
        public String type;
        public String sub_msg;
        public String btn_title;
    }

    /**
     * Posts only for a logged-in user with a non-empty total, and only when 60000 ms (1*60*1000)
     * have passed since lastCommitTime.
     */
    private boolean checkCommitStatus(String timeLength) {
        return UserManager.getInstance().isLogin()
                && !TextUtils.isEmpty(timeLength)
                && (System.currentTimeMillis() - lastCommitTime >= 1 * 60 * 1000);//1分钟
    }
}
