/*
 * Fetches a list of monthly download groups from the server and shows one month per ViewPager
 * page, with a strip of month titles above the pager and a year label that follows the current
 * page. initView wires the views and, only when the network is connected, builds the POST action
 * and calls loadInitData. The response callback either shows the empty layout with the current
 * year, or calls setDecorator, which builds the title strip, the page listener and the adapter,
 * then jumps to the last month. downloadEntities and strYear are shared by the page listener, the
 * title clicks and smoothLastIndex. Errors open a dialog whose button finishes the screen, as the
 * confirm text does.
 */
package com.valneria.vkan.ui.activitys.think.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.DownloadEntity;
import com.valneria.vkan.domain.thinktank.ThinkDownloadEntity;
import com.valneria.vkan.domain.thinktank.ThinkDownloadResult;
import com.valneria.vkan.ui.activitys.think.ColorFlipPagerTitleView;
import com.valneria.vkan.ui.adapter.ThinkDownloadHolderView;
import com.valneria.vkan.ui.view.DepthPageTransformer;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.view.magicindicator.MagicIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valneria.vkan.ui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import java.util.Calendar;
import java.util.List;

public class ThinkDownloadCalendarActivity extends BaseFragmentActivity{

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager mViewPager;

    private CalendarAdapter mAdapter;
    /**
     * Months from the last successful response, in server order; smoothLastIndex treats the last
     * element as the newest. Each month string is read as a year, a dash, then a month number
     * (YYYY-MM).
     */
    private List<ThinkDownloadEntity> downloadEntities;

    private ProgressWheel progressWheel;
    private LinearLayout progressBar;

    private TextView tv_year;
    private LinearLayout layout_empty;
    private TextView tv_confirm;

    private ActionDomain mAction;
    /**
     * Year last written to tv_year by the page listener or a title click; comparing against it
     * skips repeated setText calls. smoothLastIndex writes tv_year without updating this field.
     */
    private String strYear;

