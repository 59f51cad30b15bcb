package com.valneria.vkan.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

import com.valneria.vkan.ActivityManager;
import com.valneria.vkan.R;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.umeng.analytics.MobclickAgent;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens that build their own layout. onCreate asks intentData() whether the
 * screen can open (it reads the intent and may finish), then runs setContentView(Bundle), binds the
 * screen's annotated views and runs
 * initView(). The screen itself calls loadInitData() and setUI() when it needs them.
 * HttpService results (IDataCallBack) arrive in handleHttpResult.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IDataCallBack {

    /**
     * Transition used when the screen opens and closes, if toggleOverridePendingTransition().
     */
    public enum TransitionMode {
        RIGHT, BOTTOM, SCALE, FADE
    }

    public Activity ctx;
    /** The older screens' name for ctx. */
    public Activity context;
    protected int mCurrentRetryCount;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            overrideTransition(getOverridePendingTransitionMode(), true);
        }
        super.onCreate(savedInstanceState);
        ctx = this;
        context = this;
        ActivityManager.getActivityManager().addActivity(this);
        if (intentData()) {
            setContentView(savedInstanceState);
            ButterKnife.bind(this);
            initView();
        }
    }

    /**
     * Reads the intent. false means the screen cannot open (it should finish itself).
     */
    protected abstract boolean intentData();

    /**
     * Sets the layout and finds the views.
     */
    protected abstract void setContentView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void loadInitData();

    protected void setUI() {
    }

    /**
     * HttpService results of the doHttp calls made with this screen as the IDataCallBack.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object result) {
    }

    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    private void overrideTransition(TransitionMode mode, boolean open) {
        if (mode == null) {
            return;
        }
        switch (mode) {
            case RIGHT:
                if (open) {
                    overridePendingTransition(R.anim.in_rightleft, R.anim.out_rightleft);
                } else {
                    overridePendingTransition(R.anim.in_leftright, R.anim.out_leftright);
                }
                break;
            case BOTTOM:
                if (open) {
                    overridePendingTransition(R.anim.bottom_in, 0);
                } else {
                    overridePendingTransition(0, R.anim.bottom_out);
                }
                break;
            case SCALE:
            case FADE:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    public void showToast(String msg) {
        ToastSingle.showToast(msg);
    }

    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("请稍后..");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /** The older screens' form: cancelable sets whether a touch outside closes the wait dialog. */
    public void showDialog(boolean cancelable) {
        showDialog();
        if (mProgressDialog != null) {
            mProgressDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /** The older screens' form with a message; an empty one keeps the default. */
    public void showDialog(String content) {
        showDialog(content, true);
    }

    public void showDialog(String content, boolean cancelable) {
        showDialog(cancelable);
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(TextUtils.isEmpty(content) ? "请稍后.." : content);
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** The older screens' name for showToast. */
    public void showTost(String content) {
        showToast(content);
    }

    /** res_event_id is a string resource holding the event name; a null map sends no attributes. */
    public void setUmengEvent(int res_event_id, HashMap map) {
        String event = getResources().getString(res_event_id);
        if (map == null) {
            MobclickAgent.onEvent(this, event);
        } else {
            MobclickAgent.onEvent(this, event, map);
        }
    }

    /** The older screens' counted event: id is a string resource holding the event name. */
    public void setonEventValue(int id, Map<String, String> map, int duration) {
        MobclickAgent.onEventValue(this, getResources().getString(id), map, duration);
    }

    /** Height of the screen in pixels. */
    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The older screens' load state: the layout's progressBar_View shows "加载中..." (true) or a
     * failure that reloads on a tap (false); a layout without that view gets the wait dialog instead.
     */
    protected void setLoadProgress(boolean load) {
        View progressView = findViewById(R.id.progressBar_View);
        if (progressView == null) {
            if (load) {
                showDialog();
            } else {
                dismissDialog();
            }
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        View bar = findViewById(R.id.iv_progress);
        TextView message = (TextView) findViewById(R.id.tv_message);
        if (bar != null) {
            bar.setVisibility(load ? View.VISIBLE : View.GONE);
        }
        if (message != null) {
            message.setText(load ? "加载中..." : "加载失败");
        }
        progressView.setOnClickListener(load ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadProgress(true);
                loadInitData();
            }
        });
    }

    protected void setProgressDismiss() {
        View progressView = findViewById(R.id.progressBar_View);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        dismissDialog();
    }

    protected void setProgerssDismiss() {
        setProgressDismiss();
    }

    private AppCompatDelegate mSupportDelegate;

    /** The older screens' support Toolbar as action bar, through an AppCompat delegate of this screen. */
    public void setSupportActionBar(Toolbar toolbar) {
        supportDelegate().setSupportActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return supportDelegate().getSupportActionBar();
    }

    private AppCompatDelegate supportDelegate() {
        if (mSupportDelegate == null) {
            mSupportDelegate = AppCompatDelegate.create(this, null);
        }
        return mSupportDelegate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overrideTransition(getOverridePendingTransitionMode(), false);
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        mProgressDialog = null;
        if (isFinishing()) {
            ActivityManager.getActivityManager().finishActivity(this);
        }
        super.onDestroy();
    }
}
