/*
 * Shows a calendar loaded from the server as one page per month in a ViewPager, with a strip of
 * month titles above it and a two-tab switch between all months and bought months only. initView
 * binds the views, restores the last tab choice from shared preferences and calls loadInitData,
 * which splits the response into calendarAll and calendarPurchased and copies one of them into
 * calendarMonths. setDecorator then builds NavigatorAdapter and CalendarAdapter over that same
 * calendarMonths list, so a tab switch refills the list in place and notifies both adapters. A
 * login status change reloads the data, and onDestroy unregisters the listener and detaches the
 * pager and indicator.
 */
package com.valneria.vkan.ui.activitys.think;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.thinktank.CalendarEntity;
import com.valneria.vkan.domain.thinktank.CalendarMonthEntity;
import com.valneria.vkan.domain.thinktank.ThinkCalendarEntity;
import com.valneria.vkan.impl.LoginStatusChangeListener;
import com.valneria.vkan.support.tablayout.SegmentTabLayout;
import com.valneria.vkan.support.tablayout.listener.OnTabSelectListener;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.adapter.ThinkCalendarHolderView;
import com.valneria.vkan.ui.view.DepthPageTransformer;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 思想库-日历功能
 */

public class ThinkTankCalendarActivity extends BaseFragmentActivity implements LoginStatusChangeListener {

    private CalendarAdapter mAdapter;
    private ActionDomain mAction;
    /**
     * purchasedType set to true means tab 0 ("全部", every month); false means tab 1 (only bought
     * months). It is persisted under "calendar_purchased_type".
     */
    private boolean purchasedType;
    private SegmentTabLayout tl_segment;
    private ImageView iv_close;

    private TextView tv_year;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private LinearLayout progressBar;
    /**
     * Year currently shown in tv_year, kept so that paging within the same year does not reset the
     * text.
     */
    private String strYear;
    private CommonNavigator commonNavigator;
    /**
     * Index 0 maps to purchasedType true and index 1 to false in onTabSelect.
     */
    private String[] stateArray = {"全部","已购"};

    /**
     * Both adapters hold this list by reference, so it is changed with clear/addAll and never
     * reassigned; reassigning it would leave the adapters showing the old list.
     */
    private List<CalendarMonthEntity> calendarMonths = new ArrayList<>();
    /**
     * Full month list taken from the last successful response.
     */
    private List<CalendarMonthEntity> calendarAll = new ArrayList<>();
    /**
     * Subset of calendarAll whose has_buy is "1", rebuilt on each load.
     */
    private List<CalendarMonthEntity> calendarPurchased = new ArrayList<>();

    /**
     * Starts the screen without extras; intentData needs nothing from the intent and returns true.
     */
    public static void start(Context ctx){
        Intent intent = new Intent(ctx, ThinkTankCalendarActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_think_tank_calendar);
    }

    @Override
    protected void initView() {
        tv_year = (TextView) findViewById(R.id.tv_year);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        tl_segment = (SegmentTabLayout) findViewById(R.id.tl_segment);
        tl_segment.setTabData(stateArray);

        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setLongClickable(false);
        // Keeps two months on each side of the current page alive, so neighbouring pages are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // A missing key defaults to true, so a first visit opens on the "all" tab.
        purchasedType = SharePresHelper.getSharedPreferences("calendar_purchased_type",true);
        if (purchasedType){tl_segment.setCurrentTab(0);}else {tl_segment.setCurrentTab(1);}

        // Without a network connection no request is built and mAction stays null; reqError("")
        // falls back to the tv_netError text, and its OK button closes the screen.
        if(NetworkUtils.isConnected(ctx)){
            mAction = RelConfig.getAction(Method.GET, RelConfig.THINK_CALENDAR);
            loadInitData();
        }else{
            reqError("");
        }

        setListener();
        // Registered here and removed in onDestroy; statusChanged reloads the calendar.
        UserManager.getInstance().addOnLoginStatusChangeListener(this);
    }

