/*
 * Shows a single NewsKingFragment (flag 0) inside a pager that cannot be swiped, with a back
 * button, a search button, a more button that opens a drop-down popup, and a top button. initData
 * builds the pager, attaches the click listeners and registers the activity on the default
 * EventBus, and onDestroy unregisters it. A tap on the top button is broadcast as RefreshEvent tag
 * 103, and an incoming RefreshEvent tag 104 fades that same button in or out. Search and the
 * popup's actions proceed only when the click is not a fast repeat and MyViewTool.checkLoginStatus
 * passes.
 */
package com.valneria.vkan.mvp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.activity.BaseCommonActivity;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ActsUtils;
import com.valneria.vkan.common.uitls.AnimationsUtils;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.RefreshEvent;
import com.valneria.vkan.mvp.ui.dialog.KingMorePopupWindow;
import com.valneria.vkan.mvp.ui.fragment.NewsKingFragment;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description:资讯王
 */
public class NewsKingActivity extends BaseCommonActivity<BasePresenter> implements View.OnClickListener {

    @BindView(R.id.img_right1)
    ImageView img_right1;
    @BindView(R.id.img_right2)
    ImageView img_right2;
    @BindView(R.id.img_top)
    ImageView img_top;
    @BindView(R.id.viewPager)
    VkanViewPager viewPager;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Pages handed to the ViewPagerAdapter, filled by createFragment before the adapter is built.
     */
    private ArrayList<Fragment> fragments;
    private AlphaAnimation mAlphaAnimation;
    /**
     * Created on the first tap of the more button and reused afterwards, so its click handler is
     * set up only once.
     */
    private KingMorePopupWindow mKingMorePopupWindow;


    @Override
    public boolean isStatusBarColor() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_king;
    }

    @Override
    public void initData() {
        ZhuGeUtils.setKingOpen();
        initViewPager();
        viewPager.setCurrentItem(0);
        initEvent();
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        img_right1.setOnClickListener(this);
        img_right2.setOnClickListener(this);
        img_top.setOnClickListener(this);
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        fragments = new ArrayList<>();
        createFragment(0);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setSlideAble(false);
        // The offscreen limit equals the number of fragments, so the pager keeps every page alive;
        // with the one fragment here the limit is 1.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public boolean closeSwipeBack() {
        return true;
    }

    private void createFragment(int flag) {
        Fragment tabFragment = new NewsKingFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its mode from the "flag" argument; initViewPager passes 0.
        bundle.putInt("flag", flag);
        tabFragment.setArguments(bundle);
        fragments.add(tabFragment);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_right1:
                if (!CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(mActivity)) {
                    ActsUtils.startKingSearchAct(mActivity, false);
                }
                break;
            case R.id.img_right2:
                if (!CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(mActivity)) {
                    showMoreDialog(v);
                }
                break;
            case R.id.img_top:
                // Tag 103 is posted for other subscribers to act on; this activity itself handles
                // only tag 104.
                EventBus.getDefault().post(new RefreshEvent(103));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private void showMoreDialog(View view) {
        if (mKingMorePopupWindow == null) {
            mKingMorePopupWindow = new KingMorePopupWindow(mActivity, v -> {
                // The popup is dismissed before any branch runs, so it closes even when the
                // fast-click or login check stops the action.
                dimissPop();
                switch (v.getId()) {
                    case R.id.tv_integral:
                        if (!CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(mActivity)) {
                            ActsUtils.startWebDetailAct(mActivity, RelConfig.getUrl("v40/NewsKingPoint/exchange"),false);
                        }
                        break;
                    case R.id.tv_pop_collection:
                        if (!CommonUtils.isFastClick() && MyViewTool.checkLoginStatus(mActivity)) {
                            ZhuGeUtils.setKingOpenCollection();
                            ActsUtils.startKingCollectionAct(mActivity, false);
                        }
                        break;
                }
            });
        }
        // Shown below the tapped button and shifted 5 dp horizontally, converted to pixels for the
        // current screen.
        mKingMorePopupWindow.showAsDropDown(view, UIUtils.dp2px(mActivity, 5.0F), 0);
    }


    private void dimissPop() {
        if (mKingMorePopupWindow != null) {
            mKingMorePopupWindow.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.tag) {
            case 104:
                // A tag 104 event must carry a Boolean in data; any other type or a null makes
                // this cast throw.
                boolean isShowTop = (boolean) event.data;
                if (isShowTop) {
                    //显示
                    AnimationsUtils.setShowAnimation(mAlphaAnimation, img_top, 800);
                } else {
                    //隐藏
                    AnimationsUtils.setHideAnimation(mAlphaAnimation, img_top, 800);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a running fade, if one is set, before the view goes away.
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
            mAlphaAnimation = null;
        }
        // Unregisters before super.onDestroy so no further events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getOverridePendingTransitionMode() {
        return 1004;
    }
}
