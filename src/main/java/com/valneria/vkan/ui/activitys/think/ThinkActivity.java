/*
 * Runs the think-tank reading screen. It shows a full-screen ViewPager of fragments held by
 * ThinkPresenter, a title bar that opens a catalogue panel sliding down from above, a floating
 * plus button, a back-to-top button and one-time hint overlays. initView creates the presenter and
 * hands it the launch Intent. setCommonUi, a ThinkView override, then builds the catalogue and
 * pager adapter and, outside the weekend edition, adds page listeners that recolor the controls
 * per page. Fragments, article id, current index and the weekend flag live in the presenter, and
 * night mode is mirrored in mCurrentMode and the "night_mode" preference. EventBus registration in
 * initView is undone in onDestroy.
 */
package com.valneria.vkan.ui.activitys.think;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.MessageLoop;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.thinktank.ThinkArticle;
import com.valneria.vkan.domain.thinktank.ThinkData;
import com.valneria.vkan.domain.thinktank.ThinkImageScanDomain;
import com.valneria.vkan.domain.thinktank.ThinkLocalDomain;
import com.valneria.vkan.event.MessageEvent;
import com.valneria.vkan.ui.activitys.think.activity.ThinkBaseActivity;
import com.valneria.vkan.ui.activitys.think.activity.ThinkDetailActivity;
import com.valneria.vkan.ui.activitys.think.activity.ThinkDetailExtraData;
import com.valneria.vkan.ui.activitys.think.domain.JsStartThinkDetailDomain;
import com.valneria.vkan.ui.activitys.think.fragment.ThinkBaseFragment;
import com.valneria.vkan.ui.activitys.think.fragment.ThinkMainFragment;
import com.valneria.vkan.ui.activitys.think.presenter.ThinkPresenter;
import com.valneria.vkan.ui.activitys.think.view.ThinkView;
import com.valneria.vkan.ui.activitys.user.manager.WebViewDataManager;
import com.valneria.vkan.ui.widgets.ThinkEndView;
import com.valneria.vkan.ui.widgets.vkan.ScrollAnimation;
import com.valneria.vkan.ui.widgets.vkan.ThinkTitleView;
import com.valneria.vkan.ui.widgets.vkan.ViewPagerParentView;
import com.valneria.vkan.ui.widgets.vkan.VkanRecycleView;
import com.valneria.vkan.ui.widgets.vkan.VkanViewPager;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThinkActivity extends ThinkBaseActivity<ThinkView, ThinkPresenter>
        implements ThinkView, ScrollAnimation {

    private final String TAG = getClass().getSimpleName();
    /**
     * Intent extra keys written by the first start overload.
     */
    public static final String THINK_ID = "think_id";
    public static final String COL_INDEX = "col_index";
    public static final String ARTICLE_ID = "article_id";
    @BindView(R.id.v_left_bg)
    ThinkEndView vLeftBg;
    @BindView(R.id.v_right_bg)
    ThinkEndView vRightBg;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.v_tips_center)
    ViewStub vTipsCenter;
    @BindView(R.id.v_tips_center_weekend)
    ViewStub vTipsCenterWeekend;
    @BindView(R.id.iv_back_top)
    ImageView iv_back_top;
    @BindView(R.id.tv_bottom_shadow)
    TextView tvBottomShadow;
    @BindView(R.id.title_view)
    ThinkTitleView title;
    @BindView(R.id.v_title_view)
    ThinkTitleView vTitle;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.recycler_view)
    VkanRecycleView recyclerView;
    @BindView(R.id.view_pager)
    VkanViewPager viewPager;
    @BindView(R.id.view_pager_parent)
    ViewPagerParentView viewPagerParent;
    @BindView(R.id.flow_button)
    FloatingActionButton flowButton;
    @BindView(R.id.fakeShadow)
    View fakeShadow;
    /**
     * True between openCatalogue and closeCatalogue; it blocks a second open and makes
     * onBackPressed close the panel instead of finishing.
     */
    private boolean catalogueIsOpen;
    private CatalogueAdapter catalogueAdapter;
    /**
     * Gesture-hint view inflated from one of the two ViewStubs on first use, then reused by
     * toggling visibility, since a ViewStub can be inflated only once.
     */
    private View centerView;
    private boolean showCenterTips;
    private boolean showGift = true;
    private boolean showTips;//显示内页图谱的红点提示框
    private ImageView tipsTitleView;//红点提示框
    /**
     * The window's android.R.id.content frame, kept so the title hint can later be removed from
     * the same parent.
     */
    private FrameLayout contentView;

    /**
     * True means night mode: changeCatalogueMode picks the dark colors when it is true.
     */
    private boolean mCurrentMode; // 当前的模式

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated with a null parent, so the root's layout attributes are applied only when the
        // caller attaches the returned view.
        View layout = inflater.inflate(R.layout.activity_think, null);
        return layout;
    }

    @Override
    public void initView() {
        // Defaults to true and is written false by removeTitleTips once the title hint has faded
        // out, so the hint shows on one launch only.
        showTips = SharePresHelper.getSharedPreferences("key_think_title", true);
        // The presenter is created here, so nothing may touch mPresenter before initView;
        // LoadInitData reads the launch Intent before the comment-count and download loads.
        mPresenter = new ThinkPresenter(this);
        mPresenter.LoadInitData(getIntent());
        mPresenter.loadCommentCount();
        mPresenter.loadDownload();

        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mCurrentMode = SharePresHelper.getSharedPreferences("night_mode", false);
        initAction();
        // Posted so it runs after layout, when getMeasuredHeight is real; shifting the catalogue
        // panel up by its own height hides it above the screen until openCatalogue animates it
        // back to 0.
        if (rlRoot != null) {
            rlRoot.post(new Runnable() {
                @Override
                public void run() {
                    rlRoot.setTranslationY(-rlRoot.getMeasuredHeight());
                }
            });
        }

        if (isWeekend()) {
            setPlusVisible(true);
        }
    }

    /**
     * 初始化目录View
     */
    private void initCatalogueView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        catalogueAdapter = new CatalogueAdapter(mPresenter.getList(), mPresenter);
        catalogueAdapter.setMode(mCurrentMode);
        recyclerView.setAdapter(catalogueAdapter);
        catalogueAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatalogue();
                // Each row's tag is its index as a String, and a null or empty tag falls back to
                // 0. For example, tag "3" leads to onItemClick(3), which scrolls the weekend main
                // fragment or switches the pager to page 3.
                String index = (String) v.getTag();
                if (TextUtils.isEmpty(index)) {
                    index = "0";
                }
                ThinkActivity.this.onItemClick(Integer.valueOf(index));
            }
        });
        // Consumes touches that reach the panel itself, so taps on its background do not fall
        // through to the pager underneath.
        rlRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The adapter mode alone does not recolor the list background or bottom shadow, so the
        // full mode is applied once here.
        changeCatalogueMode(mCurrentMode);
    }


    /**
     * 打开目录
     */
    public void openCatalogue() {
        // No-op when the panel is already open or before the pager is bound.
        if (catalogueIsOpen || viewPager == null) {
            return;
        }

        //除去第一次show的title红点提示框 目录时也要去除
        if (tipsTitleView != null && showTips) {
            removeTitleTips();
        }

        // Expects a "#RRGGBB" string and adds alpha 0xB2 (about 70%): "#FF6A00" becomes
        // "#B2FF6A00", the same color partly transparent, used for the divider line.
        String color = mPresenter.getColor(viewPager.getCurrentItem());
        color = "#B2" + color.substring(1, color.length());
        vLine.setBackgroundColor(Color.parseColor(color));
        // Slides from the hidden offset set in initView down to 0 over 400 ms.
        rlRoot.animate().translationY(0).setDuration(400).start();
        catalogueIsOpen = true;

        // Analytics event carrying the issue id and whether the reader has bought ("是"/"否" mean
        // yes/no).
        Map<Integer, String> map = ZhuGeUtils.getParams();
        map.put(R.string.periods, mPresenter.getColId());
        map.put(R.string.probation, isValid() ? "是" : "否");
        ZhuGeUtils.setEvent(R.string.think_catalog, map);
    }

    private void removeTitleTips() {
        if (isFinishing() || contentView == null || tipsTitleView == null) {
            return;
        }

        // Fades the hint over 300 ms; only when the fade ends is the view removed and the
        // preference cleared, so the hint stays gone on later launches.
        tipsTitleView.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                if (animation != null && animation.isRunning()) {
                    animation.cancel();
                }
                contentView.removeView(tipsTitleView);
                SharePresHelper.setEditor("key_think_title", false);
                showTips = false;
            }


        });
    }

    /**
     * 关闭目录
     */
    @Override
    public void closeCatalogue() {
        // Slides the panel back up by its current height, the same hidden position initView sets;
        // called by the close button, the bottom text, item clicks and back.
        int height = rlRoot.getHeight();
        rlRoot.animate().translationY(-height).setDuration(400).start();
        catalogueIsOpen = false;
    }

    /**
     * 刷新所有页面
     */
    @Override
    public void refreshAll() {
        List<ThinkBaseFragment> fragments = mPresenter.getFragments();
        for (ThinkBaseFragment fragment : fragments) {
            fragment.onUpdatePage();//更新
        }
    }

    /**
     * Set on the first call even when the method then returns early for an unpurchased reader, so
     * hints are attempted at most once per activity instance.
     */
    private boolean isAdd = false;

    // 添加提示
    private void addTipsView() {
        if (isAdd) {
            return;
        }
        isAdd = true;
        if (!isValid()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Hints are overlaid on the window's content frame so they sit above the whole activity
        // layout.
        View item = findViewById(android.R.id.content);
        if (!(item instanceof FrameLayout)) {
            return;
        }

        //内页提示提示
        if (showTips && tipsTitleView == null) {
            contentView = (FrameLayout) item;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int[] locations = new int[2];
            title.getLocationInWindow(locations);
            // The title hint sits at fixed offsets from the top-right corner, 21 dp from the right
            // and 85 dp from the top.
            params.rightMargin = UIUtils.dp2px(mActivity, 21);
            params.topMargin = UIUtils.dp2px(mActivity, 85);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            tipsTitleView = new ImageView(this);
            tipsTitleView.setImageResource(R.drawable.iv_tips_think_title);
            tipsTitleView.setLayoutParams(params);
            contentView.addView(tipsTitleView);
        }

        //手势提示
        if (mPresenter.isWeekend()) {
            showCenterTips = SharePresHelper.getSharedPreferences("key_think_center_weekend", true);
            if (showCenterTips) {
                showGift = false;
                if (centerView != null) {
                    centerView.setVisibility(View.VISIBLE);
                } else {
                    centerView = vTipsCenterWeekend.inflate();
                }

                View viewById = centerView.findViewById(R.id.iv_hand);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewById.getLayoutParams();
                // Places the hand 50 dp right of screen center; on a 1080 px screen at density 3
                // the margin is 540 + 150 = 690 px.
                params.leftMargin = (DeviceInfoManager.INSTANCE.getScreenWidth() / 2) + UIUtils.dp2px(this, 50);
                viewById.setLayoutParams(params);

                // A new animator is built only when none is running, so repeated calls do not
                // stack loops on the same view.
                if (animate == null || !animate.isRunning()) {
                    // Moves the hand from 0 to -40 dp over one second, restarting forever until
                    // removeCenterTips or onDestroy cancels it.
                    animate = ValueAnimator.ofInt(0, -UIUtils.dp2px(this, 40));
                    animate.setDuration(1000).setRepeatMode(ValueAnimator.RESTART);
                    animate.setRepeatCount(ValueAnimator.INFINITE);
                    animate.addUpdateListener(animation -> {
                        int curValue = (int) animation.getAnimatedValue();
                        viewById.setTranslationY(curValue);
                    });
                    animate.start();
                }
            }
        } else {
            showCenterTips = SharePresHelper.getSharedPreferences("key_think_center", true);
            if (showCenterTips) {
                showGift = false;
                if (centerView != null) {
                    centerView.setVisibility(View.VISIBLE);
                } else {
                    centerView = vTipsCenter.inflate();
                }

                View viewById = centerView.findViewById(R.id.iv_hand);
                // In the regular edition the hand moves horizontally, along the pager's swipe
                // axis, rather than vertically.
                animate = ValueAnimator.ofInt(0, -UIUtils.dp2px(this, 40));
                animate.setDuration(1000).setRepeatMode(ValueAnimator.RESTART);
                animate.setRepeatCount(ValueAnimator.INFINITE);
                animate.addUpdateListener(animation -> {
                    int curValue = (int) animation.getAnimatedValue();
                    viewById.setTranslationX(curValue);
                });
                animate.start();
            }
        }
    }

    @NotNull
    @Override
    public String getStatisticsArticleId() {
        // 周末版-内页图谱文章的统计，直接用文章的ID
        return mPresenter.isWeekend() ? getCurrentArticleId() : super.getStatisticsArticleId();
    }

    /**
     * The first finished page load triggers the hint overlays; addTipsView ignores later calls
     * itself.
     */
    @Override
    public void onPageLoadFinish() {
        addTipsView();
    }

    /**
     * 隐藏所有
     */
    @Override
    public void GoneAllView() {
        if (flowButton != null) {
            flowButton.setVisibility(View.GONE);
        }
    }

    private String getThinkId() {
        return mPresenter.getThinkId();
    }

    /**
     * 是否是购买过的
     *
     * @return true 购买过
     */
    private boolean isValid() {
        // Purchased when either the shared web-view flag equals "1" or the presenter reports it;
        // equals is called on the flag, so it must not be null.
        boolean isValid = WebViewDataManager.INSTANCE.getIsValid().equals("1") || mPresenter.isValid();
        return isValid;
    }

    @Override
    public boolean isFullScream() {
        return true;
    }


    /**
     * Hand-hint animator shared by both editions; cancelled in removeCenterTips and onDestroy.
     */
    private ValueAnimator animate;

    /**
     * 设置标题和viewPager的UI展示
     *
     * @param engName    英文
     * @param startColor 颜色
     */
    @Override
    public void setCommonUi(List<String> name, List<String> engName, final List<Integer> startColor, List<Integer> endColor) {
        // Both helpers read the presenter's list and fragments, so the presenter's data must be
        // loaded before this is called.
        initCatalogueView();
        setViewPagerAdapter();
        // Only the regular edition gets the end views and per-page recoloring; the weekend edition
        // closes the pager parent and works through one main fragment, as onItemClick shows.
        if (!mPresenter.isWeekend()) {
            vLeftBg.setText(mPresenter.getBgText());
            vLeftBg.setVisibility(View.VISIBLE);
            // Both end views show the same text, at locations 0 and 1 (left and right).
            vLeftBg.setLocation(0);

            vRightBg.setText(mPresenter.getBgText());
            vRightBg.setLocation(1);
            vRightBg.setVisibility(View.VISIBLE);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Blends this page's start color toward the next page's by positionOffset, so
                    // at offset 0.5 between two pages the controls take the midway ARGB. On the
                    // last page the next index clamps to position, so the color stays fixed.
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    if (position < startColor.size()) {
                        Integer evaluate = (Integer) evaluator.evaluate(
                                positionOffset,
                                startColor.get(position),
                                startColor
                                        .get(position + 1 < startColor.size() ? position + 1 : position));
                        // The back and back-to-top backgrounds must be GradientDrawables, or this
                        // cast throws ClassCastException.
                        GradientDrawable background = (GradientDrawable) ivBack.getBackground();
                        background.setColor(evaluate);
                        // 回到顶部背景
                        GradientDrawable topBg = (GradientDrawable) iv_back_top.getBackground();
                        topBg.setStroke(UIUtils.dp2px(ThinkActivity.this.getBaseContext(), 1), evaluate);
                        // 浮标背景
                        flowButton.setBackgroundTintList(ColorStateList.valueOf(evaluate));
                        // Drawable.setTint exists only from API 21, so older devices keep the
                        // icon's own color.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // 回到顶部颜色
                            Drawable img = iv_back_top.getDrawable();
                            if (img != null) {
                                img.setTint(evaluate);
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentArticleId("");
                    // isSamePage is asked before setCurrentIndex overwrites the stored index.
                    boolean samePage = mPresenter.isSamePage(position);
                    mPresenter.setCurrentIndex(position);
                    if (!samePage) {
                        // Moving to another page dismisses the hand hint and, if it was showing,
                        // stores the regular-edition key so it never returns.
                        removeCenterTips(false);
                    }
                    ArrayList<ThinkData.ItemDomain> list = mPresenter.getList();
                    if (list != null && position < list.size()) {
                        ThinkData.ItemDomain item = list.get(position);
                        mPresenter.getFragments().get(position).onFragmentVisible(getThinkId(), item);
                        // Exactly one fragment is marked user-visible; the fragment list must be
                        // at least as long as the data list.
                        for (int i = 0; i < list.size(); i++) {
                            mPresenter.getFragments().get(i).setUserVisibleHint(i == position ? true : false);
                        }
                        setPlusVisible(item.isShowPlus());
                        setToTopVisible(true);
                    }
                    startTimer();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        // Once a swipe settles, the web view of the page now shown is resumed.
                        case ViewPager.SCROLL_STATE_IDLE: // 空闲
                            View scrollView = mPresenter.getFragments().get(getCurrentItemIndex()).getScrollView();
                            if (scrollView instanceof VkanWebView) {
                                ((VkanWebView) scrollView).onResume();
                            }
                            break;
                    }
                }
            });
            // Sets the plus button for the page showing when the UI is first built.
            updatePlus(null);
        } else {
            viewPagerParent.close();
        }
        // Both title views track the pager, and the title becomes visible only after its names and
        // colors are set.
        title.setViewPager(viewPager);
        vTitle.setViewPager(viewPager);

        title.setTitle(name, engName, startColor);
        vTitle.setTitle(name, engName, startColor);
        ViewUtils.viewVisible(title);
    }

    private void removeCenterTips(boolean isWeekend) {
        // The flag is cleared on every call, but a preference is written only when the hint was
        // visible, so a call with no hint showing has no lasting effect.
        showCenterTips = false;
        if (centerView != null && centerView.getVisibility() == View.VISIBLE) {
            showCenterTips = false;
            if (animate != null && animate.isRunning()) {
                animate.cancel();
            }
            if (isWeekend) {
                SharePresHelper.setEditor("key_think_center_weekend", false);
            } else {
                SharePresHelper.setEditor("key_think_center", false);
            }
            centerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCurrentItem(int key) {
        if (viewPager != null) {
            viewPager.setCurrentItem(key);
            // Passes the index as a String, which setTitleBackColor parses back.
            setTitleBackColor(String.valueOf(key));
        }
    }


    /**
     * 改变title的颜色
     *
     * @param index 索引
     */
    @Override
    public void setTitleBackColor(String index) {
        // Always passes true, so a visible hint here stores the weekend key.
        removeCenterTips(true);
        int position = 0;
        // A non-numeric index silently falls back to page 0.
        try {
            position = Integer.valueOf(index);
        } catch (Exception e) {
        }
        startTimer();
        mPresenter.setArticleId("");
        mPresenter.setCurrentIndex(position);
        // The bounds check uses the color list but also indexes getData(), so the two lists must
        // be the same length.
        if (title != null && position < mPresenter.getStartColor().size()) {
            ThinkData.ItemDomain itemDomain = mPresenter.getData().get(position);
            Integer integer = mPresenter.getStartColor().get(position);
            title.setName(itemDomain.column_name, itemDomain.eng_name);
            vTitle.setName(itemDomain.column_name, itemDomain.eng_name);
            title.setColor(integer);
            vTitle.setColor(integer);

            // Applies the same recoloring as onPageScrolled at offset 0, using this page's start
            // color.
            GradientDrawable background = (GradientDrawable) ivBack.getBackground();
            background.setColor(integer);
            // 回到顶部背景
            GradientDrawable topBg = (GradientDrawable) iv_back_top.getBackground();
            topBg.setStroke(UIUtils.dp2px(this.getBaseContext(), 1), integer);
            // 浮标背景
            flowButton.setBackgroundTintList(ColorStateList.valueOf(integer));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 回到顶部颜色
                Drawable img = iv_back_top.getDrawable();
                if (img != null) {
                    img.setTint(integer);
                }
            }
        }
    }

    @Override
    public void setToTopVisible(boolean visible) {
        iv_back_top.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置+号的显示状态
     *
     * @param visible 非周末版且已购买时：true 隐藏，false 显示
     */
    @Override
    public void setPlusVisible(boolean visible) {
        // In the weekend edition the argument is ignored and only purchase decides. In both
        // editions an unpurchased reader never sees the button.
        if (isWeekend()) {
            if (isValid()) {
                flowButton.setVisibility(View.VISIBLE);
            } else {
                flowButton.setVisibility(View.GONE);
            }
        } else {
            if (isValid()) {
                flowButton.setVisibility(visible ? View.GONE : View.VISIBLE);
            } else {
                flowButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserBuyStatus(String data) {
        // Re-evaluates the plus button for the new status; anything other than "1" also drops the
        // pending "read_time" param from MessageLoop.
        updatePlus(null);
        if (!"1".equals(data)) {
            MessageLoop.getInstance().removeParams("read_time");
        }
    }

    /**
     * 更新+号的
     */
    @Override
    public void updatePlus(ThinkData.ItemDomain itemDomain) {
        // The fragment's own plus status wins when true, and otherwise the item's isShowPlus
        // decides. Passing true to setPlusVisible hides the button in the regular edition.
        int item = viewPager.getCurrentItem();
        // Only emptiness is checked, so the current item must be below the fragment count.
        if (mPresenter.getFragments().size() > 0) {
            ThinkBaseFragment thinkBaseFragment = mPresenter.getFragments().get(item);
            ThinkData.ItemDomain domain = null;
            if (item < mPresenter.getData().size()) {
                domain = mPresenter.getData().get(item);
            }
            boolean status = thinkBaseFragment.getCurrentPlusStatus();
            if (!status && domain != null) {
                status = domain.isShowPlus();
            }
            setPlusVisible(status);
        }
    }

    /**
     * 得到是否是周末版
     *
     * @return true 是，false不是
     */
    @Override
    public boolean isWeekend() {
        return mPresenter.isWeekend();
    }

    /**
     * 得到本地数据
     *
     * @return ThinkLocalDomain
     */
    @Override
    public ThinkLocalDomain getLocalData() {
        return mPresenter.getLocal();
    }

    @Override
    public boolean getChangeMode() {
        return mCurrentMode;
    }

    private void setViewPagerAdapter() {
        final List<ThinkBaseFragment> fragments = mPresenter.getFragments();
        // getItem returns the presenter's existing instances, so calls made through
        // mPresenter.getFragments() reach the fragments on screen.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPagerParent.setViewPager(viewPager);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.iv_back_top)
    public void toTop() {
        List<ThinkBaseFragment> fragments = mPresenter.getFragments();
        if (fragments != null) {
            ThinkBaseFragment fragment = fragments.get(viewPager.getCurrentItem());
            View webScrollView = fragment.getScrollView();
            // Web pages scroll up through their JavaScript "toTop" function, lists jump to row 0,
            // and any other view is left alone.
            if (webScrollView instanceof VkanWebView) {
                ((VkanWebView) webScrollView).loadJsMethod(null, "toTop");
            }
            if (webScrollView instanceof VkanRecycleView) {
                ((VkanRecycleView) webScrollView).scrollToPosition(0);
            }
        }
    }

    @OnClick(R.id.close)
    public void close() {
        closeCatalogue();
    }

    @OnClick(R.id.tv_bottom)
    public void clickBottom() {
        closeCatalogue();
    }

    @OnClick(R.id.title_view)
    public void clickTitle() {
        openCatalogue();
    }

    /**
     * 改变背景模式
     */
    private void changeMode(boolean mode) {
        // Pushes the mode to every fragment's web view, the end views and the catalogue, then
        // reruns initAction with the new mCurrentMode.
        List<ThinkBaseFragment> fragments = mPresenter.getFragments();
        for (ThinkBaseFragment fragment : fragments) {
            fragment.changeWebViewMode(mode);
        }
        mCurrentMode = mode;
        vLeftBg.setNightMode(mCurrentMode);
        vRightBg.setNightMode(mCurrentMode);
        changeCatalogueMode(mode);
        initAction();
    }

    private void changeCatalogueMode(boolean mode) {
        if (catalogueAdapter != null) {
            catalogueAdapter.setMode(mode);
            catalogueAdapter.notifyDataSetChanged();
        }
        // Night mode uses color_black_33 for the list and the bottom shadow's gradient start, day
        // mode uses white; the gradient always fades to transparent.
        GradientDrawable background = (GradientDrawable) tvBottomShadow.getBackground();
        if (mode) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_black_33));
            background.setColors(new int[]{getResources().getColor(R.color.color_black_33), getResources().getColor(R.color.transparent)});
        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));
            background.setColors(new int[]{getResources().getColor(R.color.color_white), getResources().getColor(R.color.transparent)});
        }
    }

    /**
     * title
     *
     * @return FALSE
     */
    @Override
    public boolean isShowTitle() {
        return false;
    }

    /**
     * 开始页面
     */
    public static void start(Context ctx, String cloId, String cloIndex, String articleId, String isWeekend, String isCross) {
        Intent starter = new Intent(ctx, ThinkActivity.class);
        starter.putExtra(THINK_ID, cloId);
        starter.putExtra(COL_INDEX, cloIndex);
        starter.putExtra(ARTICLE_ID, articleId);
        ctx.startActivity(starter);
    }

    /**
     * 开始页面
     */
    public static void start(Context ctx, ThinkArticle thinkDomain, ArrayList<ThinkData.ItemDomain> articleData) {
        // This overload passes the article and its item list under "extra_domain_data" and
        // "extra_data_vkan" instead of ids.
        Intent starter = new Intent(ctx, ThinkActivity.class);
        starter.putExtra("extra_domain_data", thinkDomain);
        starter.putParcelableArrayListExtra("extra_data_vkan", articleData);
        ctx.startActivity(starter);
    }

    /**
     * 跳转到指定页面
     *
     * @param position 索引
     */
    public void onItemClick(int position) {
        // The weekend edition scrolls its single main fragment to the row; the regular edition
        // switches pager pages.
        if (mPresenter.isWeekend()) {
            List<ThinkBaseFragment> fragments = mPresenter.getFragments();
            if (fragments != null && fragments.size() > 0) {
                ThinkBaseFragment fragment = fragments.get(0);
                if (fragment instanceof ThinkMainFragment) {
                    ((ThinkMainFragment) fragment).scrollToPosition(position);
                }
            }
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void titleUp() {
        title.animationUp();
    }

    @Override
    public void titleDown() {
        title.animationDown();
    }

    /**
     * 目录打开时先关闭目录
     */
    @Override
    public void onBackPressed() {
        if (catalogueIsOpen) {
            closeCatalogue();
            return;
        }

        super.onBackPressed();
    }

    /**
     * 更新数据
     *
     * @param event 事件
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only viewState 36 is handled: fragments reload, the plus button is re-evaluated for the
        // current page, and hints are retried, which addTipsView ignores after the first try.
        if (event != null && event.getViewState() == 36) {
            updateFragment();
            int currentItem = viewPager.getCurrentItem();
            boolean showPlus = mPresenter.getList().get(currentItem).isShowPlus();
            setPlusVisible(showPlus);
            addTipsView();
        }
    }

    /**
     * 更新所有的Fragment
     */
    @Override
    public void updateFragment() {
        List<ThinkBaseFragment> fragments = mPresenter.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).onUpdatePage();
        }
    }

    /**
     * 得到当前的Item的索引
     *
     * @return 索引
     */
    @Override
    public int getCurrentItemIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void startPhotoView(ThinkImageScanDomain entity) {
        ShareDomain shareDomain = mPresenter.getShareDomain(entity.article_id);
        Intent intent = new Intent(this, ThinkFigureSaidActivity.class);
        intent.putExtra("extra_data_vkan", entity);
        intent.putExtra("extra_data_2", mPresenter.getLocal());
        intent.putExtra("extra_data_3", shareDomain);
        // Request code 105 is matched in onActivityResult to learn whether the image viewer
        // changed night mode.
        startActivityForResult(intent, 105);
    }

    @Override
    protected void onDestroy() {
        // Fragment teardown is wrapped so one failing fragment cannot stop super.onDestroy, the
        // animator cancel or the EventBus unregister.
        try {
            List<ThinkBaseFragment> fragments = mPresenter.getFragments();
            for (ThinkBaseFragment fragment : fragments) {
                fragment.activityOnDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        // Cancelled so the infinite loop stops updating the hand view after the screen is gone.
        if (animate != null && animate.isRunning()) {
            animate.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 得到当前页面的颜色
     *
     * @return 颜色
     */
    public int getCurrentPageBackColor(int currentIndex) {
        // Reads the color now tinting the plus button, which page scrolling and setTitleBackColor
        // keep in step with the current page; with no tint it returns -1, i.e. 0xFFFFFFFF.
        ColorStateList colorStateList = flowButton.getBackgroundTintList();
        int iconBackColor = -1;
        if (colorStateList != null) {
            iconBackColor = colorStateList.getDefaultColor();
        }
        return iconBackColor;
    }

    /**
     * 拦截左滑
     *
     * @return TRUE 拦截，false 不拦截
     */
    @Override
    public boolean closeSwipeBack() {
        return true;
    }

    @Override
    public void startArticleDetail(String json) {
        // The base handling runs first; when the parsed JSON says not to open in place, the
        // current page's data goes to ThinkDetailActivity, and the weekend edition sends an empty
        // type.
        super.startArticleDetail(json);
        JsStartThinkDetailDomain detailDomain = GsonUtils.toDomain(json, JsStartThinkDetailDomain.class);
        if (!detailDomain.openInThisPage()) {
            int currentItem = viewPager.getCurrentItem();
            ThinkData.ItemDomain item = mPresenter.getData().get(currentItem);
            ThinkDetailExtraData data = new ThinkDetailExtraData();
            data.domain = mPresenter.getLocal();
            data.url = detailDomain.getUrl();
            data.color = getCurrentPageBackColor(currentItem);
            data.type = mPresenter.isWeekend() ? "" : item.type;
            data.articleId = detailDomain.getArticle_id();
            data.thinkId = getThinkId();
            ThinkDetailActivity.startForResult(this, data, item.operation_info, mPresenter.getLocal());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the fragment now showing, after a bounds check on the current
        // index.
        if (mPresenter.getFragments() == null || viewPager == null) {
            return;
        }
        int size = mPresenter.getFragments().size();
        int index = viewPager.getCurrentItem();
        if (index >= 0 && index < size) {
            ThinkBaseFragment fragment = mPresenter.getFragments().get(index);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // From the image viewer, the boolean under "extra_data_vkan" only signals a change; the
        // new mode itself is read from the "night_mode" preference.
        if (requestCode == 105 && data != null) {
            boolean modeChanged = data.getBooleanExtra("extra_data_vkan", false);
            if (modeChanged) {
                Boolean mode = SharePresHelper.getSharedPreferences("night_mode", false);
                changeMode(mode);
            }
        }
    }

    @Nullable
    @Override
    public VkanWebView getWebView() {
        // An empty fragment list or out-of-range index is reported as null rather than thrown.
        try {
            View scrollView = mPresenter.getFragments().get(viewPager.getCurrentItem()).getScrollView();
            if (scrollView instanceof VkanWebView) {
                return (VkanWebView) scrollView;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @NotNull
    @Override
    public BaseWebJavaScript getJavaScript() {
        return null;
    }

    @Override
    public String getCurrentArticleId() {
        return mPresenter.getArticleId();
    }

    @Override
    public void setCurrentArticleId(@NotNull String articleId) {
        mPresenter.setArticleId(articleId);
    }

    @Nullable
    @Override
    public FloatingActionButton getPlusButton() {
        return flowButton;
    }

    @Nullable
    @Override
    public View getToTopButton() {
        return iv_back_top;
    }

    @Nullable
    @Override
    public View getShadowView() {
        return fakeShadow;
    }

    @Override
    public void setCurrentMode(boolean currentMode) {
        // changeMode already stores the mode in mCurrentMode before this assignment.
        changeMode(currentMode);
        mCurrentMode = currentMode;
    }

    @Override
    public boolean getCurrentMode() {
        return mCurrentMode;
    }
}