    /**
     * 开启页
     * @param ctx
     */
    public static void start(Activity ctx, int requestCode) {
        // No extras are put on the intent, so what the screen shows depends only on the server
        // response.
        Intent intent = new Intent(ctx, ThinkDownloadCalendarActivity.class);
        ctx.startActivityForResult(intent,requestCode);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_download_calendar);
    }

    @Override
    protected void initView() {
        tv_year= (TextView) findViewById(R.id.tv_year);
        tv_confirm= (TextView) findViewById(R.id.tv_confirm);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        layout_empty= (LinearLayout) findViewById(R.id.layout_empty);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setLongClickable(false);
        // Keeps two pages on each side of the current one attached, so they are not destroyed and
        // rebuilt through the adapter while the user swipes nearby.
        mViewPager.setOffscreenPageLimit(2);

        if( NetworkUtils.isConnected(ctx)){
            // mAction is only built on this branch, and loadInitData needs it; without a
            // connection the request is never sent and the error dialog is shown instead.
            mAction = RelConfig.getAction(Method.POST,"Api/DownLoad/downLoadLists");
            loadInitData();
        }else {
            reqError("网络连接失败！");
        }
        setListener();
    }

    private void setListener() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadInitData() {
        ViewUtils.viewVisible(progressBar);

        HttpService.doHttp(ThinkDownloadResult.class, mAction, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object res) {
                ViewUtils.viewGone(progressBar);
                ThinkDownloadResult bean = (ThinkDownloadResult) res;
                // The progress bar is hidden before this check, so it disappears even when the
                // response is dropped. Returning when the screen is finishing keeps a late
                // response from building pages on a closing activity.
                if (bean == null||isFinishing()){
                    return;
                }
                // Success requires api_status 1 and a data object; otherwise the server's info
                // text is shown as a toast and the pager stays empty.
                if (bean.api_status == 1 && bean.data != null) {
                    downloadEntities = bean.data.list;
                    if (!ListUtils.isEmpty(downloadEntities)) {
                        ViewUtils.viewGone(layout_empty);
                        setDecorator();
                    }else {
                        ViewUtils.viewVisible(layout_empty);
                        // With no months to take a year from, the label falls back to the device's
                        // current year.
                        tv_year.setText(String.format("%s年", Calendar.getInstance().get(Calendar.YEAR)));
                    }
                }else {
                    showToast(bean.info);
                }
            }

            @Override
            public void onFail(String err) {
                // Request failures go to the same dialog as a missing connection, so confirming it
                // closes the screen.
                reqError(err);
            }
        });

    }

    private void setDecorator() {
        magicIndicator.setOverScrollMode(MagicIndicator.OVER_SCROLL_NEVER);
        magicIndicator.setBackgroundColor(Color.WHITE);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter());
        commonNavigator.setAdaptMode(true);
        magicIndicator.setNavigator(commonNavigator);

        // Clearing first means a second call to setDecorator does not leave two listeners
        // forwarding scroll events to the indicator.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);

                if (position >= 0 || position < downloadEntities.size()) {
                    ThinkDownloadEntity bean = downloadEntities.get(position);
                    // The text before the first dash is taken as the year, so YYYY-MM yields YYYY.
                    String year = bean.month.split("-")[0];

                    // The label changes only when the year differs; swiping from the twelfth month
                    // of one year to the first month of the next updates it once, and further
                    // swipes within that year leave it alone.
                    if (!StringUtils.isEmpty(year) && !year.equals(strYear)) {
                        strYear = year;
                        tv_year.setText(String.format("%s年", strYear));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        // The adapter holds the same list reference as downloadEntities. The creator returns a new
        // ThinkDownloadHolderView each time getView needs one.
        mAdapter = new CalendarAdapter(downloadEntities, new CBViewHolderCreator<ThinkDownloadHolderView>() {
            @Override
            public ThinkDownloadHolderView createHolder() {
                return new ThinkDownloadHolderView();
            }
        });
        mViewPager.setAdapter(mAdapter);

        // Runs after setAdapter so that setCurrentItem has pages to select.
        smoothLastIndex();
    }

    /**
     * 定位最新的月份
     */
    private void smoothLastIndex() {
        // The caller only reaches here with a non-empty list; with twelve months idx is 11, the
        // last page.
        int idx = downloadEntities.size()-1;
        mViewPager.setCurrentItem(idx);
        String month = downloadEntities.get(idx).month;

        if (!StringUtils.isEmpty(month)) {
            // Writes the year straight to the label; strYear stays unchanged, so the next page or
            // title change compares against its old value.
            tv_year.setText(String.format("%s年",month.split("-")[0]));
        }
    }

    /**
     * 错误提示
     */
    private void reqError(String message) {
        ViewUtils.viewGone(progressWheel);
        // Cancelable is false, so the dialog can only be closed with its button, which finishes
        // the activity. A null or empty message falls back to the tv_netError string.
        LovelyStandardDialog alert = new LovelyStandardDialog(ThinkDownloadCalendarActivity.this)
                .setCancelable(false)
                .setTopColorRes(R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white)
                .setSavedInstanceState(null)
                .setTitle("提示:")
                .setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Showing a dialog on an activity that is finishing would attach a window to a screen that
        // is going away, so the alert is only shown while the activity is still active.
        if (!isFinishing()) {
            alert.show();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    /**
     * Builds a fresh page view for each position. instantiateItem always passes null to getView,
     * so a new holder is created every time; the tag branch only serves callers that pass an
     * existing view.
     */
    public class CalendarAdapter extends PagerAdapter {
        private CBViewHolderCreator holderCreator;
        private List<ThinkDownloadEntity> mDatas;

        public CalendarAdapter(List<ThinkDownloadEntity> calendarMonths, CBViewHolderCreator<ThinkDownloadHolderView> holderCreator) {
            this.mDatas = calendarMonths;
            this.holderCreator = holderCreator;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages, not an exception.
            return !ListUtils.isEmpty(mDatas) ? mDatas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = getView(position, null, container);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The removed view is not kept; if the page comes back into range, instantiateItem
            // builds it again.
            container.removeView(view);
        }

        public View getView(int position, View view, ViewGroup container) {
            Holder holder;
            if (view == null) {
                holder = (Holder) holderCreator.createHolder();
                view = holder.createView(container.getContext());
                // The holder is stored under the mDownloadView tag so that getView can recover it
                // when it is handed an existing view.
                view.setTag(R.id.mDownloadView, holder);
            } else {
                holder = (Holder) view.getTag(R.id.mDownloadView);
            }

            ThinkDownloadEntity bean = mDatas.get(position);
            if (bean != null) {
                List<DownloadEntity> entities = bean.list;
                // A null month, or a month with no downloads, returns the holder's freshly created
                // view without calling UpdateUI.
                if (!ListUtils.isEmpty(entities)) {
                    holder.UpdateUI(container.getContext(), position, entities);
                }
            }
            return view;
        }
    }

    /**
     * Supplies one title per month from downloadEntities, plus the underline indicator drawn under
     * the selected title.
     */
    public class NavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return !ListUtils.isEmpty(downloadEntities) ? downloadEntities.size() : 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            final String month = downloadEntities.get(index).month;

            SimplePagerTitleView mTextView = new ColorFlipPagerTitleView(context);
            // The title is the text after the first dash followed by 月. A month string with no
            // dash has no element at index 1, so split throws ArrayIndexOutOfBoundsException.
            mTextView.setText(String.format("%s月",month.split("-")[1]));
            mTextView.setTextSize(18);
            mTextView.setNormalColor(ContextCompat.getColor(context, R.color.rec_black_99));
            mTextView.setSelectedColor(ContextCompat.getColor(context, R.color.rec_black_28));
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides selecting the page, the click updates the year label at once;
                    // onPageSelected then finds strYear already equal and leaves the label alone.
                    mViewPager.setCurrentItem(index);

                    String year = month.split("-")[0];

                    if (!StringUtils.isEmpty(year) && !year.equals(strYear)) {
                        strYear = year;
                        tv_year.setText(String.format("%s年", strYear));
                    }
                }
            });
            return mTextView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            // The line uses the same color as the selected title text and sits 3 dp, converted to
            // pixels, from the strip's edge.
            linePagerIndicator.setColors(ContextCompat.getColor(ctx, R.color.rec_black_28));
            linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
            return linePagerIndicator;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the child views and drops the activity's references to the pager and the
        // indicator once the screen is destroyed.
        if(mViewPager != null){
            mViewPager.removeAllViews();
            mViewPager = null;
        }

        if(magicIndicator != null){
            magicIndicator.removeAllViews();
            magicIndicator = null;
        }
    }
}
