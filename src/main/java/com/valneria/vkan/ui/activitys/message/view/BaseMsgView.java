/*
 * View contract for message lists; it exposes the adapter that BaseMsgPresenter fills and flags
 * while paging.
 */
package com.valneria.vkan.ui.activitys.message.view;

import com.valneria.vkan.base.adapter.VBaseRecycleAdapter;
import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.message.FriendStateDomain;

public interface BaseMsgView extends BaseView{
    VBaseRecycleAdapter<FriendStateDomain.MsgInfo> findAdapter();
}
