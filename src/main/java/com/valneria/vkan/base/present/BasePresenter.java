/*
 * Lifecycle contract between a screen and its presenter, plus subscription tracking.
 */
package com.valneria.vkan.base.present;

import io.reactivex.disposables.Disposable;

/**
 * Presenter 基类
 */
public interface BasePresenter {

    void addDisposable(Disposable d);

    void onResume();

    void onDestroy();
}
