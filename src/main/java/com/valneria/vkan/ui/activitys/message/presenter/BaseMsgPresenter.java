/*
 * Loads a paged list of friend-state messages into the view's adapter. loadInitData fills the
 * first page and enables load-more, and loadMoreData appends later pages to the same adapter. Both
 * send the given Observable through RxUtil.request and check api_status. A value of 1 means
 * success; any other value shows the server's info text as a toast. A failed first load swaps in
 * the error view, while a failed later page only flags a load-more error on the adapter.
 */
package com.valneria.vkan.ui.activitys.message.presenter;

import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.message.FriendStateDomain;
import com.valneria.vkan.ui.activitys.message.view.BaseMsgView;

import io.reactivex.Observable;

import java.util.List;

public class BaseMsgPresenter extends BasePresenterImpl<BaseMsgView> {


    public BaseMsgPresenter(BaseMsgView view) {
        super(view);
    }

    /**
     * 加载初始数据
     *
     * @param initObservable 请求的Observable
     */
    public void loadInitData(Observable<ResultDomain<FriendStateDomain.Data>> initObservable) {
        RxUtil.request(initObservable)
                .subscribe(new VCommonSubscribe<ResultDomain<FriendStateDomain.Data>>(mView) {
                    @Override
                    public void onNext(ResultDomain<FriendStateDomain.Data> dResultDomain) {
                        if (dResultDomain.api_status == 1) {
                            // Load-more is enabled only after a successful first page, so
                            // loadMoreData is expected to run after this.
                            mView.findAdapter().setLoadMoreEnable(true);
                            List<FriendStateDomain.MsgInfo> list = dResultDomain.data.list;
                            if (list == null || list.size() == 0) {
                                // An empty or null list is still passed on to addData below; the
                                // toast is only a debug hint.
                                mView.showDebugToast("数据是空.可能需要实现getContentList()方法");
                            }
                            // Unlike the one-argument call in loadMoreData, this call passes true
                            // as its second argument.
                            mView.findAdapter().addData(list, true);
                        } else {
                            ToastSingle.showToast(dResultDomain.info);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // The base failure handling runs first, then the whole list is replaced by
                        // the error view.
                        super.onFailed(e);
                        mView.showErrorView();
                    }
                });
    }

    public void loadMoreData(Observable<ResultDomain<FriendStateDomain.Data>> loadMore) {
        RxUtil.request(loadMore)
                .subscribe(new VSimpleSubscribe<ResultDomain<FriendStateDomain.Data>>(mView) {
                    @Override
                    public void onFailed(Throwable e) {
                        // super.onFailed is not called here, so the only effect of a failed page
                        // is the adapter's load-more error state.
                        mView.findAdapter().setLoadMoreError(true);
                    }

                    @Override
                    public void onNext(ResultDomain<FriendStateDomain.Data> dResultDomain) {
                        if (dResultDomain.api_status == 1) {
                            mView.findAdapter().addData(dResultDomain.data.list);
                        } else {
                            ToastSingle.showToast(dResultDomain.info);
                        }
                    }
                });
    }
}
