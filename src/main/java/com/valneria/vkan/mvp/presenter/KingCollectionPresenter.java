/*
 * Loads one page of a collection list and reports the result to a KingCollectionView held by the
 * base presenter as mView. getKingCollectList first checks connectivity, then requests the page
 * through VkanApi and handles the reply in a VSimpleSubscribe. Each reply path calls onComplete
 * before anything else, then passes either the item list with its next-page URL to the view, or
 * shows an empty-message toast. isFirstPage and isShow decide whether the full-screen no-data or
 * error view appears, so later pages only get a toast.
 */
package com.valneria.vkan.mvp.presenter;

import android.app.Activity;

import com.valneria.vkan.R;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.vkan.KingDataResult;
import com.valneria.vkan.mvp.view.KingCollectionView;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

public class KingCollectionPresenter extends BasePresenterImpl<KingCollectionView> {

    public KingCollectionPresenter(KingCollectionView kingCollectionView) {
        super(kingCollectionView);
    }

    /**
     * url is the page to fetch, so the caller passes the next-page URL from an earlier reply to
     * load more; isShow controls whether error and no-data views may appear.
     */
    public void getKingCollectList(Activity mActivity, String url, boolean isFirstPage, boolean isShow) {
        try {
            // When offline, no request is made and the error view is shown only if isShow is true.
            if (!NetworkUtils.isAvailable(mActivity)) {
                ToastUtils.showMessage(HttpService.sReqFail);
                mView.onComplete();
                if (isShow) {
                    mView.showErrorView();
                }
            } else {
                VkanApi vkanApi = RxUtil.createApi(VkanApi.class);
                RxUtil.request(vkanApi.getKingCollectList(url)).subscribe(new VSimpleSubscribe<ResultDomain<KingDataResult>>(mView) {
                    @Override
                    public void onNext(ResultDomain<KingDataResult> stringResultDomain) {
                        mView.onComplete();
                        // Only an api_status of 1 counts as success; any other status is treated
                        // like an empty reply.
                        if (stringResultDomain.api_status == 1) {
                            KingDataResult kingDataResult = stringResultDomain.data;
                            // A null data object and an empty list are handled the same way; only
                            // the first page turns into the no-data view.
                            if (kingDataResult == null || ListUtils.isEmpty(kingDataResult.getList())) {
                                if (isFirstPage){
                                    mView.showNotDataView();
                                }
                                ToastUtils.showMessage(R.string.empty_msg);
                            } else {
                                // Falls back to an empty string when the reply has no next_page
                                // object, for example on the last page.
                                String nextPageUrl = "";
                                if (kingDataResult.getNext_page() != null) {
                                    nextPageUrl = kingDataResult.getNext_page().href;
                                }
                                mView.showNewsKingData(stringResultDomain.data.getList(), nextPageUrl);
                            }
                        } else {
                            // On a failed status, isShow decides the no-data view, not isFirstPage
                            // as in the empty-list case above.
                            if (isShow) {
                                mView.showNotDataView();
                            }
                            ToastUtils.showMessage(R.string.empty_msg);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Runs the base subscriber's failure handling before this method updates
                        // the view.
                        super.onFailed(e);
                        mView.onComplete();
                        ToastUtils.showMessage(R.string.empty_msg);
                        if (isShow) {
                            mView.showNotDataView();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown synchronously here only show a toast; onComplete is not called on
            // this path.
            ToastUtils.showMessage(R.string.empty_msg);
        }
    }
}
