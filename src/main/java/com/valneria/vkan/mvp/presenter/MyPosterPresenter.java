/*
 * Fetches the user's poster data for a given type and hands it to a MyPosterView held by the base
 * presenter as mView. getPoster checks connectivity, requests the poster through VkanApi, and
 * handles the reply in a VSimpleSubscribe. A reply is used only when it is successful and
 * complete; every other outcome shows a centred empty-message toast. Unlike the list presenters,
 * it has no error or no-data view, so onComplete and the toast are the only feedback on failure.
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
import com.valneria.vkan.domain.PosterResult;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.mvp.view.MyPosterView;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

/**
 * 我的海报查看
 */

public class MyPosterPresenter extends BasePresenterImpl<MyPosterView> {

    public MyPosterPresenter(MyPosterView myPosterView) {
        super(myPosterView);
    }

    /**
     * type is passed straight to getInvitePoster and selects which poster the server returns.
     */
    public void getPoster(Activity mActivity, String type) {
        try {
            // When offline, a centred toast is shown and onComplete ends any loading state; no
            // request is made.
            if (!NetworkUtils.isAvailable(mActivity)) {
                ToastUtils.showCenterMessage(HttpService.sReqFail);
                mView.onComplete();
            } else {
                VkanApi vkanApi = RxUtil.createApi(VkanApi.class);
                RxUtil.request(vkanApi.getInvitePoster(type)).subscribe(new VSimpleSubscribe<ResultDomain<PosterResult>>(mView) {
                    @Override
                    public void onNext(ResultDomain<PosterResult> string) {
                        mView.onComplete();
                        if (string.api_status == 1) {
                            PosterResult posterResult = string.data;
                            // All three checks must pass: data present, a non-empty image array
                            // and a share object. For example, images with a null share still give
                            // only the toast.
                            if (posterResult == null
                                    || ListUtils.isEmpty(posterResult.getImg_array())
                                    || posterResult.getShare() == null) {
                                ToastUtils.showCenterMessage(R.string.empty_msg);
                            } else {
                                mView.showPosterResultData(string.data);
                            }
                        } else {
                            ToastUtils.showCenterMessage(R.string.empty_msg);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Runs the base subscriber's failure handling first, then ends loading and
                        // shows the toast.
                        super.onFailed(e);
                        mView.onComplete();
                        ToastUtils.showCenterMessage(R.string.empty_msg);
                    }
                });
            }
        } catch (Exception e) {
            // Synchronous exceptions show the toast but skip onComplete.
            ToastUtils.showCenterMessage(R.string.empty_msg);
        }
    }
}
