/*
 * Settings screen view contract: updateUI receives SettingPresenter.SettingItemDomain rows, and
 * getRequestBindCode supplies an Int.
 */
package com.valneria.vkan.ui.activitys.profile.view

import com.valneria.vkan.base.view.BaseView
import com.valneria.vkan.ui.activitys.profile.presenter.SettingPresenter

import java.util.ArrayList

interface SettingView: BaseView {

    fun getRequestBindCode(): Int

    fun updateAdapter()
    fun updateUI(list: ArrayList<SettingPresenter.SettingItemDomain>)
}