    private void setListener(){
        iv_close.setOnClickListener(v -> finish());
        tl_segment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A position other than 0 or 1 leaves purchasedType unchanged but still rebuilds
                // the list below.
                switch (position){
                    case 0:
                        purchasedType = true;
                        SharePresHelper.setEditor("calendar_purchased_type",true);
                        break;
                    case 1:
                        purchasedType = false;
                        SharePresHelper.setEditor("calendar_purchased_type",false);
                        break;
                }
                // Refills the shared list in place. For example, with 12 months of which 3 are
                // bought, tab 1 leaves 3 pages and tab 0 restores 12.
                calendarMonths.clear();
                if (purchasedType) {
                    calendarMonths.addAll(calendarAll);
                }else {
                    calendarMonths.addAll(calendarPurchased);
                }

                // commonNavigator and mAdapter stay null until setDecorator has run once; before
                // the first successful load, a tab switch only changes the flag and the stored
                // preference.
                if (commonNavigator!=null){
                    commonNavigator.notifyDataSetChanged();
                }

                if (mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                    // Moves to the last month in the refilled list and sets the year label to
                    // match it.
                    smoothLastIndex();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void loadInitData() {
        // Hidden again at the start of onSuccess; on failure, reqError hides it.
        ViewUtils.viewVisible(progressBar);

        HttpService.doHttp(ThinkCalendarEntity.class,mAction, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                ViewUtils.viewGone(progressBar);
                ThinkCalendarEntity bean = (ThinkCalendarEntity) result;
                // Skips all view work once the activity is finishing, because the response can
                // arrive after the user has closed the screen.
                if(bean!=null&&!isFinishing()){
                    // Only api_status 1 is handled as success; any other status toasts the
                    // server's info text.
                    if(bean.api_status == 1){
                        ThinkCalendarEntity.Content mData = bean.data;
                        if (mData!=null){
                            // calendarAll takes the response's own list, while calendarPurchased
                            // is a new list filled by the loop.
                            calendarAll = mData.list;
                            if (!ListUtils.isEmpty(calendarAll)) {
                                calendarPurchased = new ArrayList<>();
                                for (int i = 0; i <calendarAll.size(); i++) {
                                    CalendarMonthEntity entity = calendarAll.get(i);
                                    // has_buy is compared as the string "1", so null or any other
                                    // value counts as not bought.
                                    if ("1".equals(entity.has_buy)){
                                        calendarPurchased.add(entity);
                                    }
                                }

                                // Applies the same choice as onTabSelect: true copies every month
                                // and false copies only the bought months.
                                if (purchasedType) {
                                    calendarMonths.addAll(calendarAll);
                                }else {
                                    calendarMonths.addAll(calendarPurchased);

                                }

                                // setDecorator reads the first and last entries, so it runs only
                                // when at least one month is present.
                                if (!ListUtils.isEmpty(calendarMonths)) {
                                    setDecorator();
                                }
                            }
                        }
                    }else{
                        showToast(bean.info);
                    }
                }
            }

            @Override
            public void onFail(String err) {
                reqError(HttpService.sReqFail);
            }
        });
    }

