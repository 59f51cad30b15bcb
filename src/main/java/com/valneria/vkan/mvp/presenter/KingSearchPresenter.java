/*
 * Runs a content search and reports one page of results to a KingSearchView held by the base
 * presenter as mView. getSearch checks connectivity, sends url and content through VkanApi, and
 * handles the reply in a VSimpleSubscribe. Each reply path calls onComplete first, then either
 * passes the result list with its next-page URL or shows an empty-message toast. Only isFirstPage
 * decides whether the full-screen error or no-data view appears, so failures while loading more
 * results only show a toast.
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
import com.valneria.vkan.mvp.view.KingSearchView;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

public class KingSearchPresenter extends BasePresenterImpl<KingSearchView> {

    public KingSearchPresenter(KingSearchView kingSearchView) {
        super(kingSearchView);
    }

    /**
     * url selects the page, so the caller passes a reply's next-page URL with the same content to
     * continue the search.
     */
    public void getSearch(Activity mActivity, String url, String content, boolean isFirstPage) {
        try {
            if (!NetworkUtils.isAvailable(mActivity)) {
                ToastUtils.showMessage(HttpService.sReqFail);
                mView.onComplete();
                if (isFirstPage) {
                    mView.showErrorView();
                }
            } else {
                VkanApi vkanApi = RxUtil.createApi(VkanApi.class);
                RxUtil.request(vkanApi.getSearch(url, content)).subscribe(new VSimpleSubscribe<ResultDomain<KingDataResult>>(mView) {
                    @Override
                    public void onNext(ResultDomain<KingDataResult> stringResultDomain) {
                        mView.onComplete();
                        // Only an api_status of 1 is success; a null data object or an empty list
                        // is handled like a failed status.
                        if (stringResultDomain.api_status == 1) {
                            KingDataResult kingDataResult = stringResultDomain.data;
                            if (kingDataResult == null || ListUtils.isEmpty(kingDataResult.getList())) {
                                if (isFirstPage) {
                                    mView.showNotDataView();
                                }
                                ToastUtils.showMessage(R.string.empty_msg);
                            } else {
                                // Falls back to an empty string when no next_page object is
                                // returned.
                                String nextPageUrl = "";
                                if (kingDataResult.getNext_page() != null) {
                                    nextPageUrl = kingDataResult.getNext_page().href;
                                }
                                mView.showNewsKingData(stringResultDomain.data.getList(), nextPageUrl);
                            }
                        } else {
                            if (isFirstPage) {
                                mView.showNotDataView();
                            }
                            ToastUtils.showMessage(R.string.empty_msg);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Runs the base subscriber's failure handling before the view is updated.
                        super.onFailed(e);
                        mView.onComplete();
                        ToastUtils.showMessage(R.string.empty_msg);
                        if (isFirstPage) {
                            mView.showNotDataView();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A synchronous exception only shows a toast, without onComplete or any change of
            // view.
            ToastUtils.showMessage(R.string.empty_msg);
        }
    }
}
