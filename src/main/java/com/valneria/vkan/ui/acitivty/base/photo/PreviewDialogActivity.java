/*
 * Shows a list of photos full screen in a swipeable pager, with a "current/total" counter.
 * intentData reads the photo list and the start index from the launching Intent and builds one
 * PreviewDialogPage per photo. initUI then sizes the counter, attaches MyPagerAdapter, clamps and
 * applies the start index, and keeps nowCurrent and the counter in step as pages are selected.
 * pageList is built once and shared by initUI and the adapter, so intentData must succeed before
 * initUI runs.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BasePage;
import com.valneria.vkan.ui.widgets.MyViewPager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PreviewDialogActivity extends BaseFragmentActivity {
    private static final String TAG = PreviewDialogActivity.class.getSimpleName();

    public static final String EXTRA_NOWCURRENT = "extra_nowCurrent";
    public static final String EXTRA_PHOTOS = "extra_photos";
    private ArrayList<PhotoInfo> hasPhoto;
    /**
     * Zero-based index of the page being shown; the counter displays it plus one.
     */
    private int nowCurrent;

    @ViewInject(R.id.tv_page)
    TextView tv_page;

    @ViewInject(R.id.viewpager)
    MyViewPager viewpager;

    private List<BasePage> pageList;
    private MyPagerAdapter mAdapter;

    private int totalPage;

    private void initTitle() {
        if (hasPhoto != null) {
        }
    }

    @Override
    protected boolean intentData() {
        Intent in = getIntent();
        // The extra must hold an ArrayList<PhotoInfo>; the cast is unchecked.
        hasPhoto = (ArrayList<PhotoInfo>) in.getSerializableExtra(EXTRA_PHOTOS);
        nowCurrent = in.getIntExtra(EXTRA_NOWCURRENT, 0);
        // With nothing to show, the activity finishes and returns false instead of building an
        // empty pager.
        if (hasPhoto == null || hasPhoto.size() == 0) {
            finish();
            return false;
        } else {
            pageList = new ArrayList<BasePage>();
            for (PhotoInfo photoInfo : hasPhoto) {
                pageList.add(new PreviewDialogPage(this, photoInfo));
            }
            return true;
        }
    }

    @Override
    protected void initUI() {
        initTitle();
        // totalPage must be set before the first showPageNum call, which prints it.
        totalPage = pageList.size();
        showPageNum();
        mAdapter = new MyPagerAdapter();
        viewpager.setSlideable(true);
        viewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page's view attached, so no page is
        // destroyed and re-added while swiping.
        viewpager.setOffscreenPageLimit(totalPage);
        // An out-of-range start index falls back to the first page; for example, index 7 with 5
        // photos shows page 0 and the counter reads 1/5.
        if (nowCurrent >= pageList.size())
            nowCurrent = 0;
        viewpager.setCurrentItem(nowCurrent);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                nowCurrent = position;
                showPageNum();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void showPageNum() {
        // For example, nowCurrent 2 with totalPage 5 shows "3/5".
        tv_page.setText((nowCurrent + 1) + "/" +totalPage);
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_preview_dialog);
    }

    @Override
    protected void setUI() {

    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {

    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BasePage childAt = pageList.get(position);
            container.removeView(childAt.getRootView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePage childAt = pageList.get(position);
            container.addView(childAt.getRootView());
            return childAt.getRootView();
        }

    }
}
