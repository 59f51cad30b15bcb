package com.valneria.vkan.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.IDataCallBack;

import com.valneria.vkan.common.uitls.ToastSingle;

import java.util.HashMap;

/**
 * Base of the tab fragments that build their own view: createView() gives the view,
 * initUI() runs once the activity exists; the fragment calls loadInitData() and setUI() itself.
 * onFragmentResume() runs whenever the fragment is both resumed and the page shown
 * (ViewPager tabs report the shown page through setUserVisibleHint).
 */
public abstract class BaseFragment extends Fragment implements IDataCallBack {

    protected Activity acty;
    /** The older screens' name for acty. */
    protected Activity ctx;
    private ProgressDialog mProgressDialog;
    /** The older screens' root view (what createView returned) and load view (progressBar_View). */
    protected View viewRoot;
    protected View progressBar;
    protected ProgressBar iv_progress;
    protected TextView tv_message;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            acty = (Activity) context;
            ctx = acty;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressBar = null;
        iv_progress = null;
        tv_message = null;
        viewRoot = createView(inflater);
        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    protected View createView(LayoutInflater inflater) {
        return initView(inflater);
    }

    /** The older screens' name for createView. */
    protected View initView(LayoutInflater inflater) {
        return null;
    }

    /**
     * HttpService results of the doHttp calls made with this fragment as the IDataCallBack.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object result) {
    }

    /**
     * The older screens' load state: progressBar_View shows "加载中..." (true) or a failure that
     * calls loadInitData on a tap (false); a layout without that view gets the wait dialog instead.
     */
    protected void setLoadProgress(boolean load) {
        if (progressBar == null && viewRoot != null) {
            progressBar = viewRoot.findViewById(R.id.progressBar_View);
        }
        if (progressBar == null) {
            if (load) {
                showDialog();
            } else {
                dismissDialog();
            }
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (iv_progress == null) {
            iv_progress = (ProgressBar) progressBar.findViewById(R.id.iv_progress);
            tv_message = (TextView) progressBar.findViewById(R.id.tv_message);
        }
        if (iv_progress != null) {
            iv_progress.setVisibility(load ? View.VISIBLE : View.GONE);
        }
        if (tv_message != null) {
            tv_message.setText(load ? "加载中..." : "轻触重新加载");
        }
        progressBar.setOnClickListener(load ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadProgress(true);
                loadInitData();
            }
        });
    }

    protected void setLoadProgerss(boolean load) {
        setLoadProgress(load);
    }

    protected void setProgressDismiss() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        dismissDialog();
    }

    protected void setProgerssDismiss() {
        setProgressDismiss();
    }

    protected abstract void initUI();

    protected abstract void loadInitData();

    protected abstract void setUI();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onFragmentResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onFragmentResume();
        }
        onFragmentVisible(isVisibleToUser);
    }

    /** Told each time the page is shown or hidden (older screens hook in here). */
    public void onFragmentVisible(boolean isVisibleToUser) {
    }

    protected void onFragmentResume() {
    }

    public void showToast(String msg) {
        ToastSingle.showToast(msg);
    }

    /** The older screens' name for showToast. */
    public void showTost(String msg) {
        showToast(msg);
    }

    /** res_event_id is a string resource holding the event name; a null map sends no attributes. */
    public void setUmengEvent(int res_event_id, HashMap map) {
        if (acty == null) {
            return;
        }
        String event = acty.getResources().getString(res_event_id);
        if (map == null) {
            MobclickAgent.onEvent(acty, event);
        } else {
            MobclickAgent.onEvent(acty, event, map);
        }
    }

    public void showDialog() {
        if (acty == null || acty.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(acty);
            mProgressDialog.setMessage("请稍后..");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    // The older screens' form: the progress dialog with its own message and cancelable flag.
    public void showDialog(String content, boolean cancelable) {
        if (acty == null || acty.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(acty);
        }
        mProgressDialog.setMessage(content);
        mProgressDialog.setCancelable(cancelable);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        mProgressDialog = null;
        super.onDestroy();
    }
}
