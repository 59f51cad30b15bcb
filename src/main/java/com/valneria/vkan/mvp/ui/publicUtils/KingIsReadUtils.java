/*
 * Reports to the server that a subject has been read. On a reply with api_status 1 and non-null
 * data, it broadcasts EventBus tag 105 with the subject id, which NewsKingFragment uses to restyle
 * matching items as read.
 */
package com.valneria.vkan.mvp.ui.publicUtils;

import android.app.Activity;

import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.RefreshEvent;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.vkan.KingDataResult;

import org.greenrobot.eventbus.EventBus;

public class KingIsReadUtils
{

    public static void isRead(Activity mActivity, int subject_id)
    {
        // The subject id goes to the API as a string. The activity parameter is not used in this
        // method.
        RxService.createApi(VkanApi.class).getNkRead(subject_id + "").compose(RxUtil.io2Main())
                .subscribe(new VkanConsumer<ResultDomain<KingDataResult>>()
                {
                    @Override
                    public void onFailed(Throwable e)
                    {
                        super.onFailed(e);
                    }

                    @Override
                    public void onNext(ResultDomain<KingDataResult> resultDomain)
                    {
                        if (resultDomain != null && resultDomain.api_status == 1 && resultDomain.data != null)
                        {
                            // Posted on the main thread because the reply is delivered there.
                            // Every registered subscriber for RefreshEvent receives it.
                            EventBus.getDefault().post(new RefreshEvent(105, subject_id));
                        }
                    }
                });
    }
}
