/*
 * Base activity that wraps each subclass's content view in a shared layout with an optional title
 * bar and a no-network stub. It also gives presenters, a progress dialog, Rx subscriptions,
 * swipe-back and analytics one common lifecycle. onCreate gets the subclass view from createView,
 * binds it, places it in fl_content and sets the content view, and only then calls initView. Hooks
 * such as isShowTitle, isFullScream and closeSwipeBack are read during onCreate, so overrides must
 * not depend on state set later. onDestroy releases the binding, dialog, presenter and disposables
 * in turn.
 */
package com.valneria.vkan.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.valneria.vkan.ActivityManager;
import com.valneria.vkan.R;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.base.swipeback.SwipeBackActivityHelper;
import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * activity基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView, View.OnClickListener {
    /**
     * Set to this at the very start of onCreate; setBaseTitleInfo reads resources through it.
     */
    public Activity mActivity;
    /**
     * Stays null when closeSwipeBack returns true; findViewById and onPostCreate check for that.
     */
    private SwipeBackActivityHelper mHelper;
    /**
     * Created before initView runs and set to null in onDestroy, which is why showDialog checks
     * it.
     */
    protected ProgressDialog mProcessDialog;
    //无网布局
    ViewStub vNoNet;
    private Unbinder bind;
    /**
     * presenter接口
     */
    public T mPresenter;
    /**
     * Holds subscriptions added through addDisposable. It becomes null in onDestroy, so
     * addDisposable must not be called after that.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Must return a non-null view. It is bound with ButterKnife and added into fl_content of the
     * base layout.
     */
    public abstract View createView(Bundle savedInstanceState, LayoutInflater inflater);

    /**
     * Called after setContentView and after the progress dialog exists, but before the swipe-back
     * helper is set up.
     */
    public abstract void initView();

    /**
     * 公用的title
     */
    protected FrameLayout flContent;
    /**
     * Non-null only when isShowTitle returned true during onCreate.
     */
    private RelativeLayout rlTitle;
    /**
     * These three views are looked up only by setBaseTitleInfo and stay null until it runs with a
     * title bar present.
     */
    protected ImageView ivBack;
    protected TextView tvTitleInfo;
    protected TextView tvRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.mActivity = this;
        // setStatusBarColor exists only from API 21, hence the version check.
        if (isSetStatusBarColor() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.rec_gray_dc));
        }
        // Hides the status bar with FLAG_FULLSCREEN, then applies the same layout flags as the
        // isFullScream path.
        if (isFullScreamNoStatusBar()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setFullScream();
        }
        if (isFullScream()) {
            setFullScream();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        //创建view
        View rootView = createView(savedInstanceState, inflater);
        //必须要设置一个view
        if (rootView == null) {
            throw new IllegalArgumentException("must init view");
        }
        // Binding runs against rootView alone, so bound fields must live in the subclass layout,
        // not in the title or base layout.
        bind = ButterKnife.bind(this, rootView);
        View baseView = View.inflate(this, R.layout.activity_fragment_base_layout, null);
        //初始化无网
        vNoNet = (ViewStub) baseView.findViewById(R.id.v_no_net);
        //判断是否展示title
        if (isShowTitle()) {
            ViewStub vTitle = (ViewStub) baseView.findViewById(R.id.v_title);
            // The title stub is inflated only when wanted; otherwise rlTitle stays null and
            // setBaseTitleInfo does nothing.
            rlTitle = (RelativeLayout) vTitle.inflate();
        }
        flContent = (FrameLayout) baseView.findViewById(R.id.fl_content);
        flContent.addView(rootView);
        // Window flags and the view tree are prepared before super.onCreate, and setContentView
        // follows it.
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        mProcessDialog = new ProgressDialog(this);
        initView();
        if (!closeSwipeBack()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
        // Registers with the app-wide activity list; onDestroy removes it only when the activity
        // is finishing.
        ActivityManager.getActivityManager().addActivity(this);
    }

    //判断是否显示title
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public void showToast(String msg) {
        ToastSingle.showToast(msg);
    }

    @Override
    public void showDebugToast(String msg) {

    }

    /**
     * 展示无网布局
     */
    @Override
    public void showErrorView() {
        // The first call inflates the stub; later calls only make the inflated view visible.
        vNoNet.setVisibility(View.VISIBLE);
    }

    /**
     * Final, so subclasses cannot change it. The null check covers calls made after onDestroy
     * cleared the dialog.
     */
    @Override
    public final void showDialog() {
        if (mProcessDialog != null) {
            mProcessDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    /**
     * Falls back to the swipe-back helper's lookup when the normal search finds nothing and the
     * helper exists.
     */
    @Override
    public <V extends View> V findViewById(int id) {
        V v = super.findViewById(id);
        if (v == null && mHelper != null) {
            v = (V) mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper != null) {
            mHelper.onPostCreate();
        }
    }

    @Override
    protected void onResume() {
        // Analytics is initialised on every resume. The presenter is notified before
        // super.onResume.
        ZhugeSDK.getInstance().init(getApplicationContext());
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        super.onResume();
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pauses image loads tied to this activity; onResume resumes them.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy that is not a finish leaves the activity list untouched.
        if (isFinishing()) {
            ActivityManager.getActivityManager().finishActivity(this);
        }
        if (bind != null) {
            bind.unbind();
        }
        mProcessDialog = null;
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (disposable != null) {
            // Clears the tracked subscriptions, disposes the container, then drops it so later
            // adds cannot reach it.
            disposable.clear();
            if (!disposable.isDisposed()) disposable.dispose();
            disposable = null;
        }
        // Releases the share API's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void addDisposable(Disposable d) {
        disposable.add(d);
    }

    //标题栏，不展示title时为null
    @Nullable
    public RelativeLayout getTitleView() {
        return rlTitle;
    }

    /**
     * Shorthand with empty right text and no right-button listener.
     */
    public void setBaseTitleInfo(String title, View.OnClickListener linstener) {
        setBaseTitleInfo(title, "", linstener);
    }

    public void setBaseTitleInfo(String title, String rightTitle, View.OnClickListener onBackListener) {
        setBaseTitleInfo(title, rightTitle, onBackListener, null);
    }

    /**
     * 设置title
     */
    public void setBaseTitleInfo(String title, String rightTitle, View.OnClickListener onBackListener, View.OnClickListener onRightListener) {
        RelativeLayout titleView = getTitleView();
        if (titleView != null) {
            //返回键
            ivBack = ButterKnife.findById(titleView, R.id.iv_back);
            //标题
            tvTitleInfo = ButterKnife.findById(titleView, R.id.tv_title_info);
            //右边按键
            tvRight = ButterKnife.findById(titleView, R.id.tv_right);
            //点击事件
            ivBack.setOnClickListener(onBackListener);
            // A null onRightListener leaves the right button without a click handler.
            tvRight.setOnClickListener(onRightListener);
            tvTitleInfo.setText(title);
            tvRight.setText(rightTitle);
            // When true, adds 44dp of padding on both sides of the title text.
            if (isTitlePosition()) {
                //当居中的时候 通过这个开关修改间距
                tvTitleInfo.setPadding((int) mActivity.getResources().getDimension(R.dimen.space_dp_44), 0, (int) mActivity.getResources().getDimension(R.dimen.space_dp_44), 0);
            }
        }
    }

    //是否居中
    public boolean isTitlePosition() {
        return false;
    }

    /**
     * 获取状态栏高度
     */
    @Deprecated
    protected int getStatusBarHeight() {
        // Takes the height from the top edge of the window's visible display frame.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        return statusBarHeight;
    }

    /**
     * Does nothing below API 21. Otherwise it lays content out behind the status bar and lets the
     * window draw the bar's background.
     */
    private void setFullScream() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isFullScream()) {
                //如果是全屏 就把状态栏改成半透明黑色
                window.setStatusBarColor(getResources().getColor(R.color.alpha_20_black));
            }
        }
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBar() {
        // Returns 0 below API 21.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = UIUtils.getStatusBarHeight();
        }
        return statusBarHeight;
    }

    /**
     * 点击事件监听（返回键）
     */
    @Override
    public void onClick(View v) {
        // Only iv_back is handled, so passing this as the back listener to setBaseTitleInfo
        // finishes the activity. Other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    public boolean isFullScream() {
        return false;
    }

    public boolean isSetStatusBarColor() {
        return true;
    }

    /**
     * 全屏不留状态栏 没有title的
     */
    public boolean isFullScreamNoStatusBar() {
        return false;
    }

    /**
     * 是否关闭侧滑返回
     */
    public boolean closeSwipeBack() {
        // Returning true skips creation of the swipe-back helper.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share API so share and third-party login callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