    private void setDecorator(){
        // The tab switch is hidden when the first month has has_buy "0"; onPageSelected applies
        // the same rule to each page as it is selected.
        if ("0".equals(calendarMonths.get(0).has_buy)){
            ViewUtils.viewGone(tl_segment);
        }else {
            ViewUtils.viewVisible(tl_segment);
        }
        // 设置magicIndicator颠簸效果模式
        magicIndicator.setOverScrollMode(View.OVER_SCROLL_NEVER);
        magicIndicator.setBackgroundColor(Color.WHITE);

        commonNavigator = new CommonNavigator(this);
        // The navigator receives the current strYear value; its own later updates to that value do
        // not change this activity's field.
        commonNavigator.setAdapter(new NavigatorAdapter(calendarMonths,mViewPager,strYear,tv_year));
        commonNavigator.setAdaptMode(true);
        magicIndicator.setNavigator(commonNavigator);

        // Removes earlier listeners so that a second setDecorator call, for example after a
        // reload, does not stack another forwarding listener.
        mViewPager.clearOnPageChangeListeners();
        // 绑定MagicIndicator和ViewPager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Guards against positions outside the list, because calendarMonths can be
                // refilled with fewer entries while the pager still reports an old position.
                if (position<0||position>=calendarMonths.size()){
                    return;
                }

                CalendarMonthEntity bean = calendarMonths.get(position);
                // month is split on "-": the first part is used as the year here, and
                // NavigatorAdapter uses the second part as the month title.
                String year = bean.month.split("-")[0];
                if(!StringUtils.isEmpty(year)){
                    if (!year.equals(strYear)){
                        strYear = year;
                        tv_year.setText(String.format("%s年", year));
                    }
                }

                if ("0".equals(bean.has_buy)){
                    ViewUtils.viewGone(tl_segment);
                }else {
                    ViewUtils.viewVisible(tl_segment);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        // The adapter keeps the purchasedType value it is given here; getView uses it to decide
        // whether days are filtered by is_valid.
        mAdapter = new CalendarAdapter(purchasedType,calendarMonths, ThinkCalendarHolderView::new);
        mViewPager.setAdapter(mAdapter);

        // Opens on the last month of the list rather than the first.
        smoothLastIndex();
    }
    private void smoothLastIndex(){
        // Needs a non-empty calendarMonths, since it reads the entry at size minus one.
        int idx = calendarMonths.size()-1;
        mViewPager.setCurrentItem(idx);

        // Sets tv_year directly and leaves strYear unchanged, so the next page selection still
        // compares against the earlier strYear value.
        String month = calendarMonths.get(idx).month;
        if(!StringUtils.isEmpty(month)){
            tv_year.setText(String.format("%s年", month.split("-")[0]));
        }
    }

    @Override
    protected void setUI() {
    }

    /**
     * Hides the progress view and builds a dialog whose OK button closes the activity; an empty
     * message is replaced by the tv_netError string.
     */
    private void reqError(String message){
        ViewUtils.viewGone(progressBar);
        LovelyStandardDialog alert = new LovelyStandardDialog(this)
                .setTopColorRes(R.color.darkBlueGrey)
                .setIcon(R.drawable.ic_info_outline_white)
                .setSavedInstanceState(null)
                .setTitle("提示:")
                .setMessage(StringUtils.isEmpty(message)?getResources().getString(R.string.tv_netError):message)
                .setPositiveButton(android.R.string.ok, v -> finish());

        // The dialog is shown only while the activity is not finishing.
        if(!isFinishing()){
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

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that a login change after destruction does not start a reload.
        UserManager.getInstance().removeLoginStatusChangeListener(this);
        super.onDestroy();

        // Detaches the pager, indicator and navigator from their adapters and clears the fields.
        if (mViewPager!=null){
            mViewPager.removeAllViews();
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        if (mAdapter!=null){mAdapter = null;}

        if (magicIndicator!=null){
            magicIndicator.removeAllViews();
            magicIndicator.setNavigator(null);
            magicIndicator = null;
        }
        if (commonNavigator!=null){
            commonNavigator.removeAllViews();
            commonNavigator.setAdapter(null);
            commonNavigator = null;
        }
    }

    @Override
    public void statusChanged(boolean isLogin) {
        // Reloads on both login and logout, since the has_buy values in the response can differ
        // per user.
        loadInitData();
    }


    /**
     * Builds one title per entry of the shared month list; clicking a title selects that page and
     * updates the year label.
     */
    public static class NavigatorAdapter extends CommonNavigatorAdapter{
        private List<CalendarMonthEntity> calendarMonths;
        private ViewPager mViewPager;
        private String strYear;
        private TextView tv_year;

        public NavigatorAdapter(List<CalendarMonthEntity> calendarMonths,ViewPager mViewPager,String strYear,TextView tv_year){
            this.calendarMonths = calendarMonths;
            this.mViewPager = mViewPager;
            this.strYear = strYear;
            this.tv_year = tv_year;
        }
        @Override
        public int getCount() {
            // A null or empty list gives zero titles.
            return !ListUtils.isEmpty(calendarMonths) ? calendarMonths.size() : 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            String month = calendarMonths.get(index).month;

            SimplePagerTitleView mTextView = new ColorFlipPagerTitleView(context);
            // The title is the second dash-separated part of month followed by 月; this needs month
            // to contain a dash.
            mTextView.setText(String.format("%s月", month.split("-")[1]));
            mTextView.setTextSize(18);
            mTextView.setNormalColor(ContextCompat.getColor(context,R.color.rec_black_99));
            mTextView.setSelectedColor(ContextCompat.getColor(context,R.color.rec_black_28));

            mTextView.setOnClickListener(v -> {
                mViewPager.setCurrentItem(index);
                String year = month.split("-")[0];
                if(!StringUtils.isEmpty(year)){
                    // Compares against this adapter's own copy of strYear, set from the
                    // constructor argument and updated on clicks.
                    if (!year.equals(strYear)){
                        strYear = year;
                        tv_year.setText(String.format("%s年", year));
                    }
                }
            });
            return mTextView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            linePagerIndicator.setColors(ContextCompat.getColor(context,R.color.rec_black_28));
            // Offsets the indicator line by 3dp, converted to pixels for the current screen
            // density.
            linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
            return linePagerIndicator;
        }
    }

    /**
     * Builds one page per month, each from a new ThinkCalendarHolderView created through
     * holderCreator.
     */
    public static class CalendarAdapter extends PagerAdapter{
        private boolean purchasedType;
        private List<CalendarMonthEntity> mDatas;
        private CBViewHolderCreator holderCreator;

        public CalendarAdapter(boolean type, List<CalendarMonthEntity> calendarMonths, CBViewHolderCreator<ThinkCalendarHolderView> holderCreator) {
            this.purchasedType = type;
            this.mDatas = calendarMonths;
            this.holderCreator = holderCreator;
        }

        @Override
        public int getCount() {
            return !ListUtils.isEmpty(mDatas) ? mDatas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Always passes null, so each instantiation creates a new holder and view; the tag
            // branch in getView is used only when a view is passed in.
            View view = getView(position, null, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        public View getView(int position, View view, ViewGroup container) {
            Holder holder;
            if (view == null) {
                holder = (Holder) holderCreator.createHolder();
                view = holder.createView(container.getContext());
                // Stores the holder under R.id.mCalendarView so that a view passed back into
                // getView can return its holder.
                view.setTag(R.id.mCalendarView, holder);
            } else {
                holder = (Holder) view.getTag(R.id.mCalendarView);
            }

            CalendarMonthEntity bean = mDatas.get(position);
            if (bean!=null){
                List<CalendarEntity> calendarList = bean.list;
                // A month with a null or empty day list is returned as a view without calling
                // UpdateUI.
                if (!ListUtils.isEmpty(calendarList)){

                    List<CalendarEntity> calendarDays = new ArrayList<>();
                    // If true, every day is passed; otherwise only days whose is_valid is "1". For
                    // example, 30 days with 20 valid pass 20 entries.
                    if (purchasedType){
                        calendarDays.addAll(calendarList);
                    }else {
                        for (int i = 0; i < calendarList.size(); i++) {
                            CalendarEntity entity = calendarList.get(i);
                            if ("1".equals(entity.is_valid)){
                                calendarDays.add(entity);
                            }
                        }
                    }

                    // UpdateUI receives a new list built here, not the month entity's own list.
                    holder.UpdateUI(container.getContext(), position, calendarDays);
                }
            }
            return view;
        }
    }
}
