/*
 * View that receives the banner ad list RecommendPresenter forwards after a successful load.
 */
package com.valneria.vkan.ui.activitys.home.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.ui.activitys.home.domain.BannerData;

import java.util.List;

public interface RecommendView extends BaseView {
    void setBannerData(List<BannerData.AdList> ad_list);
}
