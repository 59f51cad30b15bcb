/*
 * Shows a swipeable pager of guide views. guideViews is created in shouldLoadData(), and
 * loadData() then attaches a GuidePagerAdapter to the injected viewPager. The adapter keeps no
 * list of its own and reads guideViews on every call, so the pager shows whatever that list holds.
 */
package com.valneria.vkan.ui.acitivty.logo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.baidu.mobstat.StatService;
import com.valneria.vkan.R;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.widgets.MyViewPager;

import java.util.ArrayList;

public class LogoSwitchActivity extends BaseFragmentActivity {
    ArrayList<View> guideViews;
    GuidePagerAdapter pagerAdapter;
    @ViewInject(R.id.viewpager)
    MyViewPager viewPager;

    @Override
    protected void reload() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_logoswitch);
    }

    @Override
    protected boolean shouldLoadData() {
        StatService.onEvent(this, "1001", "其它市场", 1);
        // The list has to exist before setupPager() attaches the adapter, because getCount() reads
        // its size.
        this.guideViews = new ArrayList<View>();
        return true;
    }

    @Override
    protected void loadData() {
        this.setupPager();
    }

    private void setupPager() {
        this.pagerAdapter = new GuidePagerAdapter();
        this.viewPager.setSlideable(true);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    @Override
    public void handleHttpResult(int resultType, int code, Object result) {

    }

    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return LogoSwitchActivity.this.guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key object for each page is the view itself, since instantiateItem returns it,
            // so comparing identity is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is looked up by position in guideViews, so the list must not be reordered
            // while pages are attached.
            container.removeView(LogoSwitchActivity.this.guideViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Nothing is inflated here: the same view instance from guideViews is added to the
            // container and returned as the page's key.
            View view = LogoSwitchActivity.this.guideViews.get(position);
            container.addView(view);
            return view;
        }
    }
}
