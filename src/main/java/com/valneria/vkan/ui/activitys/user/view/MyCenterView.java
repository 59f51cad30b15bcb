/*
 * Contract a screen implements on top of BaseView: it hands out its Context and Fragment, takes a
 * list of MyCenterPresenter.MyCenterItem, redraws that list on request and reacts to a new message
 * count.
 */
package com.valneria.vkan.ui.activitys.user.view;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.ui.activitys.user.presenter.MyCenterPresenter;

import java.util.ArrayList;

public interface MyCenterView extends BaseView{
    Context getContext();
    Fragment getFragment();
    void notifyData();
    void setAdapter(ArrayList<MyCenterPresenter.MyCenterItem> data);
    void onMessageChanged(int count);
}
