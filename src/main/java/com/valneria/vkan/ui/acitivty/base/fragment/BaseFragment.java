/*
 * Base fragment that prepares a context, DB access and a bitmap loader in onCreate. onCreateView
 * builds the root through initView and injects the annotated views, and onActivityCreated then
 * runs initUI, which by default calls loadData. Two parallel sets of progress fields exist, both
 * pointing at the same root: viewRoot with the injected progressBar_View, iv_progress and
 * tv_message, used by setLoadProgerss and setProgerssDismiss; and rootView with progressView,
 * progressBar and messageView, used by showRetry and hideProgress. It also keeps one reusable
 * loading dialog and offers toast and Umeng event helpers.
 */
package com.valneria.vkan.ui.acitivty.base.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constants.AppStorage;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDBDAO;
import com.valneria.vkan.ui.widgets.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zalvolor.app.sdk.tool.BitmapHelp;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements IDataCallBack {
	protected LoadingDialog mProgressDialog;// dialog
	protected String TAG = BaseFragment.class.getName();
	@ViewInject(R.id.iv_progress)
	protected ProgressBar iv_progress;
	@ViewInject(R.id.progressBar_View)
	protected View progressBar_View;
	@ViewInject(R.id.tv_message)
	protected TextView tv_message;
	protected Context ct;
	protected View viewRoot;
	// The later screens' names: rootView is viewRoot, context is ct; progressView, progressBar and
	// messageView are the layout's progressBar_View, iv_progress and tv_message.
	protected View rootView;
	public Context context;
	protected LayoutInflater inflater;
	protected View progressView;
	protected ProgressBar progressBar;
	protected TextView messageView;
	protected BitmapUtils bitmapUtils;
	protected CommDBDAO commDBDAO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Falls back to the application context when no activity is attached, so that ct is set
		// before the DAO and the dialogs use it.
		if (getActivity() != null) {
			ct = getActivity();
		} else {
			ct = GoGoApp.getContext();
		}
		context = ct;
		commDBDAO = CommDBDAO.getInstance(ct);
		// Built from GoGoApp's context, as BaseView does.
		bitmapUtils = BitmapHelp.getBitmapUtils(GoGoApp.getContext(), AppStorage.xutilsCacheDir, R.drawable.iv_defalut_image);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Cleared on each view creation so that showRetry looks the views up again in the new root
		// instead of keeping views from a destroyed one.
		progressView = null;
		progressBar = null;
		messageView = null;
		// The default chain initView → createView returns rootView, which is null before any view
		// exists, so a subclass must override initView or createView to inflate a layout.
		viewRoot = initView(inflater);
		// Both names are set to the same view, so subclasses may use either.
		rootView = viewRoot;
		ViewUtils.inject(this, viewRoot);
		return viewRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs only after the activity is created, so the view tree from onCreateView already
		// exists when loading starts.
		initUI();
	}

	/**
	 * 初始化UI
	 */
	protected void initUI() {
		loadData();
	}

	/**
	 * xml与界面对应
	 */
	protected View initView(LayoutInflater inflater) {
		return createView(inflater);
	}

	/**
	 * 获取数据
	 */
	protected void loadInitData() {
	}

	/**
	 * 用数据设置内容到界面
	 */
	protected void setUI() {
	}

	/**
	 * The later screens' layout step: builds and returns rootView.
	 */
	protected View createView(LayoutInflater inflater) {
		return rootView;
	}

	/**
	 * The later screens' first step after the view exists: finds views and starts loading.
	 */
	protected void loadData() {
	}

	/**
	 * Loads again after a failure (a tap on the retry view).
	 */
	protected void reload() {
		loadData();
	}

	/**
	 * Told when the page is shown or hidden in its pager.
	 */
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The framework may call setUserVisibleHint before the view exists, so the callback fires
		// only once rootView has been set.
		if (rootView != null) {
			onVisibilityChanged(isVisibleToUser);
		}
	}

	/**
	 * true shows the spinner with "加载中..."; false shows "轻触重新加载", and a tap calls reload.
	 */
	protected void showRetry(boolean loading) {
		// Looked up lazily and cached until the next onCreateView clears the fields.
		if (progressView == null && rootView != null) {
			progressView = rootView.findViewById(R.id.progressBar_View);
			progressBar = (ProgressBar) rootView.findViewById(R.id.iv_progress);
			messageView = (TextView) rootView.findViewById(R.id.tv_message);
		}
		// A layout without R.id.progressBar_View turns the call into a no-op.
		if (progressView == null) {
			return;
		}
		progressView.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		if (messageView != null) {
			messageView.setText(loading ? "\u52a0\u8f7d\u4e2d..." : "\u8f7b\u89e6\u91cd\u65b0\u52a0\u8f7d");
		}
		// Only the retry state gets a click listener; the loading state clears it, so taps during
		// loading do nothing.
		progressView.setOnClickListener(loading ? null : new FragmentRetryClickListener(this));
	}

	/**
	 * Hides only the view found by showRetry; setProgerssDismiss handles the injected
	 * progressBar_View.
	 */
	protected void hideProgress() {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	// 以下是dialog操作
	protected void showDialog() {
		showDialog(null, true);
	}

	protected void showDialog(boolean isCanCanale) {
		showDialog(null, isCanCanale);
	}

	/**
	 * 显示dialog
	 * 
	 * @param content
	 *            显示内容
	 */
	protected void showDialog(String content) {
		showDialog(content, true);
	}

	protected void showDialog(String content, boolean isCanCanale) {
		// Created once with ct and then reused, so later calls only change its message and cancel
		// flag.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(ct);
		}
		if (!TextUtils.isEmpty(content)) {
			mProgressDialog.setMessage(content);
		} else {
			// Null or empty content falls back to a default message.
			mProgressDialog.setMessage("\u8bf7\u7a0d\u540e..");
		}
		// show and the transparent background are applied only when the dialog is not already
		// visible, so repeated calls do not re-show it.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
			mProgressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(0));
		}
		// Applied on every call, so the cancel-on-outside flag changes even for a dialog that is
		// already showing.
		mProgressDialog.setCanceledOnTouchOutside(isCanCanale);

	}

	/**
	 * 取消dialog
	 */
	protected void dismissDialog() {
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	protected void hideDialog() {
		dismissDialog();
	}

	public void onFragmentVisible(boolean b) {

	}

	/**
	 * 信息提示
	 * 
	 * @param string
	 */
	protected void showTost(String string) {
		// Null or empty strings are ignored, so no blank toast is shown.
		if (!TextUtils.isEmpty(string)) {
			ToastSingle.showToast(ct, string);
		}
	}

	/**
	 * 加载或者提示重新加载
	 * 
	 * @param isLoad
	 */
	protected void setLoadProgerss(boolean isLoad) {
		// Falls back to a lookup when injection left the field null; the lookup runs only while
		// viewRoot exists.
		if (progressBar_View == null && viewRoot != null) {
			progressBar_View = viewRoot
					.findViewById(R.id.progressBar_View);
			iv_progress = (ProgressBar) viewRoot.findViewById(R.id.iv_progress);
			tv_message = (TextView) viewRoot.findViewById(R.id.tv_message);
		}
		if (progressBar_View != null) {
			progressBar_View.setVisibility(View.VISIBLE);
			// Once progressBar_View is found, iv_progress and tv_message are used without checks,
			// so a layout holding it must also hold both.
			iv_progress.setVisibility(View.VISIBLE);
			if (isLoad) {
				tv_message.setText("\u52a0\u8f7d\u4e2d...");
				progressBar_View.setOnClickListener(null);
			} else {
				iv_progress.setVisibility(View.GONE);
				tv_message.setText("\u8f7b\u89e6\u91cd\u65b0\u52a0\u8f7d");
				progressBar_View.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry here calls loadInitData, which is empty by default, not
						// reload/loadData as the showRetry path does.
						loadInitData();
					}
				});
			}
		}
	}

	protected void setProgerssDismiss() {
		if (progressBar_View != null
				&& progressBar_View.getVisibility() == View.VISIBLE) {
			progressBar_View.setVisibility(View.GONE);
		}
	}

	/**
	 * 友盟点击事件监听
	 * 
	 * @param res_event_id
	 *            ID
	 * @param map
	 */
	public void setUmengEvent(int res_event_id, HashMap map) {
		// The event id passed to Umeng is the text of the given string resource; a null map sends
		// the event without attributes.
		String event_str = this.getResources().getString(res_event_id);

		if (map == null) {
			MobclickAgent.onEvent(ct, event_str);
		} else {
			MobclickAgent.onEvent(ct, event_str, map);
		}
	}

	/**
	 * 友盟加权事件监听
	 * 
	 * @param id
	 *            event_id
	 * @param map
	 *            自定义信息
	 * @param num
	 *            权值
	 */
	public void setonEventValue(int id, Map<String, String> map, int num) {
		String event_str = this.getResources().getString(id);
		// num is sent as the event's numeric value along with the attribute map.
		MobclickAgent.onEventValue(ct, event_str, map, num);
	}

}
