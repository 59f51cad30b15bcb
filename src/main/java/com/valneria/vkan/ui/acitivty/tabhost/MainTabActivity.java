/*
 * Main screen that hosts four fragment tabs in a view pager and keeps the pager in sync with a
 * radio tab bar. A radio check calls switchPage, which moves the pager, and the pager's page
 * listener calls switchTab, which tells the fragment it is visible and records NOW_ITEM. Launch
 * data is routed from here too: article or magazine query parameters open their own screens, and a
 * VIEW intent arriving through onNewIntent is sent as a create-action request whose answer comes
 * back in handleHttpResult. A web link found on the clipboard sets pendingUrl and isHttpUrl, so
 * the publish button opens the article screen (or a login prompt) instead of the menu. A Handler
 * drives the delayed tooltip and alert animations, and a receiver registered in onCreate finishes
 * the activity on a force-update broadcast.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.fivehundredpx.android.blur.BlurringView;
import com.valneria.vkan.R;
import com.valneria.vkan.android.app.ActivityManager;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.MainBaseActivity;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.akpupdate.ApkUpdate;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.html.UrlTools;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.NetUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.valneria.vkan.domain.comm.CreateActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleFoundActivity;
import com.valneria.vkan.ui.acitivty.find.FindFragment;
import com.valneria.vkan.ui.activitys.find.KickBackAnimator;
import com.valneria.vkan.ui.acitivty.find.MenusActivity;
import com.valneria.vkan.ui.acitivty.home.HomePageFragment;
import com.valneria.vkan.ui.acitivty.login.RegisterActivity;
import com.valneria.vkan.ui.acitivty.message.MessageCenterFragment;
import com.valneria.vkan.ui.acitivty.user.MyCenterFragment;
import com.valneria.vkan.ui.acitivty.vkan.CreateEditVkanActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.adapter.ViewPagerAdapter;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.widgets.MyViewPager;
import com.valneria.vkan.ui.widgets.NestRadioGroup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MainTabActivity extends MainBaseActivity {

    public static final String TAG = MainTabActivity.class.getSimpleName();
    /**
     * The what code passed to HttpService.doHttp in onWebIntent and matched again in
     * handleHttpResult.
     */
    public static final int HANDLER_HTTP_CREATE_ACTION = 12;

    @Bind(R.id.viewPager)
    MyViewPager viewPager;
    @Bind(R.id.rg_tab)
    NestRadioGroup rg_tab;
    @Bind(R.id.rb_home)
    RadioButton home;
    @Bind(R.id.rb_find)
    RadioButton find;
    @Bind(R.id.iv_article)
    ImageView iv_article;
    @Bind(R.id.rb_profile)
    RadioButton profile;
    @Bind(R.id.rb_message)
    RadioButton rb_message;
    @Bind(R.id.iv_msg_count)
    ImageView iv_msg_count;
    @Bind(R.id.tv_bg_alert)
    TextView tv_bg_alert;
    @Bind(R.id.iv_alert)
    ImageView iv_alert;
    @Bind(R.id.ic_hint_left)
    ImageView ic_hint_left;
    @Bind(R.id.ic_hint_right)
    ImageView ic_hint_right;
    @Bind(R.id.rl_toolTip)
    FrameLayout rl_toolTip;
    @Bind(R.id.blurring_view)
    BlurringView mBlurringView;
    @Bind(R.id.layout_content)
    LinearLayout layout_content;

    /**
     * Views currently shown by the handleClick alert. An empty list means none is on screen, which
     * both the publish click and the ABOLISH message check before they hide anything.
     */
    private List<View> mAnimViews = new ArrayList<>();
    /**
     * Creates the springs used in handleClick. onDestroy sets it to null.
     */
    private SpringSystem mSpringSystem = SpringSystem.create();
    private List<BaseFragment> fragments;
    private ViewPagerAdapter mAdapter;
    /**
     * 当前的页面ID
     */
    public int NOW_ITEM = 0;
    /**
     * The last tab chosen other than profile. switchTab updates it for TO_HOME, TO_SUBSCRIBE and
     * TO_VKAN only.
     */
    public int LAST_ID = 0;

    /**
     * Pager page indices. Their order matches the fragments added in initViewPager: home, find,
     * message center, my center.
     */
    public static final int TO_HOME = 0;
    public static final int TO_SUBSCRIBE = 1;
    public static final int TO_VKAN = 2;
    public static final int TO_PROFILE = 3;

    /**
     * Set to true in onStop. Nothing in this class sets it back to false.
     */
    public static boolean loadShopCart = false;  // 是否加载购物车

    /**
     * Data Uri of the latest intent, read for article and magazine query parameters.
     */
    private Uri mUri;
    private boolean isHttpUrl;  // 剪贴板是否有可用地址
    String pendingUrl;  // 剪贴板中的可用地址, ArticleEditClickListener 用它编辑文章

    /**
     * Handler code that hides the handleClick alert views. It is sent 5000 ms after they are
     * shown.
     */
    private final static int ABOLISH = 32;
    private static final int DEFAULT_TENSION = 10;
    private static final int DEFAULT_FRICTION = 5;
    /**
     * Tension and friction are in Origami units, which fromOrigamiTensionAndFriction converts for
     * rebound. Every spring in handleClick shares this config.
     */
    private static final SpringConfig SPRING_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(DEFAULT_TENSION, DEFAULT_FRICTION);

    /**
     * Handler code that runs showToolTip. It is sent 500 ms after a clipboard link is found.
     */
    private static final int TOOLTIP = 33;
    /**
     * Request code for MenusActivity, matched in onActivityResult to hide the blur.
     */
    private static final int sMenu = 35;
    // 是否是第一次开启App
    private boolean isFirstIn = true;

    /**
     * Start value of each handleClick spring, so the alert views rise from the bottom edge of the
     * screen.
     */
    private int mScreenHeight;

    private ProgressDialog mProcessDialog;

    /**
     * The first-run lead dialog built by showLeadDialog. Its buttons dismiss it through this
     * field.
     */
    public Dialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered for the whole life of the activity, and onDestroy
        // unregisters it.
        mReceiver = new ForceUpdateBroadCastReceiver();
        IntentFilter inf = new IntentFilter(RelConstants.BROADCAST_ACTION_APP_FORCEUPDATA);
        registerReceiver(mReceiver, inf);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.FADE;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A pending action left in Constants.sXgDomain is consumed once. It is cleared after
        // opening so that a later onStart does not open it again.
        ActionDomain actionDomain = Constants.sXgDomain;
        if (actionDomain != null) {
            MyViewTool.goActivityByAction(this, actionDomain);
            Constants.sXgDomain = null;
        }
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tabhost);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The clipboard is checked again each time the activity comes back from stopped. A
        // recognised web link enables the publish shortcut and shows the tooltip after 500 ms.
        ClipboardManager clipManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        if (clipManager != null) {
            if (clipManager.getText() != null) {
                String text = clipManager.getText().toString();
                // An empty result from getRealWebUrl means the text holds no usable link. In that
                // case isHttpUrl and pendingUrl keep whatever values they had before.
                if (!StringUtils.isEmpty(UrlTools.getRealWebUrl(text))) {
                    isHttpUrl = true;
                    pendingUrl = UrlTools.getRealWebUrl(text);
                    handler.sendEmptyMessageDelayed(TOOLTIP, 500);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes every later getIntent call, here and elsewhere, read this new intent
        // instead of the launch intent.
        setIntent(intent);
        onWebIntent(intent);
        // Only the first matching tab name is applied. equals is called on the constant, so a
        // missing extra matches none and the tab does not change.
        if (Constants.sExtraHome.equals(getIntent().getStringExtra(Constants.sExtraStartActivity))) {
            switchTab(TO_HOME);
        } else if (Constants.sExtraSubscribe.equals(getIntent().getStringExtra(Constants.sExtraStartActivity))) {
            switchTab(TO_SUBSCRIBE);
        } else if (Constants.sExtraVKan.equals(getIntent().getStringExtra(Constants.sExtraStartActivity))) {
            switchTab(TO_VKAN);
        } else if (Constants.sExtraProfile.equals(getIntent().getStringExtra(Constants.sExtraStartActivity))) {
            switchTab(TO_PROFILE);
        }
        // Same deep-link handling as in initView. When both parameters are present, the article id
        // wins and the magazine id is ignored.
        mUri = getIntent().getData();
        if (mUri != null) {
            String articleId = mUri.getQueryParameter("article");
            String magazineId = mUri.getQueryParameter("magazine");
            if (articleId != null && !TextUtils.isEmpty(articleId)) {
                Intent intent1 = new Intent(this, ArticleDetailActivity.class);
                intent1.putExtra(Constants.sExtraArticleId, articleId);
                startActivity(intent1);
            } else if (magazineId != null && !TextUtils.isEmpty(magazineId)) {
                Intent intent2 = new Intent(this, VkanMainActivity.class);
                intent2.putExtra(Constants.sExtraMagazineId, magazineId);
                startActivity(intent2);
            }
        }
        // A Flag extra with any value other than -1 switches to TO_VKAN, overriding any tab chosen
        // above.
        if (getIntent().getIntExtra("Flag", -1) != -1) {
            switchTab(TO_VKAN);
        }
    }

    @Override
    protected boolean intentData() {
        // Defaults to true when no first-run flag has been saved yet.
        isFirstIn = SharePresHelper.getSharedPreferences(ctx, Constants.sIsFirst, true);
        ActionDomain actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraArticleId);
        // An ActionDomain with a non-empty id opens that article on top of the tabs. A null or
        // empty id opens nothing.
        if (actionDomain != null) {
            if (!StringUtils.isEmpty(actionDomain.id)) {
                Intent intent = new Intent();
                intent.setClass(ctx, ArticleDetailActivity.class);
                intent.putExtra(Constants.sExtraArticleId, actionDomain.id);
                ctx.startActivity(intent);
            }
        }
        if (null != Constants.sUpdateApp) {
            // An update prompt appears only when the server's version is higher than the installed
            // one and is_notice is 1.
            if (Constants.sUpdateApp.version > DeviceInfoTool.getVersion(ctx)) {
                UpdateAPPDomain mDomain = Constants.sUpdateApp;
                if (mDomain.is_notice == 1) {
                    ApkUpdate apk = new ApkUpdate(ctx);
                    apk.UpdateApk(mDomain);
                }
            }
        }
        if (getIntent().getIntExtra("Flag", -1) != -1) {
            switchTab(TO_VKAN);
        }
        return true;
    }

    /**
     * Needs initViewPager to have run, because it indexes fragments. id must be 0 to 3, or get
     * throws. Checking the radio button keeps the tab bar in step with the pager when the change
     * starts from a page selection.
     */
    public void switchTab(int id) {
        fragments.get(id).onFragmentVisible(true);
        NOW_ITEM = id;
        switch (id) {
            case TO_HOME:
                home.setChecked(true);
                LAST_ID = id;
                break;
            case TO_SUBSCRIBE:
                find.setChecked(true);
                LAST_ID = id;
                break;
            case TO_VKAN:
                rb_message.setChecked(true);
                LAST_ID = id;
                break;
            case TO_PROFILE:
                profile.setChecked(true);
                break;

            default:
                break;
        }
    }

    /** Whether the tab at index id (TO_HOME..TO_PROFILE) is the one shown. */
    public boolean isShowing(int id) {
        return NOW_ITEM == id;
    }

    @Override
    protected void initView() {
        mUri = getIntent().getData();
        if (mUri != null) {
            String articleId = mUri.getQueryParameter("article");
            String magazineId = mUri.getQueryParameter("magazine");
            if (articleId != null && !TextUtils.isEmpty(articleId)) {
                Intent intent = new Intent(this, ArticleDetailActivity.class);
                intent.putExtra(Constants.sExtraArticleId, articleId);
                startActivity(intent);
            } else if (magazineId != null && !TextUtils.isEmpty(magazineId)) {
                Intent intent = new Intent(this, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraMagazineId, magazineId);
                startActivity(intent);
            }
        }
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mProcessDialog = new ProgressDialog(ctx);
        mProcessDialog.setParent(getWindow().getDecorView());
        initListener();
        initViewPager();
        ClipboardManager clipManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        if (clipManager != null) {
            if (clipManager.getText() != null) {
                String text = clipManager.getText().toString();
                if (!StringUtils.isEmpty(UrlTools.getRealWebUrl(text))) {
                    isHttpUrl = true;
                    pendingUrl = UrlTools.getRealWebUrl(text);
                    handler.sendEmptyMessageDelayed(TOOLTIP, 500);
                }
            }
        }
        // The current tab is marked visible only when the network is connected. NOW_ITEM is 0
        // unless a switchTab call has already run.
        if (NetUtils.isNetworkConnected(ctx)) {
            switchTab(NOW_ITEM);
        }
        // The lead dialog shows only when sNeedLeadCreate is 0 or 1, and the first-run flag is
        // saved as false just before it. With any other value the flag stays true, so the check
        // repeats on the next launch.
        if (isFirstIn) {
            if (Constants.sNeedLeadCreate == 0 || Constants.sNeedLeadCreate == 1) {
                SharePresHelper.setEditor(ctx, Constants.sIsFirst, false);
                showLeadDialog();
            }
        }
        // Blur
        mBlurringView.setBlurredView(layout_content);
    }

    /**
     * Only ACTION_VIEW intents that carry data are handled. Every query parameter goes into params
     * and is sent with the create-action request, but only if CommDao has an action for that rel.
     * This runs only from onNewIntent.
     */
    private void onWebIntent(Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                Set<String> keySet = uri.getQueryParameterNames();
                HashMap<String, String> params = new HashMap<>();
                for (String key : keySet) {
                    // getQueryParameter returns the first value of a repeated key, so duplicate
                    // keys end up as a single entry.
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                }
                ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.CREATE_ACTION);
                if (actionDomain != null) {
                    HttpService.doHttp(CreateActionDomain.class, actionDomain, params, this, HANDLER_HTTP_CREATE_ACTION);
                }
            }
        }
    }

    // 其他点击事件
    public void initListener() {
        rg_tab.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switchPage(checkedId);
            }
        });
        iv_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alert views left from handleClick are hidden at once and the list is emptied, so
                // any pending ABOLISH message finds nothing to animate.
                setUmengEvent(R.string.publish, null);
                if (!ListUtils.isEmpty(mAnimViews)) {
                    for (View mView : mAnimViews) {
                        mView.clearAnimation();
                        mView.setVisibility(View.INVISIBLE);
                    }
                    mAnimViews.clear();
                }
                // With a clipboard link, a logged-in user goes straight to ArticleFoundActivity,
                // and the flag is cleared so the next tap opens the menu. A guest gets a login
                // prompt whose confirm button opens RegisterActivity, and the flag stays set.
                if (isHttpUrl) {
                    if (Constants.sLogin) {
                        Intent intent = new Intent(ctx, ArticleFoundActivity.class);
                        startActivity(intent);
                        isHttpUrl = false;
                    } else {
                        String info = "登录后方可进行操作";
                        AlertDlgHelper.show(ctx, "", info, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ctx, RegisterActivity.class);
                                ctx.startActivity(intent);
                            }
                        });
                    }
                } else {
                    showMoreWindow();
                }
            }
        });
        // Every page selection, from setCurrentItem or any other source, is routed to switchTab.
        // This keeps NOW_ITEM and the radio buttons current.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                switchTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Maps radio ids to pager indices with no smooth scroll. Analytics events are sent only for
     * the message and profile tabs, and unknown ids are ignored.
     */
    public void switchPage(int id) {
        switch (id) {
            case R.id.rb_home:
                viewPager.setCurrentItem(TO_HOME, false);
                break;
            case R.id.rb_find:
                viewPager.setCurrentItem(TO_SUBSCRIBE, false);
                break;
            case R.id.rb_message:
                setUmengEvent(R.string.messagecenter, null);
                viewPager.setCurrentItem(TO_VKAN, false);
                break;
            case R.id.rb_profile:
                setUmengEvent(R.string.my, null);
                viewPager.setCurrentItem(TO_PROFILE, false);
                break;
        }
    }

    /**
     * The menu is started for a result so that onActivityResult can hide the blur again. The blur
     * is shown and redrawn behind the menu.
     */
    private void showMoreWindow() {
        Intent intent = new Intent(ctx, MenusActivity.class);
        startActivityForResult(intent, sMenu);
        mBlurringView.setVisibility(View.VISIBLE);
        mBlurringView.invalidate();
    }

    private void showLeadDialog() {
        mDialog = new Dialog(ctx, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.view_lead_create_dialog, null);
        TextView tv_create = (TextView) dialogView.findViewById(R.id.tv_create_vkan);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        Window window = mDialog.getWindow();
        // Colour 0 is fully transparent, so only the inflated layout is visible in the full-screen
        // window.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(dialogView);
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        // Create closes the dialog and then opens CreateEditVkanActivity. Cancel only closes it.
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
                startActivity(intent);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // A tap outside the dialog dismisses it just as cancel does.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    protected void setUI() {
    }

    /**
     * Shows a four-part alert that rises from the bottom of the screen and schedules ABOLISH to
     * hide it after 5000 ms. A null or empty message keeps tv_bg_alert's earlier text. Clearing
     * the list first means a repeat call replaces it rather than adding duplicates, but each call
     * still schedules its own ABOLISH.
     */
    public void handleClick(String message) {
        if (!StringUtils.isEmpty(message)) {
            tv_bg_alert.setText(message);
        }
        mAnimViews.clear();
        mAnimViews.add(ic_hint_left);
        mAnimViews.add(iv_alert);
        mAnimViews.add(ic_hint_right);
        mAnimViews.add(tv_bg_alert);

        // The delay is i*30 ms for every view but the last, which uses i*80. With four views that
        // gives 0, 30, 60 and 240 ms, so the text bubble arrives well after the icons.
        for (int i = 0; i < mAnimViews.size(); i++) {
            final View mView = mAnimViews.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setVisibility(View.VISIBLE);
                    // Each spring starts at mScreenHeight and moves toward 1, so translationY goes
                    // from the screen height down to 1 px and lifts the view into place.
                    Spring spring = mSpringSystem.createSpring();
                    spring.setCurrentValue(mScreenHeight);
                    spring.setSpringConfig(SPRING_CONFIG);
                    spring.addListener(new SimpleSpringListener() {
                        @Override
                        public void onSpringUpdate(Spring spring) {
                            mView.setTranslationY((float) spring.getCurrentValue());
                        }

                        @Override
                        public void onSpringAtRest(Spring spring) {
                            // Only tv_bg_alert shakes, once its spring has settled.
                            if (mView.getId() == R.id.tv_bg_alert) {
                                // 上下移动抖动动画
                                Animation shakeAnim = AnimationUtils.loadAnimation(ctx,
                                        R.anim.anim_shake);
                                mView.startAnimation(shakeAnim);
                            }
                        }
                    });
                    spring.setEndValue(1);
                }
            }, (i == mAnimViews.size() - 1) ? (i * 80) : i * 30);
        }

        handler.sendEmptyMessageDelayed(ABOLISH, 5000);
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        // List order defines the indices TO_HOME to TO_PROFILE.
        fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(HomePageFragment.newInstance());
        fragments.add(FindFragment.newInstance());
        fragments.add(MessageCenterFragment.newInstance());
        fragments.add(MyCenterFragment.newInstance());
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setSlideable(false);
        // An offscreen limit equal to the page count keeps all four fragments alive, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(mAdapter);
    }

    private ForceUpdateBroadCastReceiver mReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the menu request is handled: the blur is hidden whatever the result code. The base
        // class still receives every result.
        switch (requestCode) {
            case sMenu:
                if (mBlurringView.getVisibility() != View.GONE) {
                    mBlurringView.setVisibility(View.GONE);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created with the activity on the main thread, so its messages and posted runnables run
     * there, where view changes are allowed.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ABOLISH:
                    // Skipped when the list is already empty, for example after the publish click
                    // hid the views, so a stale ABOLISH does nothing.
                    if (!ListUtils.isEmpty(mAnimViews)) {
                        // One animation instance drives all three icons, and its end callback
                        // hides them together. The text bubble uses its own rotate-out animation.
                        final Animation animDisappear = AnimationUtils.loadAnimation(ctx, R.anim.anim_disappear);
                        animDisappear.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                iv_alert.clearAnimation();
                                ic_hint_left.clearAnimation();
                                ic_hint_right.clearAnimation();
                                iv_alert.setVisibility(View.INVISIBLE);
                                ic_hint_left.setVisibility(View.INVISIBLE);
                                ic_hint_right.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        iv_alert.startAnimation(animDisappear);
                        ic_hint_left.startAnimation(animDisappear);
                        ic_hint_right.startAnimation(animDisappear);
                        final Animation animRotate = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate_disappear);
                        animRotate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tv_bg_alert.clearAnimation();
                                tv_bg_alert.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        tv_bg_alert.startAnimation(animRotate);

                        // Cleared right away, before the animations end, so a second ABOLISH in
                        // that time is skipped.
                        mAnimViews.clear();
                    }
                    break;
                case TOOLTIP:
                    showToolTip();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Only code HTTP_OK goes on to the result switch; every other code goes to checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_CREATE_ACTION: {
                    CreateActionDomain resultDomain = (CreateActionDomain) data;
                    // api_status 1 opens the returned action. Any other value shows the server's
                    // info text as a toast.
                    if (resultDomain.api_status == 1) {
                        ActionDomain actionDomain = resultDomain.data.action;
                        MyViewTool.goActivityByAction(this, actionDomain);
                    } else {
                        showToast(resultDomain.info);
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /* 上移展示动画 */
    private void showToolTip() {
        rl_toolTip.setVisibility(View.VISIBLE);
        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(rl_toolTip, "translationY", 600, 0);
        fadeAnim.setDuration(500);
        KickBackAnimator kickAnimator = new KickBackAnimator();
        kickAnimator.setDuration(500);
        fadeAnim.setEvaluator(kickAnimator);
        fadeAnim.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animDisappear = AnimationUtils.loadAnimation(ctx, R.anim.anim_disappear);
                animDisappear.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_toolTip.clearAnimation();
                        rl_toolTip.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_toolTip.startAnimation(animDisappear);
            }
        }, 5000);
    }

    /**
     * Only VISIBLE and GONE change the message-count badge. INVISIBLE or any other value is
     * ignored.
     */
    public void setViewState(int status) {
        switch (status) {
            case View.VISIBLE:
                iv_msg_count.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                iv_msg_count.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    /**
     * Press back twice to exit. A first press, or one more than 2000 ms after the last, shows the
     * hint and is consumed. A second press within 2000 ms closes the app's activities, reports to
     * analytics and ends the process. Repeats from a held key and all other keys go to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getActivityManager().AppExit();
                MobclickAgent.onKillProcess(ctx);
                super.onKeyDown(keyCode, event);
                System.exit(0);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private class ForceUpdateBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the force-update action finishes the activity. Other actions are ignored.
            if (RelConstants.BROADCAST_ACTION_APP_FORCEUPDATA.equals(action)) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The flag is set before super.onStop each time the activity leaves the screen.
        loadShopCart = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered in onCreate, so it is unregistered only when it exists.
        if (!CheckHelper.isNull(mReceiver)) {
            unregisterReceiver(mReceiver);
        }
        // Destroying this main screen also closes every activity that ActivityManager tracks.
        ActivityManager.getActivityManager().AppExit();
        if (!CheckHelper.isNull(mSpringSystem)) {
            mSpringSystem = null;
        }
    }
}
