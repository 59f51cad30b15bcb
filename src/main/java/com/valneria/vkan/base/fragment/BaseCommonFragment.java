/*
 * Base fragment that keeps one inflated root view across view re-creation, fetches data lazily
 * once the view exists and the page is visible, and gives presenters a progress dialog, toasts,
 * no-network and empty-data overlays and a container for RxJava subscriptions. mPresenter is not
 * set here; when non-null it gets onResume and onDestroy forwarded. Subscriptions are disposed in
 * onDestroyView, while the presenter, ButterKnife bindings and dialog are released in onDestroy,
 * because the root view and its bindings outlive each individual view.
 */
package com.valneria.vkan.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valneria.vkan.R;
import com.valneria.vkan.base.present.BasePresenter;
import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.ToastUtils;
import com.valneria.vkan.ui.view.ProgressDialog;
import com.valneria.vkan.ui.widgets.gsyvideoplayer.utils.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseCommonFragment<T extends BasePresenter> extends Fragment implements BaseView, View.OnClickListener {

    /**
     * 视图是否已经初初始化
     */
    protected boolean isViewPrepared;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    protected boolean hasFetchData;

    public View mMainView;
    protected Activity mActivity;

    protected LayoutInflater mInflater;
    protected ProgressDialog mProcessDialog;
    protected T mPresenter;
    private Unbinder bind;
    private View noNetView;
    private View noDataView;
    private CompositeDisposable disposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // The first call inflates, binds and runs initData and initEvent once per fragment
        // instance. Later calls reuse the same root view, which must first be detached from its
        // old parent, since a view can have only one parent and adding it again would throw.
        if (mMainView == null) {
            mInflater = inflater;
            // Inflated without a parent, so the layout root's own layout_ attributes are not
            // applied here.
            mMainView = mInflater.inflate(getLayoutId(), null);
            bind = ButterKnife.bind(this, mMainView);
            initData();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) mMainView.getParent();
            if (parent != null) {
                parent.removeView(mMainView);
            }
        }

        return mMainView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    /**
     * onViewCreated and setUserVisibleHint can each be the last to arrive, so both call here. The
     * flag is set before fetching and is reset in onDestroyView, where pending requests are
     * disposed, so data is fetched once per created view.
     */
    protected void lazyFetchDataIfPrepared() {
        // 用户可见fragment && 没有加载过数据 && 视图已经准备完毕
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            lazyFetchData();
        }
    }

    /**
     * 懒加载，子类重写以请求数据
     */
    protected void lazyFetchData() {
    }

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();

        if (mPresenter != null) {
            mPresenter.onResume();
        }

    }

    @Override
    public void showDialog() {
        // Created lazily on the first call with the host activity and then reused; a dialog
        // already showing is not shown again.
        if (mProcessDialog != null) {
            if (!mProcessDialog.isShowing()) {
                mProcessDialog.show();
            }
        } else {
            mProcessDialog = new ProgressDialog(mActivity);
            mProcessDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showDebugToast(String msg) {
    }

    @Override
    public void addDisposable(Disposable d) {
        // 视图重建后重新创建容器
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        disposable.add(d);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // clear disposes the current subscriptions; dispose then makes the container itself
            // unusable before it is dropped.
            disposable.clear();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
        isViewPrepared = false;
        hasFetchData = false;
    }

    @Override
    public void showErrorView() {
        // Posted to the UI thread, or run at once when already on it, so presenters may call this
        // from a background callback. The root view must be a ViewGroup for the cast to succeed;
        // the overlay fills it, is built once and afterwards only made visible again, and its
        // clicks go to onClick.
        mActivity.runOnUiThread(() -> {
            if (noNetView == null) {
                ViewGroup parent = (ViewGroup) mMainView;
                if (parent != null) {
                    noNetView = LayoutInflater.from(mActivity).inflate(R.layout.item_no_net, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    noNetView.setLayoutParams(params);
                    noNetView.setBackgroundResource(R.color._00000000);
                    noNetView.setVisibility(View.VISIBLE);
                    noNetView.setOnClickListener(this);
                    parent.addView(noNetView);
                }
            } else {
                noNetView.setVisibility(View.VISIBLE);
            }
        });

    }


    public void noDataView() {
        // Same pattern as showErrorView but without a click handler; hideNoDataView is the only
        // place this class hides it again.
        mActivity.runOnUiThread(() -> {
            if (noDataView == null) {
                ViewGroup parent = (ViewGroup) mMainView;
                if (parent != null) {
                    noDataView = LayoutInflater.from(mActivity).inflate(R.layout.list_empty, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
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
        // Only the no-network overlay is handled: with a connection it hides and calls reLoadData,
        // which does nothing unless a subclass overrides it; without one it stays visible.
        if (v == noNetView) {
            if (NetworkUtils.isAvailable(mActivity)) {
                noNetView.setVisibility(View.GONE);
                reLoadData();
            } else {
                noNetView.setVisibility(View.VISIBLE);
            }
        }
    }


    protected void reLoadData() {

    }


    @Override
    public void onDestroy() {
        // Releases the presenter's view reference, the ButterKnife bindings, the progress dialog
        // and both overlays; any exception is swallowed so super.onDestroy still runs.
        try {
            if (mActivity != null) {
                LogHelper.e("宿主activity还没被销毁");
            } else {
                LogHelper.e("宿主activity已经被销毁");
            }

            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            if (bind != null) {
                bind.unbind();
            }

            if (mProcessDialog != null) {
                mProcessDialog.dismiss();
                mProcessDialog = null;
            }
            noNetView = null;
            noDataView = null;

        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
