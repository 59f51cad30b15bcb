/*
 * Hosts the app's main screen: a pager of four fragments that cannot be swiped and changes page
 * only through tapped views whose tags hold the page index, or through a position passed in the
 * launching intent. initView registers for EventBus and the network receiver, adds a white
 * status-bar spacer, starts the presenter's checks, builds the pager, and may open a WeChat bind
 * dialog or, when no user is logged in, the register screen. A BindEvent can reopen that dialog
 * later, the back key needs two presses within two seconds to quit, and onDestroy undoes the
 * registrations and exits the app.
 */
package com.valneria.vkan.ui.activitys.tabhost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valneria.vkan.ActivityManager;
import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.MyViewUtils;
import com.valneria.vkan.config.GlobalConfig;
import com.valneria.vkan.event.BindEvent;
import com.valneria.vkan.receiver.NetStateReceiver;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.magezine.MagazineActivityFragment;
import com.valneria.vkan.ui.activitys.magezine.MagazineRemitFragment;
import com.valneria.vkan.ui.activitys.tabhost.presenter.MainTabPresenter;
import com.valneria.vkan.ui.activitys.tabhost.view.MainTabView;
import com.valneria.vkan.ui.activitys.think.ThinkFragment;
import com.valneria.vkan.ui.activitys.user.MyCenterFragment;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;
import com.valneria.vkan.ui.dialog.AlertLinkDialog;
import com.valneria.vkan.ui.dialog.AlertThinkCodeDialog;
import com.valneria.vkan.ui.dialog.WechatBindDialog;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends MainBaseActivity<MainTabView, MainTabPresenter> implements MainTabView {
    @BindView(R.id.rootView) LinearLayout rootView;
    @BindView(R.id.viewPager)
    VkanViewPager viewPager;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast, since the current time is far past 2000 ms.
     */
    private long exitTime = 0;
    private AlertThinkCodeDialog mCodeDialog;

    private AlertLinkDialog linkDialog;

    private Map<String,String> params = new HashMap<>();

    public static void start(Activity activity) {
        start(activity, 0);
    }

    /**
     * The position travels under "extra_data_vkan" and is read back in onNewIntent; with the four
     * fragments built in initViewPager, positions 0 to 3 map to those pages in order.
     */
    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra("extra_data_vkan", position);
        activity.startActivity(intent);
    }


    /**
     * Each clickable tab view must carry its page index as an Integer tag; the page changes
     * without the scroll animation.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        viewPager.setCurrentItem((Integer) view.getTag(), false);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater mInflater) {
        return mInflater.inflate(R.layout.activity_main_tabhost, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the intent the
        // activity was first started with.
        setIntent(intent);
        int position = intent.getIntExtra("extra_data_vkan", 0);
        skipPosition(position);
        //初始化登录
        initLoginConfig();
    }

    /**
     * Ignores positions outside the adapter's range, so with four pages a request for 4 or -1
     * leaves the current page alone, and nothing happens before the adapter is set.
     */
    private void skipPosition(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            if (position >= 0 && position < adapter.getCount()) {
                viewPager.setCurrentItem(position);
                switchTab(position);
            }
        }
    }


    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public boolean isFullScream() {
        return true;
    }

    @Override
    public boolean closeSwipeBack() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        //注册EventBus
        EventBus.getDefault().register(this);
        // A spacer as tall as the status bar goes in as the root's first child so content starts
        // below it; when the height comes back as 0, no spacer is added.
        View statusBarView = new View(this);
        int statusBar = getStatusBar();
        if (statusBar != 0){
            //修改背景色
            statusBarView.setBackgroundColor(Color.WHITE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBar);
            statusBarView.setLayoutParams(lp);
            rootView.addView(statusBarView,0);
        }
        // The presenter is built before its checks run; checkHuaweiUpdate gets the activity for
        // the HMS connection.
        mPresenter = new MainTabPresenter(this);
        mPresenter.checkUpdate();
        mPresenter.loadConfig();
        mPresenter.checkHuaweiUpdate(mActivity);
        initViewPager();
        MyViewUtils.checkThinkDownData(getApplication());
        NetStateReceiver.registerNetworkStateReceiver(this);

        // A stored "bind_" flag, false when absent, decides whether the WeChat bind dialog opens
        // at start.
        boolean b = SharePresHelper.getSharedPreferences("bind_", false);
        if(b){

            WechatBindDialog bindDialog = new WechatBindDialog(this,R.style.AlertDialogStyle);
            bindDialog.show();
        }

        //初始化登录
        initLoginConfig();
    }

    /**
     * 初始化登录
     */
    private void initLoginConfig() {
        // Opens the register screen 300 ms later, only when no user is logged in and the global
        // login flag is false; this runs from initView and again on each onNewIntent.
        if (!UserManager.getInstance().isLogin() && ! GlobalConfig.INSTANCE.isShowLogin()) {
                rootView.postDelayed(()-> RegisterActivity.start(this),300);
        }
    }

    /**
     * Fragment order fixes the page indices used by start, onClick and skipPosition.
     */
    public void initViewPager() {
        ArrayList<Fragment> mMainFragments = new ArrayList<>();
        mMainFragments.clear();
        mMainFragments.add(ThinkFragment.newInstance());
        mMainFragments.add(MagazineRemitFragment.newInstance());
        mMainFragments.add(MagazineActivityFragment.newInstance());
        mMainFragments.add(MyCenterFragment.Companion.newInstance());

        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mMainFragments);

        // Swiping is off, so pages change only in code; the offscreen limit equals the page count,
        // so all four fragments stay alive while another page shows.
        viewPager.setSlideAble(false);
        viewPager.setOffscreenPageLimit(mMainFragments.size());

        viewPager.setAdapter(mAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // Only the first event of a held key counts. Example: a press at 10000 ms with exitTime 0
        // shows the toast and stores 10000; a press at 11500 ms is 1500 ms later, within 2000, so
        // the activity finishes, while one at 13000 ms would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                super.onKeyDown(keyCode, event);
            }
            // Every back press is reported as handled, so the default back handling never runs on
            // the first press.
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The finally block relaunches the app's launch activity whether or not the restore
        // throws.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } finally {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.valneria.vkan");
            startActivity(LaunchIntent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(BindEvent event) {
        // Only a non-null event with view state 36 opens the bind dialog; other states are
        // ignored.
        if(event != null && event.getViewState() == 36){

            WechatBindDialog bindDialog = new WechatBindDialog(this,R.style.AlertDialogStyle);
            bindDialog.show();
        }

    }
    @Override
    protected void onDestroy() {
        // Tears down what initView registered, flushes pending analytics, exits the app through
        // ActivityManager and cancels any dialogs still held.
        super.onDestroy();
        //解除EventBus
        EventBus.getDefault().unregister(this);
        NetStateReceiver.unRegisterNetworkStateReceiver(this);
        ZhugeSDK.getInstance().flush(getApplicationContext());
        ActivityManager.getActivityManager().AppExit();
        if (mCodeDialog != null){
            mCodeDialog.cancel();
            mCodeDialog = null;
        }
        if (linkDialog != null){
            linkDialog.cancel();
            linkDialog = null;
        }
        // params is nulled after clearing, so nothing may use it after onDestroy.
        params.clear();
        params = null;
    }

}
