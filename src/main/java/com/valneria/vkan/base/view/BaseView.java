/*
 * Callbacks a presenter uses on its screen: progress dialog, toasts, error view, and registering
 * subscriptions for disposal.
 */
package com.valneria.vkan.base.view;

import io.reactivex.disposables.Disposable;

public interface BaseView {

    void showDialog();

    void dismissDialog();

    void showToast(String msg);


    void addDisposable(Disposable d);

    void showDebugToast(String msg);

    void showErrorView();

}
