/*
 * Presenter for a MessageView that adds nothing beyond the BasePresenterImpl constructor.
 */
package com.valneria.vkan.ui.activitys.message.presenter;

import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.ui.activitys.message.view.MessageView;

public class MessagePresenter extends BasePresenterImpl<MessageView> {

    public MessagePresenter(MessageView view) {
        super(view);
    }
}
