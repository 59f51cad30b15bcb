/*
 * Shows the current user's collection by inflating a container layout and placing a
 * UserVkanFragment in it, built from the logged-in user id and a true flag.
 */
package com.valneria.vkan.ui.activitys.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

public class MyMagazineActivity extends BaseActivity{
    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_my_vkan, null);
    }

    @Override
    public void initView() {
        setBaseTitleInfo("我的收藏", this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.contentview,
                UserVkanFragment.newInstance(UserManager.getInstance().getUserId(), true));
        // The state-loss variant lets the commit proceed even after state has been saved. The
        // replacement may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
