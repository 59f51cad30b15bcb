package com.valneria.vkan.ui.activitys.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.config.GlobalConfig;

/**
 * Login screen opened whenever an action needs a user: hosts UserRegisterFragment (phone + SMS
 * code, WeChat, close to stay a visitor). While it is open GlobalConfig.isShowLogin is true, so
 * MainTabActivity does not stack a second one.
 */
public class RegisterActivity extends BaseActivity {

    private Fragment fragment;

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, RegisterActivity.class));
        }
    }

    public static void start(Fragment fragment) {
        if (fragment != null) {
            Context context = fragment.getContext();
            if (context != null) {
                fragment.startActivity(new Intent(context, RegisterActivity.class));
            }
        }
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register_host, null);
    }

    @Override
    public void initView() {
        GlobalConfig.INSTANCE.setShowLogin(true);
        fragment = getSupportFragmentManager().findFragmentById(R.id.fl_register);
        if (fragment == null) {
            fragment = UserRegisterFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_register, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class hands the result to UMShareAPI; the fragment passes it to its presenter.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public boolean isFullScreamNoStatusBar() {
        return true;
    }

    @Override
    public boolean closeSwipeBack() {
        return true;
    }

    @Override
    protected void onDestroy() {
        GlobalConfig.INSTANCE.setShowLogin(false);
        super.onDestroy();
    }
}
