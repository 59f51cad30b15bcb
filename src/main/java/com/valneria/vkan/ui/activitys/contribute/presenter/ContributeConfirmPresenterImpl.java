/*
 * Sends a contribution confirmation to the server and reports the outcome to the confirm view.
 * confirm builds the ContributeApi call through RxUtil, wraps it with RxUtil.request, and
 * subscribes a VkanSubscribe whose callbacks route results back to mView. The subscription handle
 * is handed to the base presenter, a status of 1 goes to succeeded, and any other status or an
 * error goes to failed.
 */
package com.valneria.vkan.ui.activitys.contribute.presenter;

import com.valneria.vkan.api.ContributeApi;
import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.rx.VkanSubscribe;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.contribute.domain.ConfirmDataDomain;
import com.valneria.vkan.ui.activitys.contribute.view.ContributeConfirmView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ContributeConfirmPresenterImpl extends BasePresenterImpl<ContributeConfirmView> implements ContributeConfirmPresenter {
    public ContributeConfirmPresenterImpl(ContributeConfirmView view) {
        super(view);
    }

    @Override
    public void confirm(String column_id, String article_id, String recommend_words) {
        Observable<ResultDomain<ConfirmDataDomain>> confirm = RxUtil.createApi(ContributeApi.class).confirm(column_id, article_id, recommend_words);
        RxUtil.request(confirm)
                .subscribe(new VkanSubscribe<ResultDomain<ConfirmDataDomain>>() {
                    // Errors are passed to the view's failed callback.
                    @Override
                    public void onFailed(Throwable e) {
                        mView.failed(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is passed to the base presenter's addDisposable so the
                        // request is held with the presenter's other subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResultDomain<ConfirmDataDomain> confirmDomain) {
                        // Only api_status 1 counts as success; for example, a status of 0 sends
                        // the server's info text to failed instead of passing the payload on.
                        if (confirmDomain.api_status == 1) {
                            mView.succeeded(confirmDomain);
                        } else {
                            mView.failed(confirmDomain.info);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
