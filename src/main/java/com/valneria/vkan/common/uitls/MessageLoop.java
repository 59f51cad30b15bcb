/*
 * Runs one app-wide polling loop that posts the registered request parameters to the server's
 * timer endpoint and fans the replies out to subscribers. Callers register parameter maps under a
 * key with addParams, which starts the loop the first time a key is added; removeParams only drops
 * a key, and the loop keeps running. Each tick serializes the whole parameter map, sends it with
 * the current interval, and hands the reply to two places. One is a login-out check that emits a
 * reason at most once until a normal reply arrives. The other shows a reading-task toast, restarts
 * the timer when the server sends a different interval, and republishes the reply.
 */
package com.valneria.vkan.common.uitls;

import android.text.TextUtils;

import com.valneria.vkan.domain.MessageLoopData;
import com.valneria.vkan.domain.ResultDomain;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MessageLoop {

    private static MessageLoop instance = new MessageLoop();

    public static MessageLoop getInstance() {
        return instance;
    }

    /**
     * Retrofit service for the timer endpoint; both values go as form fields, and the interval is
     * sent as a decimal string.
     */
    interface Loop {

        @FormUrlEncoded
        @POST("v30/Main/timer")
        Observable<ResultDomain<MessageLoopData>> loopData(@Field("params") String params, @Field("interval") String interval);

    }

    /**
     * Keys callers pass to addParams; each one becomes a top-level entry of the serialized params
     * map sent every tick.
     */
    public static class LoopKey {

        /**
         * 消息中心
         */
        public static final String KEY_MESSAGE_CENTER = "message";

        public static final String KEY_READ_TIME = "read_time";

        public static final String KEY_NEW_KING_READ_TIME = "nk_read_time";
    }

    /**
     * Stops start from building a second timer; it is cleared only on the interval-change path,
     * just before the timer is disposed and rebuilt.
     */
    private boolean isRunning = false;

    /**
     * Set through doOnSubscribe so the subscriber can cancel its own timer when the interval
     * changes.
     */
    private Disposable mDisposable;

    private HashMap<String, HashMap<String, String>> paramsMap;
    /**
     * A BehaviorSubject, so a subscriber that joins late receives the most recent reply at once.
     */
    private BehaviorSubject<MessageLoopData> publishSubject;

    /**
     * Carries the reason for a forced logout, either the server's text or a fixed fallback
     * message.
     */
    private BehaviorSubject<String> forceLoginOut;

    /**
     * Timer period in seconds, also reported to the server; it is replaced by whatever interval
     * the server returns.
     */
    private int interval = 5;

    public static int mark = 0;

    /**
     * Latch that keeps a run of login-out replies down to a single forceLoginOut emission.
     */
    private boolean isLoginOut = false;

    private MessageLoop() {
        publishSubject = BehaviorSubject.create();
        forceLoginOut = BehaviorSubject.create();
    }

    private void start() {
        // Nothing starts until addParams has created the map, and a second call while the loop is
        // running does nothing.
        if (paramsMap == null || isRunning) {
            return;
        }
        isRunning = true;
        // A zero period is replaced by 10 seconds before the timer is built.
        if (interval == 0) {
            interval = 10;
        }
        // The first request goes out one period after start, not immediately: with the default 5,
        // the first post is at 5 s.
        Observable.interval(interval, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                        mDisposable = disposable;
                    }
                }).flatMap(new Function<Long, ObservableSource<MessageLoopData>>() {
            @Override
            public ObservableSource<MessageLoopData> apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                // The map is serialized again on every tick, so keys added or removed show up in
                // the next request. The retry below resubscribes the whole chain after any error,
                // with no limit, so a failed request restarts the timer rather than ending the
                // loop.
                String params = GsonUtils.toJson(paramsMap);
                return RxUtil.requestData(RxUtil.createApi(Loop.class).loopData(params, interval + ""));
            }
        })
                .retry()
                .doOnNext(new Consumer<MessageLoopData>() {
                    @Override
                    public void accept(MessageLoopData data) throws Exception {
                        // Only the first login-out reply emits; later ones are ignored until a
                        // reply without the flag clears the latch.
                        if (data != null && data.neeLoginOut() && !isLoginOut) {
                            String reason = data.reason;
                            isLoginOut = true;
                            forceLoginOut.onNext(TextUtils.isEmpty(reason) ? "账号在其他地方登录" : reason);
                        } else if (data != null && !data.neeLoginOut()) {
                            isLoginOut = false;
                        }

                    }
                })
                .subscribe(new Consumer<MessageLoopData>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MessageLoopData messageLoopData) throws Exception {
                        try {
                            // A toast with the reading task appears only when the reply carries
                            // both a message entry and a read_time entry; an empty task shows
                            // nothing.
                            if (messageLoopData.params != null) {
                                if (messageLoopData.params.message != null) {
                                    MessageLoopData.ReadTime read_time = messageLoopData.params.read_time;
                                    if (read_time != null) {
                                        String task = read_time.task;
                                        ToastSingle.showToast(task);
                                    }
                                }
                            }
                            //判断interval改变，重新发送请求
                            if (messageLoopData.interval != interval) {
                                // Example: the loop runs at 5, the server answers 30, so the
                                // period becomes 30. The running timer is then disposed and start
                                // builds a new one that first fires 30 s later. The reply is still
                                // published below.
                                interval = messageLoopData.interval;
                                isRunning = false;
                                if (mDisposable != null && !mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                    start();
                                }
                            }
                            if (publishSubject != null) {
                                publishSubject.onNext(messageLoopData);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * An empty key registers nothing and only returns the subject. Reusing a key replaces its map,
     * and start does nothing if the loop is already running.
     */
    public BehaviorSubject<MessageLoopData> addParams(String key, HashMap<String, String> params) {
        if (TextUtils.isEmpty(key)) {
            return publishSubject;
        } else {
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            paramsMap.put(key, params);
            start();
            return publishSubject;
        }
    }

    /**
     * Removing the last key leaves an empty map in place, and the timer keeps posting it.
     */
    public void removeParams(String key) {
        if (key == null) {
            return;
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        HashMap<String, String> value = paramsMap.get(key);
        if (value != null) {
            paramsMap.remove(key);
        }
    }

    public Observable<MessageLoopData> addNewDataObserver() {
        return publishSubject;
    }

    public Observable<String> getForceLoginOutObservable() {
        return forceLoginOut;
    }
}
