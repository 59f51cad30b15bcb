/*
 * Extends ThinBaseView with the callbacks of a paged think-tank reader. They fill the shared image
 * and index lists, move to or refresh a page, report the mode and current index, hand over local
 * data, and open photos. Further callbacks set title color and control visibility, hide views,
 * close the catalogue and apply the user's purchase status.
 */
package com.valneria.vkan.ui.activitys.think.view;

import com.valneria.vkan.domain.thinktank.ThinkData;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;

import java.util.List;

public interface ThinkView extends ThinBaseView {

    void setCommonUi(List<String> images, List<String> primaryList, List<Integer> indexList, List<Integer> focusImageIndex);

    void updateFragment();

    void updatePlus(ThinkData.ItemDomain domain);

    void setCurrentItem(int position);

    boolean getChangeMode();

    int getCurrentItemIndex();

    boolean isWeekend();

    void onPageLoadFinish();

    ThinkLocalDomain getLocalData();

    void startPhotoView(ThinkImageScanDomain url);

    void setTitleBackColor(String color);

    void setToTopVisible(boolean toppic);

    void setPlusVisible(boolean toppic);

    @Override
    void updateButtonMenu();

    void GoneAllView();

    void closeCatalogue();

    void setUserBuyStatus(String usermembertype);
}
