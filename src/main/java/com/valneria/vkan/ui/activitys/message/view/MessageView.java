/*
 * View type for MessagePresenter, declaring nothing beyond BaseView.
 */
package com.valneria.vkan.ui.activitys.message.view;

import com.valneria.vkan.base.view.BaseView;

public interface MessageView extends BaseView {


}
