/*
 * Main tab view type; adds nothing to MainBaseView.
 */
package com.valneria.vkan.ui.activitys.tabhost.view;

public interface MainTabView extends MainBaseView {

}
