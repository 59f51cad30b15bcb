package com.valneria.vkan.business.html.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base observer of the Retrofit/RxJava 2 calls: errors arrive in onFailed. Subscribing and
 * completion do nothing unless a subclass overrides them.
 */
public abstract class VkanSubscribe<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
    }

    /**
     * A failed request: transport error, parse error, or a VkanException from RxUtil.
     */
    public void onFailed(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
