/*
 * Declares the deprecated view contract for paged lists: the view supplies the adapter, the
 * first-page and next-page observables and the extraction of a list from each response, and it
 * receives empty-list and no-more-data signals.
 */
package com.valneria.vkan.ui.activitys.contribute.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.List;

@Deprecated
public interface BaseRecycleView<T> extends BaseView {

    BaseQuickAdapter getAdapter();

    void setAdapter(BaseQuickAdapter adapter);

    void noMoreData(boolean loadMore);

    void showEmptyView();

    Observable<ResultDomain<T>> getInitObserver();

    Observable<ResultDomain<T>> getNextPageObservable();

    List getListContent(T content);

}
