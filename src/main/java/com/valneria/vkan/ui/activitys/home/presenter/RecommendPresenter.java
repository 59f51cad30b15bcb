/*
 * Presenter that fetches the home banner list and hands it to its RecommendView.
 */
package com.valneria.vkan.ui.activitys.home.presenter;

import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.home.RecommendFragment;
import com.valneria.vkan.ui.activitys.home.domain.BannerData;
import com.valneria.vkan.ui.activitys.home.view.RecommendView;

public class RecommendPresenter extends BasePresenterImpl<RecommendView> {

    public RecommendPresenter(RecommendView view) {
        super(view);
    }

    /**
     * Builds the API from RecommendFragment.Recommend, sends loadBanner through RxUtil.request and
     * subscribes with a VCommonSubscribe tied to mView. In onNext, only api_status 1 forwards
     * data.ad_list to the view; any other status is ignored here.
     */
    public void loadBannerData() {
        RxUtil.request(RxUtil.createApi(RecommendFragment.Recommend.class)
                .loadBanner())
                .subscribe(new VCommonSubscribe<ResultDomain<BannerData>>(mView) {
                    @Override
                    public void onNext(ResultDomain<BannerData> bannerDataResultDomain) {
                        if (bannerDataResultDomain.api_status == 1) {
                            mView.setBannerData(bannerDataResultDomain.data.ad_list);
                        }
                    }
                });
    }
}
