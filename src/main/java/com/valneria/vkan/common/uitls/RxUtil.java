/*
 * Shared RxJava plumbing for Retrofit calls that return a ResultDomain envelope. request and
 * requestData compose the transformers that run the call on the IO scheduler and deliver results
 * on the Android main thread. Along the way they turn api_status -9 and -10 into a VkanException,
 * and requestData also unwraps data when the status is 1. Every transformed stream gets its own
 * retryWhen handler from dealResult. On a -9 the handler fetches a fresh token for the device's
 * UUID, stores it with UserManager and resubscribes the original call, up to RETRY_TIME times per
 * handler. On -10 or any other error the stream ends with that error.
 */
package com.valneria.vkan.common.uitls;

import android.text.TextUtils;

import com.valneria.vkan.api.LogoApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.business.exception.VkanException;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.domain.HttpResultStringDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * Passes through every envelope except -9 and -10, so callers read api_status and info
     * themselves.
     */
    public static <T> Observable<ResultDomain<T>> request(Observable<ResultDomain<T>> observable) {
        return observable.compose(RxUtil.<T>preResult());
    }

    /**
     * Yields only data; any status other than 1, -9 or -10 becomes an IllegalArgumentException
     * carrying info.
     */
    public static <T> Observable<T> requestData(Observable<ResultDomain<T>> observable) {
        return observable.compose(RxUtil.<T>preDataResult());
    }

    /**
     * Creates the service through RxService, so every call uses that shared Retrofit setup.
     */
    public static <T> T createApi(Class<T> clazz) {
        return RxService.createApi(clazz);
    }

    /**
     * 切换主线程和IO线程 在主线程请求返回IO 返回主线程
     */
    public static <T> ObservableTransformer<T, T> io2Main() {
        // Only switches threads, with subscription on IO and delivery on the main thread; unlike
        // the envelope transformers it adds no status checks or token retry.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Limit on token fetches for one handler. The counter is never lowered, so once it reaches
     * this value every later -9 on that stream fails at once.
     */
    private static final int RETRY_TIME = 3;


    public static <T> ObservableTransformer<ResultDomain<T>, ResultDomain<T>> preResult() {
        return new ObservableTransformer<ResultDomain<T>, ResultDomain<T>>() {
            @Override
            public Observable<ResultDomain<T>> apply(Observable<ResultDomain<T>> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ResultDomain<T>, ResultDomain<T>>() {
                            @Override
                            public ResultDomain<T> apply(ResultDomain<T> tResultDomain) {
                                return tResultDomain;
                            }
                        })
                        .flatMap(new Function<ResultDomain<T>, Observable<ResultDomain<T>>>() {
                            @Override
                            public Observable<ResultDomain<T>> apply(ResultDomain<T> tResultDomain) {
                                Observable<ResultDomain<T>> observable;
                                // Only -9 and -10 become errors here. The -9 error is what makes
                                // the dealResult handler fetch a new token and retry.
                                switch (tResultDomain.api_status) {
                                    case -9:
                                        observable = Observable.error(new VkanException(-9));
                                        break;
                                    case -10:
                                        observable = Observable.error(new VkanException(-10));
                                        break;
                                    default:
                                        observable = Observable.just(tResultDomain);
                                        break;
                                }
                                return observable;
                            }
                        })
                        .retryWhen(dealResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

        };
    }

    public static <T> ObservableTransformer<ResultDomain<T>, T> preDataResult() {
        return new ObservableTransformer<ResultDomain<T>, T>() {
            @Override
            public Observable<T> apply(Observable<ResultDomain<T>> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<ResultDomain<T>, ResultDomain<T>>() {
                            @Override
                            public ResultDomain<T> apply(ResultDomain<T> tResultDomain) {
                                return tResultDomain;
                            }
                        })
                        .flatMap(new Function<ResultDomain<T>, Observable<T>>() {
                            @Override
                            public Observable<T> apply(ResultDomain<T> tResultDomain) {
                                Observable<T> observable;
                                // Example: status 1 emits data; status 0 with info "x" fails with
                                // IllegalArgumentException("x"), which dealResult does not retry.
                                switch (tResultDomain.api_status) {
                                    case 1:
                                        observable = Observable.just(tResultDomain.data);
                                        break;
                                    case -9:
                                        observable = Observable.error(new VkanException(-9));
                                        break;
                                    case -10:
                                        observable = Observable.error(new VkanException(-10));
                                        break;
                                    default:
                                        observable = Observable.error(new IllegalArgumentException(tResultDomain.info));
                                        break;
                                }
                                return observable;
                            }
                        })
                        .retryWhen(dealResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }

        };
    }

    /**
     * retryWhen feeds each upstream error into the returned function. An item emitted by the inner
     * observable resubscribes the original request, and an error ends the stream with that error.
     */
    private static Function<Observable<? extends Throwable>, Observable<?>> dealResult() {
        return new Function<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> apply(Observable<? extends Throwable> throwable) {
                return throwable.flatMap(new Function<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Throwable throwable) {
                        Observable<?> observable;
                        // Only a VkanException can lead to a retry; all other throwables are
                        // passed on unchanged.
                        if (throwable instanceof VkanException) {
                            int exceptionCode = ((VkanException) throwable).getCode();
                            switch (exceptionCode) {
                                // A -10 is rethrown as a new VkanException with the same code,
                                // never retried.
                                case -10:
                                    observable = Observable.error(new VkanException(-10));
                                    break;
                                case -9:
                                    // Example: after three counted attempts the -9 itself goes out
                                    // as the final error.
                                    if (tryCount >= RETRY_TIME) {
                                        observable = Observable.error(throwable);
                                        break;
                                    }
                                    LogHelper.e("重试获取token次数:" + tryCount);
                                    // The token response is the item that makes retryWhen
                                    // resubscribe the original call, now carrying the stored
                                    // token.
                                    observable = RxUtil.createApi(LogoApi.class)
                                            .getToken(DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid())
                                            .subscribeOn(Schedulers.io())
                                            .doOnNext(new Consumer<HttpResultStringDomain>() {
                                                @Override
                                                public void accept(HttpResultStringDomain httpResultStringDomain) {
                                                    // After a success the counter stays at RETRY_TIME. A
                                                    // later -9 within the same handler therefore ends
                                                    // with an error instead of another token fetch.
                                                    tryCount = RETRY_TIME;
                                                    UserManager.getInstance().setUserToken(httpResultStringDomain.data.token);
                                                }
                                            })
                                            .doOnError(new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            })
                                            .retryUntil(new BooleanSupplier() {
                                                @Override
                                                public boolean getAsBoolean() throws Exception {
                                                    // This check runs only after a failed token fetch.
                                                    // It stops retrying once a token is stored or the
                                                    // counter reaches 3. Failures raise the counter to 1
                                                    // and 2 and each retries; the third failure raises
                                                    // it to 3 and its error ends the original stream.
                                                    return !TextUtils.isEmpty(UserManager.getInstance().getUserToken())
                                                            || ++tryCount >= RETRY_TIME;
                                                }
                                            });
                                    break;
                                default:
                                    observable = Observable.error(throwable);
                                    break;
                            }
                        } else {
                            observable = Observable.error(throwable);
                        }
                        return observable;
                    }
                });
            }

            // One counter per dealResult call, so each composed stream has its own. It is shared
            // across that stream's resubscriptions.
            private int tryCount;
        };
    }
}
