/*
 * Contract for an indicator driven by pager scroll, selection and scroll-state events, plus a list
 * of per-title position data to draw against.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs;

import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);

}
