/*
 * A navigator attached to the magic indicator receives attach and detach calls, data change
 * notices, and the pager's scroll, selection and state callbacks.
 */
package com.valneria.vkan.ui.view.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

}
