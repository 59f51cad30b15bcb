/*
 * Sends a collect or uncollect request for a subject and reports back through a callback. The
 * server call runs off the main thread and its result is delivered on the main thread. The
 * callback fires only when the reply has api_status 1, and it receives the same oper value that
 * was sent, so the caller can store it as the item's new mark state.
 */
package com.valneria.vkan.mvp.ui.publicUtils;

import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;

public class KingCollectUtils
{
    public interface CollectInterface
    {
        /**
         * Called on the main thread with the oper that succeeded, where 1 means collected and 0
         * means not collected in NewsKingViewHolder's use.
         */
        public void onShowCollectDatas(int oper);
    }

    /**
     * May be null; in that case a successful reply is simply ignored.
     */
    CollectInterface collectInterface;

    public KingCollectUtils(CollectInterface collectInterface)
    {
        this.collectInterface = collectInterface;
    }

    public void isCollect(int subject_id, int oper)
    {
        RxService.createApi(VkanApi.class).getIsCollect(subject_id, oper).compose(RxUtil.io2Main())
                .subscribe(new VkanConsumer<ResultDomain>()
                {
                    @Override
                    public void onNext(ResultDomain resultDomain)
                    {
                        if (resultDomain != null && resultDomain.api_status == 1 && collectInterface != null)
                        {
                            collectInterface.onShowCollectDatas(oper);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e)
                    {
                        // Failures fall back to the base consumer's handling, and the callback is
                        // not called, so the caller's mark state stays as it was.
                        super.onFailed(e);
                    }
                });
    }
}
