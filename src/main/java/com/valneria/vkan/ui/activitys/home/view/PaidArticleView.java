/*
 * Marker view for paid articles that adds no methods to BaseView.
 */
package com.valneria.vkan.ui.activitys.home.view;

import com.valneria.vkan.base.view.BaseView;

public interface PaidArticleView extends BaseView{
}
