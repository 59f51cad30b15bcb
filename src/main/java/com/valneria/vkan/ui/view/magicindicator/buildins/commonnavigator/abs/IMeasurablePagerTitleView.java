/*
 * Adds to the title-view callbacks the four edges of the title's drawn content.
 */
package com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();
    int getContentTop();
    int getContentRight();
    int getContentBottom();
}
