/*
 * Base for the app's fragment activities, giving them a fixed start-up sequence, shared loading UI
 * and analytics. onCreate registers the screen with GoGoActivityManager and fills ct, context,
 * inflater and commDBDAO. It then calls initView and injects the @ViewInject fields, and it calls
 * initUI only if intentData returns true. The default hooks route to a second set of names:
 * initView to init, intentData to shouldLoadData, and initUI to loadData. Loading is shown either
 * in an in-layout progress area or in a LoadingDialog, and Umeng analytics is told of resume,
 * pause and custom events.
 */
package com.valneria.vkan.ui.acitivty.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoActivityManager;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDBDAO;
import com.valneria.vkan.ui.widgets.LoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragmentActivity extends FragmentActivity implements IDataCallBack {
    protected static final String TAG = BaseFragmentActivity.class.getSimpleName();
    @ViewInject(R.id.iv_progress)
    protected ProgressBar iv_progress;
    @ViewInject(R.id.progressBar_View)
    protected View progressBar_View;
    @ViewInject(R.id.tv_message)
    protected TextView tv_message;
    protected LoadingDialog mProgressDialog;
    public Context ct;
    // The later screens' names: context is ct; inflater is this screen's LayoutInflater.
    public Context context;
    protected LayoutInflater inflater;
    protected BitmapUtils finalBitmap;
    protected CommDBDAO commDBDAO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the saved support-library fragment state stops fragments from being
            // restored from the bundle, so each screen builds its own again.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        GoGoActivityManager.getActivityManager().addActivity(this);
        ct = this;
        context = this;
        inflater = LayoutInflater.from(this);
        commDBDAO = CommDBDAO.getInstance(this);
        // initView must set the layout before ViewUtils.inject runs, or the injected view fields
        // find nothing.
        initView(savedInstanceState);
        ViewUtils.inject(this);
        if (intentData()) {
            initUI();
        }
    }

    protected void initView(Bundle savedInstanceState) {
        init(savedInstanceState);
    }

    protected boolean intentData() {
        return shouldLoadData();
    }

    protected void initUI() {
        loadData();
    }

    /**
     * The later screens' steps: init sets the layout, shouldLoadData reads the intent (false skips
     * loading), loadData starts loading, reload loads again after a failure.
     */
    protected void init(Bundle savedInstanceState) {
    }

    protected boolean shouldLoadData() {
        return true;
    }

    protected void loadData() {
    }

    protected void reload() {
        loadData();
    }

    /**
     * true shows the spinner with "加载中..."; false shows "轻触重新加载", and a tap shows loading
     * again and calls reload.
     */
    protected void showRetry(boolean loading) {
        // The views are looked up lazily in case injection left them null. A layout without
        // progressBar_View makes this method do nothing.
        if (progressBar_View == null) {
            progressBar_View = findViewById(R.id.progressBar_View);
            iv_progress = (ProgressBar) findViewById(R.id.iv_progress);
            tv_message = (TextView) findViewById(R.id.tv_message);
        }
        if (progressBar_View == null) {
            return;
        }
        progressBar_View.setVisibility(View.VISIBLE);
        if (iv_progress != null) {
            iv_progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (tv_message != null) {
            tv_message.setText(loading ? "加载中..." : "轻触重新加载");
        }
        progressBar_View.setOnClickListener(loading ? null : new RetryClickListener(this, true));
    }

    protected void hideProgress() {
        setProgerssDismiss();
    }

    public void hideDialog() {
        DismissDialog();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when nothing holds focus. The empty catch keeps that, or
            // any other failure, from stopping onPause before analytics and super run.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }

    protected void setLoadProgerss(boolean load) {
        // Uses the text "轻触重新加载" with tap-to-reload turned on.
        setLoadProgerss(load, "轻触重新加载", true);
    }

    protected void setLoadProgerss(boolean load, String text) {
        setLoadProgerss(load, text, true);
    }

    /**
     * Unlike showRetry, this has no null guard: the layout must hold progressBar_View, iv_progress
     * and tv_message, or it throws NullPointerException. When load is true, it shows the spinner
     * and removes any tap handler. When load is false, it hides the spinner, shows the given text
     * ("加载失败" when that text is null or empty) and sets a tap handler.
     */
    protected void setLoadProgerss(boolean load, String text, final boolean reload) {
        if (progressBar_View == null) {
            progressBar_View = findViewById(R.id.progressBar_View);
            iv_progress = (ProgressBar) findViewById(R.id.iv_progress);
            tv_message = (TextView) findViewById(R.id.tv_message);
        }
        progressBar_View.setVisibility(View.VISIBLE);
        iv_progress.setVisibility(View.VISIBLE);
        if (load) {
            tv_message.setText("加载中...");
            progressBar_View.setOnClickListener(null);
        } else {
            iv_progress.setVisibility(View.GONE);
            tv_message.setText(text == null || text.length() == 0 ? "加载失败" : text);
            progressBar_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With reload false, the tap handler is still set but does nothing. A tap
                    // calls loadInitData, not reload.
                    if (reload) {
                        setLoadProgerss(true);
                        loadInitData();
                    }
                }
            });
        }
    }



    protected void setProgerssDismiss() {
        // Only hides the area, and does nothing when the view was never found.
        if (progressBar_View != null) {
            progressBar_View.setVisibility(View.GONE);
        }
    }

    protected void loadInitData() {
    }

    protected void setUI() {
    }

    public void showDialog() {
        showDialog(null, true);
    }

    protected void showDialog(boolean cancelable) {
        showDialog(null, cancelable);
    }

    protected void showDialog(String content) {
        showDialog(content, true);
    }

    /**
     * The dialog is created once and then reused. cancel only sets whether a touch outside closes
     * it. The window background is made fully transparent each time the dialog is newly shown.
     */
    protected void showDialog(String content, boolean cancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(ct);
        }
        if (!TextUtils.isEmpty(content)) {
            mProgressDialog.setMessage(content);
        } else {
            mProgressDialog.setMessage("请稍后..");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        mProgressDialog.setCanceledOnTouchOutside(cancel);
    }

    protected void DismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showTost(String content) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(content)) {
            ToastSingle.showToast(ct, content);
        }
    }

    public void setUmengEvent(int res_event_id, HashMap map) {
        // The event name is read from a string resource. A null map sends the event without
        // attributes.
        String event_str = getResources().getString(res_event_id);
        if (map == null) {
            MobclickAgent.onEvent(ct, event_str);
        } else {
            MobclickAgent.onEvent(ct, event_str, map);
        }
    }

    public void setonEventValue(int id, Map<String, String> map, int duration) {
        String event_str = getResources().getString(id);
        // duration is sent as the event's numeric value, along with the map.
        MobclickAgent.onEventValue(ct, event_str, map, duration);
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from the manager only when it is really finishing, not when it
        // is re-created for a configuration change. A showing dialog is cancelled and dropped so
        // that none outlives this activity.
        if (isFinishing()) {
            GoGoActivityManager.getActivityManager().finishActivity(this);
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            mProgressDialog = null;
        }
        super.onDestroy();
    }

}
