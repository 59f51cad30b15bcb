/*
 * Home screen fragment with two tabs, recommendations and topics, shown as pages of a
 * LazyViewPager. initUI builds the two child fragments, attaches them to the pager and then links
 * the radio group to it. Checking a tab moves the pager, and a page change calls switchTab, which
 * notifies the page, checks the matching button and shows its cursor. Each time this fragment
 * becomes visible it asks the topic page to refresh. Its own HTTP handler, loadInitData and setUI
 * do nothing.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.vkan.LazyViewPager;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class HomePageFragment extends BaseFragment {

    /**
     * Page indexes in fragmentList and so in the pager; switchTab and the radio listener rely on
     * recommendations being added first and topics second.
     */
    public static final int TO_REC = 0;
    public static final int TO_CATEGRORY = 1;
    @Bind(R.id.rg_tp)
    RadioGroup rg_tp; //切换
    @Bind(R.id.rb_rec)
    RadioButton rb_rec;//推荐
    @Bind(R.id.rb_category)
    RadioButton rb_category;//分类

    @Bind(R.id.cursor_rec)
    View cursor_rec; //推荐游标
    @Bind(R.id.cursor_categrory)
    View cursor_category; //分类游标

    @Bind(R.id.vp_find)
    LazyViewPager vp_content; //内容

    private ArrayList<BaseFragment> fragmentList;

    private ViewPagerAdapter mAdapter;

    private ActionDomain recActionDomain;

    /**
     * The arguments bundle is empty, because the fragment takes no parameters.
     */
    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
        // Index 1 is the TopicFragment added second in initFragments, and it is refreshed with
        // true each time. The guard skips this before the list is built.
        loadInitData();
        if(fragmentList != null && fragmentList.size() > 0){
            fragmentList.get(1).onFragmentVisible(true); //刷新TopicFragment的数据
        }
        super.onFragmentVisible(isUpdate);
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_homepage, null);
    }

    @Override
    protected void initUI() {
        initFragments();
        initListener();
    }

    @Override
    protected void setUI() {

    }


    protected void switchTab(int position) {
        // Notifies the page with false before moving to it. Checking the button also fires the
        // radio listener, which sets the same current page again.
        fragmentList.get(position).onFragmentVisible(false);
        vp_content.setCurrentItem(position);
        switch (position) {
            case TO_REC:
                rb_rec.setChecked(true);
                setCursor(true, false);
                break;

            case TO_CATEGRORY:
                rb_category.setChecked(true);
                setCursor(false, true);
                break;

        }
    }

    /**
     * description 显示游标
     * @param showRec boolean 是否显示推荐
     * @param showCategory boolean 是否显示分类
     */
    private void setCursor(boolean showRec, boolean showCategory) {
        if(showRec) {
            cursor_rec.setVisibility(View.VISIBLE);
        }else {
            cursor_rec.setVisibility(View.INVISIBLE);
        }
        if(showCategory) {
            cursor_category.setVisibility(View.VISIBLE);
        }else {
            cursor_category.setVisibility(View.INVISIBLE);
        }
    }

    private void initFragments() {
        // Clears and reuses the list if initUI runs again, so pages are not duplicated; each call
        // still builds fresh child fragments and a new adapter.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }

        recActionDomain = RelConstants.getAction(Method.GET, RelConstants.HOME_HOME);
        fragmentList.add(HomeRecommendFragment.newInstance(recActionDomain)); //首页
        fragmentList.add(TopicFragment.newInstance()); //话题
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vp_content.setSlideable(true);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        vp_content.setOffscreenPageLimit(2); //保存多少个fragment
        vp_content.setAdapter(mAdapter);
        vp_content.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Checks the first tab at start. The radio listener is not attached yet, so this only sets
        // the button state and does not move the pager or change the cursors.
        rb_rec.setChecked(true);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records in the shared Constants.CURRENT_IS_VISIBLE whether this fragment is visible to
        // the user, then passes the hint on.
        Constants.CURRENT_IS_VISIBLE = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initListener() {
        rg_tp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab button's id to its page index.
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
    public void onDestroy() {
        super.onDestroy();
    }

}
