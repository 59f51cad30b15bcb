/*
 * Callbacks an advice-list view implements to receive a first page of AdviceData items, later
 * pages, a load-finished signal, the list after a send, and two users' header info.
 */
package com.valneria.vkan.ui.activitys.profile.setting.view;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.profile.setting.domain.AdviceData;

import java.util.List;

public interface HelpAdviceView extends BaseView {

    void initAdapterData(List<AdviceData.ListBean> data);

    void addAdapterData(List<AdviceData.ListBean> data);

    void LoadNextFinished();

    void sendMessageSuccess(List<AdviceData.ListBean> data);

    void setHeadInfo(UserDomain mUserInfo, UserDomain mOtherUserInfo);
}
