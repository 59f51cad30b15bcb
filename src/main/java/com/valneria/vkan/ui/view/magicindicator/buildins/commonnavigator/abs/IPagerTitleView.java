/*
 * Callbacks a pager title gets on selection and deselection, and on partial leave or enter during
 * a scroll with a percent and a direction.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
