package com.valneria.vkan.business.html.rx;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.business.log.LogHelper;

import io.reactivex.disposables.Disposable;

/**
 * Observer tied to a screen: the subscription is handed to the view, which disposes it when the
 * screen goes away. A failure is logged and shown as a debug toast only.
 */
public abstract class VSimpleSubscribe<T> extends VkanSubscribe<T> {

    /* private: the anonymous subclasses in presenters read their own mView */
    private final BaseView subscribeView;

    public VSimpleSubscribe(BaseView view) {
        this.subscribeView = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (subscribeView != null) {
            subscribeView.addDisposable(d);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        LogHelper.e(e.getClass().getSimpleName() + ": " + e.getMessage());
        if (subscribeView != null) {
            subscribeView.showDebugToast(e.getMessage());
        }
    }
}
