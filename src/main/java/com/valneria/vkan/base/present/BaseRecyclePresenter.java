/*
 * Deprecated presenter contract: load a first page from a given Observable, then fetch further
 * pages on request.
 */
package com.valneria.vkan.base.present;

import com.valneria.vkan.domain.ResultDomain;

import io.reactivex.Observable;

@Deprecated
public interface BaseRecyclePresenter<D> extends BasePresenter {

    void loadInitData(Observable<ResultDomain<D>> observable);

    void loadMoreData();
}
