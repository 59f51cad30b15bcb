/*
 * Reports to the server that a question was shared and shows what the share earned. isShare sends
 * getNKShare for the subject through RxUtil.io2Main. On a successful reply it shows the task
 * message and posts the new total score over EventBus, as the answer flow does but without answer
 * feedback. With no onFailed override, errors fall to VkanConsumer's default handling.
 */
package com.valneria.vkan.mvp.ui.publicUtils;

import android.app.Activity;
import android.text.TextUtils;

import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.domain.RefreshEvent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.vkan.KingDataResult;

import org.greenrobot.eventbus.EventBus;

public class KingShareUtils {
    public static void isShare(Activity mActivity, String subject_id) {
        RxService.createApi(VkanApi.class).getNKShare(subject_id)
                .compose(RxUtil.<ResultDomain<KingDataResult>>io2Main())
                .subscribe(new VkanConsumer<ResultDomain<KingDataResult>>() {
                    @Override
                    public void onNext(ResultDomain<KingDataResult> resultDomain) {
                        // Success means api_status 1 with data present; anything else ends
                        // silently.
                        if (resultDomain != null && resultDomain.api_status == 1) {
                            if (resultDomain.data != null) {
                                if(!TextUtils.isEmpty(resultDomain.data.getTask()))
                                    ToastUtils.showMessage(resultDomain.data.getTask());

                                // This is the same 102 refresh event the answer flow posts; a
                                // total of zero or less is not broadcast.
                                if (resultDomain.data.getTotal_score() > 0) {
                                    EventBus.getDefault().post(new RefreshEvent(102, resultDomain.data.getTotal_score()));
                                }

                            }
                        }
                    }
                });
    }
}
