/*
 * Base activity that sets up the common screen lifecycle for subclasses. onCreate applies a
 * transition, inflates getLayoutId(), binds views, optionally attaches swipe-back, then calls
 * initData and registers the activity with ActivityManager. It implements the BaseView callbacks a
 * presenter uses: error and empty overlays posted to the UI thread, toasts and a progress dialog.
 * Analytics, image loading and the presenter follow the activity through resume and pause.
 * onDestroy releases the bindings, presenter, subscriptions and share API. Subclasses pick
 * behaviour by overriding the boolean hooks, the transition mode and reLoadData.
 */
package com.valneria.vkan.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.valneria.vkan.ActivityManager;
import com.valneria.vkan.R;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.base.swipeback.SwipeBackActivityHelper;
import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseCommonActivity<T extends
        BasePresenter> extends AppCompatActivity implements
        BaseView, View.OnClickListener {


    private View noDataView;//无数据
    private View noNetView;//异常
    protected ProgressDialog mProcessDialog;
    public Activity mActivity;
    private Unbinder bind;
    protected T mPresenter;
    private SwipeBackActivityHelper mHelper;
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mActivity = this;

        // The same mode is passed again in finish, so the opening and closing transitions are
        // chosen together.
        ViewUtils.setOverridePendingTransition(mActivity, getOverridePendingTransitionMode());
        super.onCreate(savedInstanceState);

        // Subclasses that return true get a see-through window, so only their own layout paints
        // the background.
        if (isStatusBarColor()) {
            mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mActivity.getWindow().getDecorView().setBackgroundDrawable(null);
        }

        setContentView(getLayoutId());
        // Binding needs the content view set just above. initData runs after binding and the
        // swipe-back setup, so subclasses can use bound views there.
        bind = ButterKnife.bind(mActivity);

        if (!closeSwipeBack()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }

        initData();
        ActivityManager.getActivityManager().addActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 异常界面
     */
    @Override
    public void showErrorView() {
        // Posted to the UI thread so presenters may call it from any thread.
        mActivity.runOnUiThread(() -> {
            if (noNetView == null) {
                // The overlay is built once at full size and added last to the content frame, so
                // it covers the layout. If the content parent is missing, nothing is shown and the
                // next call tries again.
                ViewGroup parent = getParent(mActivity);
                if (parent != null) {
                    noNetView = LayoutInflater.from(mActivity).inflate(R.layout.item_no_net, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    noNetView.setLayoutParams(params);
                    noNetView.setBackgroundResource(R.color._00000000);
                    noNetView.setVisibility(View.VISIBLE);
                    noNetView.setOnClickListener(this);
                    parent.addView(noNetView);
                }
            } else {
                noNetView.setVisibility(View.VISIBLE);
            }
            // The error and empty overlays are not shown together: showing the error hides the
            // empty view.
            hideNoDataView();
        });
    }

    public void noDataView() {
        mActivity.runOnUiThread(() -> {
            if (noDataView == null) {
                ViewGroup parent = getParent(mActivity);
                if (parent != null) {
                    noDataView = LayoutInflater.from(mActivity).inflate(R.layout.list_empty, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    noDataView.setLayoutParams(params);
                    noDataView.setBackgroundResource(R.color._00000000);
                    noDataView.setVisibility(View.VISIBLE);
                    parent.addView(noDataView);
                }
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideNoDataView() {
        mActivity.runOnUiThread(() -> {
            if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A tap on the error overlay retries only when the network is available; otherwise the
        // overlay stays up.
        if (v == noNetView) {
            if (NetworkUtils.isAvailable(mActivity)) {
                noNetView.setVisibility(View.GONE);
                reLoadData();
            } else {
                noNetView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected ViewGroup getParent(Activity context) {
        ViewGroup decorView = (ViewGroup) context.findViewById(android.R.id.content);
        return decorView;
    }

    /**
     * Hook for the retry tap; it does nothing unless a subclass overrides it.
     */
    protected void reLoadData() {

    }

    @Override
    public void showToast(String msg) {
        ToastSingle.showToast(msg);
    }

    @Override
    public void showDebugToast(String msg) {

    }

    //show_loadImage进度条
    @Override
    public final void showDialog() {
        // The dialog is created on first use and then reused; onDestroy drops it.
        if (mProcessDialog == null) {
            mProcessDialog = new ProgressDialog(mActivity);
        }
        mProcessDialog.show();
    }

    //dismiss进度条
    @Override
    public void dismissDialog() {
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // The analytics SDK is initialised on every resume, and the presenter is resumed before
        // the activity itself.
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
        // Image requests paused here are resumed in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing activity is removed from the manager, not one destroyed for a
        // configuration change.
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
        // Subscriptions are cleared and disposed and the container is dropped, so addDisposable
        // must not be called after onDestroy.
        if (disposable != null) {
            disposable.clear();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
        mHelper = null;
        UMShareAPI.get(this).release();
    }


    @Override
    public void addDisposable(Disposable d) {
        disposable.add(d);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public boolean isStatusBarColor() {
        return false;
    }

    /**
     * Return true to skip creating the swipe-back helper; findViewById and onPostCreate then skip
     * it too.
     */
    public boolean closeSwipeBack() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int id) {
        // Views not found in the activity are looked up in the swipe-back helper, if one exists.
        V v = super.findViewById(id);
        if (v == null && mHelper != null)
            return (V) mHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper != null) mHelper.onPostCreate();
    }

    @Override
    public void finish() {
        super.finish();
        ViewUtils.setToggleOverridePendingTransition(mActivity, getOverridePendingTransitionMode());
    }

    public int getOverridePendingTransitionMode() {
        // This default mode is handed to ViewUtils both on open and on finish; override it to
        // change both.
        return 1002;
    }


}
