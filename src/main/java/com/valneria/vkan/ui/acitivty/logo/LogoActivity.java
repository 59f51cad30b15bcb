/*
 * Runs the launch screen: it shows either an animated logo or, on the very first launch, four
 * swipeable splash images, and meanwhile fetches a token and update info before handing off to
 * MainTabActivity. With a network, initView asks for logo-image info (answered in
 * handleHttpResult, which may download a new logo), registers for push, and calls setUI. setUI
 * requests a token only when intentData found none stored, then moves on to doUpdate. A successful
 * doUpdate is the hand-off point: returning users reach the main tab no sooner than sDuration
 * after loadStart, while first-run users get the splash pager instead. Requests in the token and
 * update chain retry through counters in portArray and end in startError's network-error panel
 * once retries run out; the back key stays disabled until then.
 */
package com.valneria.vkan.ui.acitivty.logo;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.business.okhttp.callback.FileCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.PathConstants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.NetUtils;
import com.valneria.vkan.comm.uitl.RecyclerImageUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.ImgInfo;
import com.valneria.vkan.domain.comm.LogoUpdateDomain;
import com.valneria.vkan.domain.http.HttpResultStringDomain;
import com.valneria.vkan.domain.logo.AccountDomain;
import com.valneria.vkan.domain.logo.DeviceInfoDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LogoActivity extends BaseFragmentActivity {

    private AccountDomain mAccount = null;
    private HttpResultStringDomain resultStartDomain = null;
    private LogoUpdateDomain mUpdateDomain = null;
    /**
     * Static, so one Handler serves every instance for the delayed hand-off runnables.
     */
    private static Handler mHandler = new Handler();
    /**
     * Minimum time in milliseconds the launch screen stays up, measured from loadStart; also the
     * fixed wait used when offline.
     */
    private final static int sDuration = 2600;
    /**
     * Retry limit compared against the per-request counters, which start at 1, so each request
     * gets three retries after its first attempt.
     */
    private static final int sReqCount = 3;
    /**
     * Attempt counters keyed by sToken or sUpdate; each is set to 1 before the first call and
     * bumped in the matching onFail.
     */
    private Map<String, Integer> portArray = new HashMap<>();
    private static final String sToken = "TOKEN";
    private static final String sUpdate = "UPDATE";
    private Bitmap bitmap;
    ImageView iv_logo, iv_layer;
    private long loadStart, loadEnd;
    /**
     * Read from preferences in setContentView; it stays true until the user taps the last splash
     * page, which writes false.
     */
    private boolean isFirst = true;

    private ArrayList<ImageView> mViews;
    private PagerAdapter mPagerAdapter;
    private ViewPager vp_splash;
    LinearLayout networkError;
    private TextView tv_reload;
    /**
     * Set only by startError; onKeyDown uses it to let keys through once the error panel is
     * showing.
     */
    boolean isClose = false;

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is the layout-id overload from Activity, not the Bundle override being defined
        // here.
        setContentView(R.layout.activity_logo);

        networkError = (LinearLayout) findViewById(R.id.rl_network_error);
        vp_splash = (ViewPager) findViewById(R.id.vp_splash);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_layer = (ImageView) findViewById(R.id.iv_layer);
        tv_reload = (TextView) findViewById(R.id.tv_reload);

        isFirst = SharePresHelper.getSharedPreferences(getApplicationContext(), Constants.sIsFirstApp, true);
        if (!isFirst) {
            File file = new File(PathConstants.sLogoPath);
            // Prefer a previously saved logo file; fall back to the bundled launch image when none
            // exists.
            if (file.exists()) {
                bitmap = getLocalBitmap(PathConstants.sLogoPath);
                // The decode can return null on a missing or unreadable file, in which case the
                // view keeps its layout default.
                if (!CheckHelper.isNull(bitmap)) {
                    iv_logo.setImageBitmap(bitmap);
                }
            } else {
                ImgUtils.loadResource(R.drawable.ic_logo_launch, iv_logo);
            }

            iv_logo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.anim_logo));
            iv_layer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_logo_layer));
        } else {
            iv_logo.setBackgroundResource(R.drawable.ic_logo_launch);
            mViews = new ArrayList<ImageView>();
            // Builds the four splash pages up front, but they are only attached to the pager later
            // by initViewpager.
            for (int i = 0; i < 4; i++) {
                ImageView iv = new ImageView(ctx);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (i == 0) {
                    ImgUtils.loadResource(R.drawable.splash1, iv);
                } else if (i == 1) {
                    ImgUtils.loadResource(R.drawable.splash2, iv);
                } else if (i == 2) {
                    ImgUtils.loadResource(R.drawable.splash3, iv);
                } else if (i == 3) {
                    ImgUtils.loadResource(R.drawable.splash4, iv);
                    // Only the fourth page is clickable, so first-run mode lasts until the user
                    // reaches and taps it; tapping clears the first-run flag and opens the main
                    // tab.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharePresHelper.setEditor(getApplicationContext(), Constants.sIsFirstApp, false);
                            Intent intent = new Intent(ctx, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                mViews.add(iv);
            }
        }
    }

    @Override
    protected void initView() {
        // Turns off the analytics agent's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(LogHelper.isDebug);

        // Baseline for the load time that doUpdate measures and subtracts from sDuration.
        loadStart = System.currentTimeMillis();
        if (NetUtils.isNetworkConnected(getApplicationContext())) {
            ActionDomain mAction = RelConstants.getAction(Method.GET, RelConstants.LOGO_IMG);
            if (!CheckHelper.isNull(mAction)) {
                // The reply arrives asynchronously in handleHttpResult under HTTP_LOAD_LOGO.
                HttpService.doHttp(LogoImgDomain.class, mAction, this, HTTP_LOAD_LOGO);
            }
            registerXgpush();
            loadInitData();
        } else {
            // Offline path: no requests are made and the main tab opens after sDuration. Even on a
            // first run the splash pager is never shown, because only doUpdate calls
            // initViewpager, and isFirst stays true.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ctx, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, sDuration);
        }
    }

    @Override
    public void handleHttpResult(int bus, int what, Object obj) {
        // Only bus HTTP_OK is handled as a delivered result. Every other value goes to the shared
        // error check.
        if (bus == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_REGISTERXG:
                    HttpResultDomain domain = (HttpResultDomain) obj;
                    // A reply with api_status 1 shows the server's info text as a toast.
                    if (domain.api_status == 1) {
                        showToast(domain.info);
                    }
                    break;
                case HTTP_LOAD_LOGO:
                    LogoImgDomain result = (LogoImgDomain) obj;
                    if (result.api_status == 1) {
                        Constants.sNeedLeadCreate = result.data.check_magazine;
                        ImgInfo mImage = result.data.img_info;
                        logoUrl = mImage.src;
                        imageId = mImage.file_id;
                        // Downloads only when the server's file id differs from the stored
                        // "sp_logo" id and a URL is given; for example, a stored default of -1
                        // against id 12 triggers a download. The id is saved only in the
                        // download's onResponse, so a failed download leaves the old id and the
                        // comparison fires again on the next result.
                        if (imageId != SharePresHelper.getSharedPreferences(getApplicationContext(),
                                "sp_logo", -1) && !StringUtils.isEmpty(logoUrl)) {
                            downloadFile();
                        }
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(App._context, bus, obj);
        }
    }

    /**
     * Terminal failure screen: it enables the back key, hides the pager and logo, and shows the
     * error panel. Its reload button opens the main tab instead of repeating the requests.
     */
    private void startError() {
        isClose = true;
        vp_splash.setVisibility(View.GONE);
        networkError.setVisibility(View.VISIBLE);
        recyclerRes();
        tv_reload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ctx, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void setUI() {
        // Stored globally before any token request, because doReqToken serialises it into the
        // request body.
        Constants.sDeviceDomain = DeviceInfoTool.getDeviceInfo(ctx.getApplicationContext());
        // Reads mAccount.token, so mAccount must already have been set by intentData.
        if (TextUtils.isEmpty(mAccount.token)) {
            ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.MAIN_GET_TOKEN);
            if (!CheckHelper.isNull(actionDomain)) {
                portArray.put(sToken, 1);
                doReqToken(actionDomain);
            }
        } else {
            ActionDomain tempActionDomain = RelConstants.getAction(Method.GET, RelConstants.APP_UPDATE);
            if (tempActionDomain != null) {
                portArray.put(sUpdate, 1);
                doUpdate(tempActionDomain);
            }
        }
    }

    /**
     * Posts the device info JSON as DEVICE_INFO, sending an empty string when no device info is
     * set. A reply with api_status other than 1 goes straight to startError without retrying; only
     * transport failures reach onFail.
     */
    private void doReqToken(final ActionDomain mAction) {
        String body = "";
        DeviceInfoDomain deviceInfoDomain = Constants.sDeviceDomain;
        if (deviceInfoDomain != null) {
            body = GsonUtils.toJson(deviceInfoDomain);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("DEVICE_INFO", body);
        HttpService.doPost(HttpResultStringDomain.class, mAction.href, params, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                resultStartDomain = (HttpResultStringDomain) o;
                if (resultStartDomain.api_status == 1) {
                    // The new token is kept in three places: the global constant, preferences
                    // under sLoginToken, and the Account row with id Constants.sAccount.
                    mAccount = resultStartDomain.data;
                    String token = mAccount.token;
                    Constants.sToken = token;
                    SharePresHelper.setEditor(getApplicationContext(), Constants.sLoginToken, token);
                    // This local Account shadows the mAccount field, which already holds the
                    // server's AccountDomain.
                    Account mAccount = new Account();
                    mAccount.setId(Constants.sAccount);
                    mAccount.setToken(token);
                    try {
                        // A database error is only printed; the token still lives in Constants and
                        // preferences for this run.
                        OrmModelFactory.getModelDao(Account.class).saveOrUpdate(mAccount);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    ActionDomain tempActionDomain = RelConstants.getAction(Method.GET, RelConstants.APP_UPDATE);
                    if (tempActionDomain != null) {
                        // The update check starts only after the token is stored, with its own
                        // counter reset to 1.
                        portArray.put(sUpdate, 1);
                        doUpdate(tempActionDomain);
                    }
                } else {
                    startError();
                }
            }

            @Override
            public void onFail(String err) {
                // Trace: the count starts at 1, and failures move it to 2, 3, then 4, each
                // followed by a retry; the fifth failure sees 4 > 3 and shows the error screen.
                // That makes four requests in total.
                Integer reqCount = portArray.get(sToken);
                if (reqCount <= sReqCount) {
                    reqCount++;
                    portArray.put(sToken, reqCount);
                    doReqToken(mAction);
                } else {
                    startError();
                }
            }
        });
    }

    private void doUpdate(final ActionDomain action) {
        HttpService.doGet(LogoUpdateDomain.class, action.href, null, new HttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Any successful delivery continues to navigation, even with api_status other than
                // 1; sUpdateApp is set only for status 1 with non-null data.
                mUpdateDomain = (LogoUpdateDomain) result;
                if (mUpdateDomain.api_status == 1 && mUpdateDomain.data != null) {
                    Constants.sUpdateApp = mUpdateDomain.data.android;
                }

                loadEnd = System.currentTimeMillis();
                long time = loadEnd - loadStart;
                if (!isFirst) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "launchloadtime");
                    // Load time is reported as an event value only on non-first launches,
                    // truncated to int.
                    setonEventValue(R.string.launch_time, params, (int) time);
                    // Example: loading took 1000 ms, so the main tab opens after a further 1600
                    // ms. At 3000 ms it opens at once. Exactly 2600 ms takes the posted branch
                    // with zero delay.
                    if (time > sDuration) {
                        Intent intent = new Intent(ctx, MainTabActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ctx, MainTabActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, sDuration - time);
                    }
                } else {
                    // First run: the pager appears after the same minimum wait instead of
                    // navigating; leaving then depends on tapping the last splash page.
                    if (time <= sDuration) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initViewpager();
                            }
                        }, sDuration - time);
                    } else {
                        initViewpager();
                    }
                }
            }

            @Override
            public void onFail(String err) {
                // Same retry rule as the token request: four update requests at most before
                // startError.
                Integer reqCount = portArray.get(sUpdate);
                if (reqCount <= sReqCount) {
                    reqCount++;
                    portArray.put(sUpdate, reqCount);
                    doUpdate(action);
                } else {
                    startError();
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        // setUI only starts asynchronous requests, so this timestamp is written before any of them
        // complete.
        setUI();
        SharePresHelper.setEditor(getApplicationContext(), "sp_last_init", System.currentTimeMillis());
    }

    /**
     * Loads the stored Account row; when no row exists, an empty token is used so that setUI
     * requests a new one. It returns true in every case.
     */
    @Override
    protected boolean intentData() {
        try {
            Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById(Constants.sAccount);
            if (!CheckHelper.isNull(mAccount)) {
                String mToken = mAccount.getToken();
                Constants.sToken = mToken;
                this.mAccount = new AccountDomain(mToken);
            } else {
                this.mAccount = new AccountDomain("");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (this.mAccount != null) {
            if (!this.mAccount.token.isEmpty()) {
                Constants.sToken = this.mAccount.token;
            }
        }
        return true;
    }

    /**
     * Returns null if the file cannot be opened or decoded; the stream is closed in finally, and
     * close errors are ignored.
     */
    private Bitmap getLocalBitmap(String localUrl) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(localUrl);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (!CheckHelper.isNull(fis)) {
                    fis.close();
                }
            } catch (IOException e) {

            }
        }
        return bitmap;
    }

    /**
     * Request codes that handleHttpResult switches on to tell the push-registration and logo-info
     * replies apart.
     */
    public final static int HANDLER_HTTP_REGISTERXG = 37;
    public final static int HTTP_LOAD_LOGO = 38;

    /**
     * Both are set from the HTTP_LOAD_LOGO reply and read by downloadFile and its callback.
     */
    private int imageId;
    private String logoUrl;

    private void downloadFile() {
        // Saves the image as logo.jpg under the main cache path; progress is ignored and errors
        // are only logged.
        HttpService.downloadFile(logoUrl, new FileCallBack(PathConstants.cacheMainPath, "logo.jpg") {
            @Override
            public void inProgress(float v, long l) {

            }

            @Override
            public void onError(Call call, Exception e) {
                LogHelper.e("onError :" + e.getMessage());
            }

            @Override
            public void onResponse(File file) {
                SharePresHelper.setEditor(getApplicationContext(), "sp_logo", imageId);
            }
        });
    }

    /**
     * The adapter pages over mViews and reports 0 pages if the list is null. isViewFromObject
     * compares by identity because instantiateItem returns the ImageView itself as the page key.
     * The logo is hidden before the pager is shown.
     */
    private void initViewpager() {
        mPagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return CheckHelper.isNull(mViews) ? 0 : mViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }
        };
        vp_splash.setAdapter(mPagerAdapter);
        vp_splash.setCurrentItem(0);
        recyclerRes();
        vp_splash.setVisibility(View.VISIBLE);
    }

    private void registerXgpush() {
        // Push registration happens only while the notification preference is on, which defaults
        // to true.
        if (SharePresHelper.getSharedPreferences(getApplicationContext(), Constants.sIsSendNotification, true)) {
            if (Constants.sLogin) {
                final UserDomain userDomain = UserDao.getUserDao().getCurrUser();
                // Logged-in users register under the user id with "00000" prefixed, so id 42
                // becomes "0000042". On success, the push token and the bare id are sent to the
                // server.
                final String id = "00000" + userDomain.id;
                XGPushManager.registerPush(getApplicationContext(), id, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        registerXgToServer(o.toString(), userDomain.id);
                    }

                    @Override
                    public void onFail(Object o, int i, String s) {
                        // TODO: 信鸽注册失败
                    }
                });
            } else {
                // Anonymous registration sends an empty user id to the server.
                XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object o, int i) {
                        registerXgToServer(o.toString(), "");
                    }

                    @Override
                    public void onFail(Object o, int i, String s) {
                        showToast(s);
                    }
                });
            }
        }

    }

    /**
     * The server reply returns through handleHttpResult under HANDLER_HTTP_REGISTERXG; nothing is
     * sent if the action isn't configured.
     */
    private void registerXgToServer(String token, String id) {
        ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.sRegisterPushDeviceXG);
        if (actionDomain != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("device_token", token);
            params.put("user_id", id);
            HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_REGISTERXG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While loading, every key including back is swallowed; default handling resumes only
        // after startError.
        if (isClose) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Stops both logo animations and hides the views, used when the pager or error panel takes
     * over the screen.
     */
    private void recyclerRes() {
        iv_logo.clearAnimation();
        iv_layer.clearAnimation();
        iv_logo.setVisibility(View.INVISIBLE);
        iv_layer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Paired with toggleOverridePendingTransition returning false, so no custom transition mode is
     * supplied.
     */
    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Frees image memory: it recycles the decoded local logo, the bitmaps held by both logo views,
     * and each splash page, then drops the page list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        iv_logo.clearAnimation();
        iv_layer.clearAnimation();
        if (!CheckHelper.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        RecyclerImageUtils.recycleImageViewBitMap(iv_logo);
        RecyclerImageUtils.recycleImageViewBitMap(iv_layer);

        if (!ListUtils.isEmpty(mViews)) {
            for (int i = 0; i < mViews.size(); i++) {
                ImageView bean = mViews.get(i);
                RecyclerImageUtils.recycleImageViewBitMap(bean);
            }
            mViews.clear();
            mViews = null;
        }
    }

}
