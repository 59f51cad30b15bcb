/*
 * Sends the user's answer to a question to the server and reacts to the reply on screen. reply
 * fires the getReply request for the subject and answer and passes the result through
 * RxUtil.io2Main. On success the subscriber shows the task message and the answer feedback, then
 * broadcasts the new total score over EventBus. The caller gets nothing back, so all feedback
 * comes through toasts and the event.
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

public class KingReplyUtils {
    public static void reply(Activity mActivity, String subject_id, String answer) {
        RxService.createApi(VkanApi.class).getReply(subject_id,answer)
                .compose(RxUtil.<ResultDomain<KingDataResult>>io2Main())
                .subscribe(new VkanConsumer<ResultDomain<KingDataResult>>() {
                    @Override
                    public void onNext(ResultDomain<KingDataResult> resultDomain) {
                        // Only api_status 1 counts as success; any other status or a null body
                        // ends here with no message.
                        if (resultDomain != null && resultDomain.api_status == 1) {
                            if (resultDomain.data != null) {
                                if(!TextUtils.isEmpty(resultDomain.data.getTask()))
                                    ToastUtils.showMessage(resultDomain.data.getTask());

                                // The feedback toast shows when either the text or the score is
                                // non-empty, so one of the two may reach showAnswerMessage empty
                                // or null.
                                if(!TextUtils.isEmpty(resultDomain.data.getScore()) || !TextUtils.isEmpty(resultDomain.data.getText()))
                                    ToastUtils.showAnswerMessage(resultDomain.data.getText(), resultDomain.data.getScore());

                                // Event code 102 carries the new total. A total of 0 or less posts
                                // nothing, so listeners keep their old value.
                                if (resultDomain.data.getTotal_score() > 0) {
                                    EventBus.getDefault().post(new RefreshEvent(102, resultDomain.data.getTotal_score()));
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // Failures get VkanConsumer's own handling and nothing more.
                        super.onFailed(t);
                    }
                });
    }

}
