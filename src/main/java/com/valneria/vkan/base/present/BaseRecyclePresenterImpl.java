/*
 * Deprecated presenter that drives a paged list for a BaseRecycleView. loadInitData prepares the
 * adapter once, with a loading footer, openLoadMore(5, true) and a listener that calls
 * loadMoreData, then subscribes to the given request while showing a dialog. Each successful
 * response is turned into a list by the view, and the view's getNextPageObservable is stored as
 * loadMore, where null marks the end. loadMoreData subscribes to that stored request and repeats
 * the same step until the view returns no next page.
 */
package com.valneria.vkan.base.present;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.rx.VkanSubscribe;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.contribute.view.BaseRecycleView;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

@Deprecated
public class BaseRecyclePresenterImpl<D, T extends BaseRecycleView<D>> extends BasePresenterImpl<T> implements BaseRecyclePresenter<D>{


    protected BaseQuickAdapter mAdapter;
    /**
     * Request for the next page, replaced after each successful response; null means no further
     * page.
     */
    private Observable<ResultDomain<D>> loadMore;
    private Context context;
    /**
     * Counts loadMoreData calls and is incremented before it is read there.
     */
    private int moreCount;


    public BaseRecyclePresenterImpl(T view) {
        super(view);

    }




    @Override
    public void loadInitData(Observable<ResultDomain<D>> observable) {
        // Adapter setup happens only on the first call; later refreshes reuse mAdapter and only
        // resend the request.
        if (mAdapter==null){
            mAdapter= mView.getAdapter();
            if (mAdapter==null){
                throw new IllegalArgumentException("请初始化adapter(必须在getAdapter()初始化)");
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            // The context comes from whichever component implements the view, an Activity or a
            // support Fragment; any other implementation is rejected.
            if (mView instanceof Activity){
               context = ((Activity) mView).getApplicationContext();
            }else if(mView instanceof  Fragment){
                context=((Fragment) mView).getContext();
            }else{
                throw new IllegalArgumentException("fragment or activity must implements BaseView ");
            }
            View loadMore = View.inflate(context,R.layout.layout_load_more,null);
            loadMore.setLayoutParams(params);
            mAdapter.setLoadingView(loadMore);
            mAdapter.openLoadMore(5,true);
            mView.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMoreData();
                }
            });
        }
        // A null observable skips the request, leaving only the one-time setup done.
        if (observable!=null){
            RxUtil.request(observable).subscribe(new VkanSubscribe<ResultDomain<D>>() {
                @Override
                public void onFailed(Throwable e) {
                    mView.dismissDialog();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // The dialog opened here is closed in onComplete or onFailed, and the
                    // subscription is registered through addDisposable.
                    mView.showDialog();
                    addDisposable(d);
                }

                @Override
                public void onNext(ResultDomain<D> result) {
                    // api_status 1 counts as success; any other value shows the server's info text
                    // as a toast.
                    if (result.api_status == 1) {
                        List listContent = mView.getListContent(result.data);
                        // The second argument below tells the adapter whether more pages exist;
                        // for example, a first page of 10 items with a null next request passes
                        // false.
                        loadMore =mView.getNextPageObservable();
                        if (listContent!=null&&listContent.size()>0){
                            mAdapter.notifyDataChangedAfterLoadMore(listContent, loadMore!=null);
                        }else{
                            // A null or empty first page shows the empty view instead of updating
                            // the list.
                            mView.showEmptyView();
                        }
                    } else {
                        mView.showToast(result.info);
                    }
                }

                @Override
                public void onComplete() {
                    mView.dismissDialog();
                }
            });
        }

    }


    @Override
    public void loadMoreData() {
        moreCount++;
        if (loadMore==null){
            // On the first call moreCount becomes 1, so the condition passes true and the footer
            // appears as soon as no next-page request exists.
            mView.noMoreData(moreCount<1 ? false:true);
        }else{
            // Unlike the first load, no dialog is shown and a failure is only logged.
            RxUtil.request(loadMore).subscribe(new Observer<ResultDomain<D>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(ResultDomain<D> result) {
                    if (result.api_status ==1){
                        List listContent = mView.getListContent(result.data);
                        loadMore =mView.getNextPageObservable();
                        if (listContent!=null&&listContent.size()>0){
                            mAdapter.notifyDataChangedAfterLoadMore(listContent, loadMore!=null);
                            // The last page still adds its items and then shows the no-more
                            // footer.
                            if (loadMore == null){
                                mView.noMoreData(true);
                            }
                        }else{
                            // An empty follow-up page ends paging with the footer without adding
                            // items.
                            mView.noMoreData(true);
                        }
                    }else {
                        mView.showToast(result.info);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogHelper.e(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }
}
