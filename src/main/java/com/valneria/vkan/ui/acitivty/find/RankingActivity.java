package com.valneria.vkan.ui.acitivty.find;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志排行: the week, month and all-time magazine rankings, one page each under a tab bar. Opened
 * from the ranking button of FindFragment's header; each page loads and pages its own list.
 */
public class RankingActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void initView() {
        ViewTool.setTitileInfo(this, "杂志排行", null, R.id.tv_title_info, R.id.iv_back);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WeekRankingFragment.newInstance());
        fragments.add(LunaRankingFragment.newInstance());
        fragments.add(TotalRankingFragment.newInstance());
        // All three pages stay alive, so switching tabs keeps each list and its paging.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"周排行", "月排行", "总排行"}));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadInitData() {
    }
}
