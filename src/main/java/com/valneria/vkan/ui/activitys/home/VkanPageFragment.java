/*
 * Home page that places two tabs, recommended and paid, in a ViewPager driven by a TabLayout.
 * initView builds both child fragments and their titles and hands them to ViewPagerAdapter.
 * createView only inflates the layout that holds the bound views.
 */
package com.valneria.vkan.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述： 目刊主页
 */

public class VkanPageFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    public static VkanPageFragment newInstance() {
        Bundle args = new Bundle();
        VkanPageFragment fragment = new VkanPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<Fragment> mList;

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        // Fragments and titles match by index, so a new tab needs an entry in both lists.
        mList.add(RecommendFragment.newInstance());
        mList.add(PaidArticleFragment.newInstance());
        String[] titles = {"推  荐", "付  费"};
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mList, titles));
        // The tabs take their labels from the pager adapter, so the pager must be set up before
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        UIUtils.initTabLayout(tabLayout);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent, so the root's layout parameters are not taken from a
        // container.
        return inflater.inflate(R.layout.fragment_vkan_page, null);
    }

}
