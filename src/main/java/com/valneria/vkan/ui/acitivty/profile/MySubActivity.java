/*
 * Shows two list pages in a swipeable LazyViewPager under a two-button radio group, with a cursor
 * view under the active button. The first page is built from the "my.subscribe" action and the
 * second from "my.subscribe_special". intentData reads both actions and closes the screen when
 * either is absent, and initView then builds the pages, wires the group and picks the title from
 * isMyself. Pager and group drive each other: checking a button moves the pager, and a selected
 * page runs switchTab, which checks the matching button and swaps the cursors.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.vkan.LazyViewPager;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 我的订阅
 */
public class MySubActivity extends BaseFragmentActivity {
    /** 推荐 */
    public static final int TO_REC = 0;
    /** 分类 */
    public static final int TO_CATEGRORY = 1;
    /**
     * Bound fields are package-visible because MySubActivity$$ViewBinder assigns them directly
     * from the same package.
     */
    @Bind(R.id.vp_content)
    LazyViewPager vp_content;
    /**
     * Overwritten in intentData from Constants.sExtraMySelf, still defaulting to true; initView
     * picks the title from it.
     */
    public boolean isMyself = true; // 标明是我的订阅还是他人订阅 默认为自己
    private ActionDomain vkanAction;
    private ActionDomain topicAction;
    @Bind(R.id.rg_tp)
    RadioGroup rg_tp;
    @Bind(R.id.rb_rec)
    RadioButton rb_rec;
    @Bind(R.id.rb_category)
    RadioButton rb_category;
    @Bind(R.id.cursor_rec)
    View cursor_rec; // 光标
    @Bind(R.id.cursor_categrory)
    View cursor_category;
    private ViewPagerAdapter mAdapter;
    private ArrayList<BaseFragment> fragmentList;

    @Override
    protected boolean intentData() {
        vkanAction = (ActionDomain) getIntent().getSerializableExtra("my.subscribe");
        topicAction = (ActionDomain) getIntent().getSerializableExtra(
                "my.subscribe_special");
        isMyself = getIntent().getBooleanExtra(Constants.sExtraMySelf, true);// 默认是自己的
        // Both actions are required because each one feeds one page, so a missing action finishes
        // the screen and reports false.
        if (vkanAction == null || topicAction == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mysub);
    }

    @Override
    protected void initView() {
        initfragments();
        initListener();
        String title = "";
        if (isMyself) {
            title = "我的订阅";
        } else {
            title = "他的订阅";
        }
        MyViewTool.setTitleInfo(this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    protected void setUI() {
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
    }

    /** 切换页卡 */
    protected void switchTab(int to_type) {
        // The index doubles as the page position, since initfragments adds the vkan page first
        // (TO_REC, 0) and the topic page second (TO_CATEGRORY, 1).
        fragmentList.get(to_type).onFragmentVisible(false);
        vp_content.setCurrentItem(to_type);
        switch (to_type) {
            case TO_REC:
                // Checking a button that was not already checked also fires the group listener
                // from initListener, which asks the pager for the same item again.
                rb_rec.setChecked(true);
                setCursor(true, false);
                break;
            case TO_CATEGRORY:
                rb_category.setChecked(true);
                setCursor(false, true);
                break;
            // Positions other than 0 and 1 still move the pager, but they leave the buttons and
            // cursors unchanged.
            default:
                break;
        }
    }

    private void setCursor(boolean recVisable, boolean categryVisable) {
        // INVISIBLE rather than GONE keeps the hidden cursor's space, so the visible cursor does
        // not shift when they swap.
        if (recVisable) {
            cursor_rec.setVisibility(View.VISIBLE);
        } else {
            cursor_rec.setVisibility(View.INVISIBLE);
        }
        if (categryVisable) {
            cursor_category.setVisibility(View.VISIBLE);
        } else {
            cursor_category.setVisibility(View.INVISIBLE);
        }
    }

    /** 初始化Fragment */
    private void initfragments() {
        // Reusing and clearing the list keeps it at exactly two pages if this runs again, so page
        // order and the TO_ constants stay aligned.
        if (null == fragmentList) {
            fragmentList = new ArrayList<BaseFragment>();
        } else {
            fragmentList.clear();
        }
        fragmentList.add(VkanListFragment.newInstance(vkanAction));
        fragmentList.add(TopicListFragment.newInstance(topicAction));
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_content.setSlideable(true);
        vp_content.setOffscreenPageLimit(2);
        vp_content.setAdapter(mAdapter);
        vp_content.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This runs before initListener attaches the group listener, so checking the first button
        // here does not move the pager, and the cursors stay as the layout sets them.
        rb_rec.setChecked(true);
    }

    private void initListener() {
        rg_tp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons are ignored.
                switch (checkedId) {
                    case R.id.rb_rec:
                        vp_content.setCurrentItem(TO_REC);
                        break;
                    case R.id.rb_category:
                        vp_content.setCurrentItem(TO_CATEGRORY);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // true together with RIGHT below selects the exit transition handled by the base activity.
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;//退出效果
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
