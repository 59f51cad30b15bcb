/*
 * Shows a paid publication's introduction page in a full-screen web view, with a price bar and
 * buttons to try reading or to subscribe. When opened by id, loadInitData fetches the detail
 * (intro URL, prices, type, can_buy, subscription flag). When opened by URL and layout, the URL
 * loads directly and no fetch happens. The fetched fields periodical, type and can_buy are shared
 * state that the click handlers and the pay chain read later. Subscribing runs an Rx chain: pay
 * channels, then a choice dialog, then pay info, then the pay client, and finally navigation plus
 * an event; onActivityResult handles results from the try-read page and from HW pay.
 */
package com.valneria.vkan.ui.activitys.doings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.PayApi;
import com.valneria.vkan.base.BaseWebActivity;
import com.valneria.vkan.base.BaseWebJavaScript;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.rx.VkanSubscribe;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.GsonUtils;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.magazine.IntroduceRes;
import com.valneria.vkan.event.MicroblogEvent;
import com.valneria.vkan.impl.PageLoadErrorListener;
import com.valneria.vkan.pay.PayParams;
import com.valneria.vkan.pay.PayType;
import com.valneria.vkan.pay.VPay;
import com.valneria.vkan.pay.VPayManager;
import com.valneria.vkan.pay.hwpay.HwPay;
import com.valneria.vkan.ui.activitys.paid.PaidMagazineActivity;
import com.valneria.vkan.ui.activitys.paid.PaidStreamlineActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.ThinkPayDialog;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;
import com.valneria.vkan.ui.widgets.vkan.VkanWebView;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MicroblogPresentActivity extends BaseWebActivity implements PageLoadErrorListener {
/**
 * Intent extra keys read back in initView; CONTENT_ID is also reused to pass the periodical id to
 * MicroblogPayActivity.
 */
public static final String CONTENT_ID = "content_id";
public static final String CONTENT_URL = "conent_url";
public static final String CONTENT_LAYOUT = "content_layout";
/**
 * Request code for the try-read MicroblogPayActivity, matched in onActivityResult.
 */
public static final int sPresent = 33;
private TextView tv_cost;
private TextView tv_discount;
private TextView tv_try_read;
private TextView tv_subscribe;
private String id;
private String url;
private String layout;
/**
 * periodical, type and can_buy stay null until a detail fetch succeeds, so the buttons act on
 * nulls before then.
 */
private String periodical;
private String type;
private String can_buy;
private VkanWebView mWebView;
private ImageView iv_back;
private LinearLayout layout_bottom;
private FrameLayout viewParent;
/**
 * Only ever incremented, so the retry budget is shared by every load of this page, including
 * reloads triggered by login.
 */
protected int mCurrentRetryCount;
private LinearLayout progressLayout;

private ProgressWheel progressWheel;
private ThinkPayDialog payDialog;
private VPay payClient;

/**
 * Opening by id makes initView fetch the detail.
 */
public static void start(Context ctx, String id) {
	Intent intent = new Intent(ctx, MicroblogPresentActivity.class);
	intent.putExtra(CONTENT_ID, id);
	ctx.startActivity(intent);
}

/**
 * Opening by URL loads it straight away; with no id there is no fetch, and layout "1" hides the
 * bottom bar.
 */
public static void start(Context ctx, String url, String layout) {
	Intent intent = new Intent(ctx, MicroblogPresentActivity.class);
	intent.putExtra(CONTENT_URL, url);
	intent.putExtra(CONTENT_LAYOUT, layout);
	ctx.startActivity(intent);
}

@Override
public boolean isShowTitle() {
	return false;
}

@Override
public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
	// requestWindowFeature has to run before content is attached to the window, so both window
	// calls come before inflating.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	return inflater.inflate(R.layout.activity_microblog_present, null);
}

@Override
public void initView() {
	id = getIntent().getStringExtra(CONTENT_ID);
	url = getIntent().getStringExtra(CONTENT_URL);
	layout = getIntent().getStringExtra(CONTENT_LAYOUT);
	viewParent = (FrameLayout) findViewById(R.id.viewParent);
	tv_cost = (TextView) findViewById(R.id.tv_money);
	tv_discount = (TextView) findViewById(R.id.tv_discount_money);
	tv_try_read = (TextView) findViewById(R.id.tv_try_read);
	tv_subscribe = (TextView) findViewById(R.id.tv_subscribe);
	iv_back = (ImageView) findViewById(R.id.iv_back);
	layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
	progressLayout = (LinearLayout) this.findViewById(R.id.progressBar);
	progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
	// Logging in reloads the detail so prices and subscribe state match the new user.
	// The listener holds this page only weakly, and it skips pages that were destroyed (their web
	// view is cleared in onDestroy).
	final WeakReference<MicroblogPresentActivity> pageRef = new WeakReference<>(this);
	UserManager.getInstance().addOnLoginStatusChangeListener(isLogin -> {
		MicroblogPresentActivity page = pageRef.get();
		if (isLogin && page != null && page.getWebView() != null) {
			page.loadInitData();
		}
	});
	// Must run before loadInitData, because the success callback loads the intro URL into
	// mWebView.
	initWebView();

	if (!StringUtils.isEmpty(id)) {
		loadInitData();
	}

	// Only "1" hides the bar; any other value, null included, shows it.
	if ("1".equals(layout)) {
		ViewUtils.viewGone(layout_bottom);
	} else {
		ViewUtils.viewVisible(layout_bottom);
	}
	setListener();
}

protected void loadInitData() {
	ViewUtils.viewVisible(progressLayout);
	ActionDomain action = RelConfig.getAction(Method.GET, "Api/FeeJournal/fee_product_introduce");
	// params is a shared field, so it is cleared first to stop keys from an earlier request being
	// sent again.
	params.clear();
	params.put("id", id);
	HttpService.doHttp(IntroduceRes.class, action, params, new HttpCallBack() {

		@Override
		public void onSuccess(Object result) {
			ViewUtils.viewGone(progressLayout);
			IntroduceRes bean = (IntroduceRes) result;
			if (bean != null) {
				// Expects bean.data.detail to be present whenever api_status is 1; otherwise the
				// server's info text is shown as a toast.
				if (bean.api_status == 1 && bean.data != null) {
					IntroduceRes.IntroduceDetail detail = bean.data.detail;
					periodical = detail.id;
					url = detail.introduce;
					type = detail.type;
					can_buy = detail.can_buy;
					String original_money = detail.money;
					String discount_money = detail.discount_money;
					String is_discount = detail.have_discount;
					String is_subscribe = detail.is_subscribe;
					if (mWebView != null && !StringUtils.isEmpty(url)) {
						mWebView.loadUrl(url, true);
					}
  
					// Example: have_discount "1", discount_money "9.9", money "19.9" gives
					// tv_discount "9.9元" and a visible, struck-through tv_cost "19.9元". Without a
					// discount, tv_cost is hidden and tv_discount shows "19.9元".
					if ("1".equals(is_discount)) {
						ViewUtils.viewVisible(tv_cost);
						if (!StringUtils.isEmpty(discount_money)) {
							tv_discount.setText(String.format("%s元", discount_money));
						}
						if (!StringUtils.isEmpty(original_money)) {
							tv_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							tv_cost.setText(String.format("%s元", original_money));
						}
					} else {
						ViewUtils.viewGone(tv_cost);
						if (!StringUtils.isEmpty(original_money)) {
							tv_discount.setText(String.format("%s元", original_money));
						}
					}
					// && binds tighter than ||, so subscribing is disabled when type is "1" and
					// can_buy is "0", or when already subscribed. Nothing here enables it again.
					if ("1".equals(type) && "0".equals(can_buy) || "1".equals(is_subscribe)) {
						tv_subscribe.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_gray_ea));
						tv_subscribe.setEnabled(false);
					}
				} else
					showToast(bean.info);
			}
		}

		@Override
		public void onFail(String err) {
			// If the limit were 3, the first three failures each re-request and the fourth opens
			// the error dialog.
			if (mCurrentRetryCount < Constants.sMaxNumRetries) {
				mCurrentRetryCount++;
				loadInitData();
			} else {
				reqError(err);
			}
		}
	});
}

private void setListener() {
	iv_back.setOnClickListener(v -> finish());

	// For type "1", can_buy picks the magazine or the streamline page and an analytics event is
	// logged. Other types open MicroblogPayActivity for a result, keyed by periodical.
	tv_try_read.setOnClickListener(v -> {
		if ("1".equals(type)) {
			if ("1".equals(can_buy)) {
				//付费杂志
				PaidMagazineActivity.start(this);

				Map<Integer, String> map = ZhuGeUtils.getParams();
				map.put(R.string.position, "介绍页");
				map.put(R.string.probation, "是");
				ZhuGeUtils.setEvent(R.string.think_magazine, map);
			} else {
				PaidStreamlineActivity.start(this);

				Map<Integer, String> map = ZhuGeUtils.getParams();
				map.put(R.string.position, "介绍页");
				map.put(R.string.probation, "是");
				ZhuGeUtils.setEvent(R.string.think_magazine, map);
			}
		} else {
			Intent intent = new Intent(this, MicroblogPayActivity.class);
			intent.putExtra(CONTENT_ID, periodical);
			startActivityForResult(intent, sPresent);
		}
	});

	tv_subscribe.setOnClickListener(v -> {
		// doPay runs only once the login check passes.
		if (MyViewTool.checkLoginStatus(this)) {
			doPay();
		}
	});
}

/**
 * Initialised at construction, so it already exists when initView calls loadInitData.
 */
private HashMap<String, String> params = new HashMap<>();

private void initWebView() {
	// The view is created in code so onDestroy can detach it from viewParent and drop the
	// reference.
	mWebView = new VkanWebView(this);
	viewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	mWebView.addJavascriptInterface(getJavaScript());
	mWebView.setLoadErrorListener(this);
	mWebView.setBackgroundColor(Color.WHITE);
	// The URL is set here only on the start(ctx, url, layout) path, so the spinner is hidden at
	// once.
	if (!StringUtils.isEmpty(url)) {
		ViewUtils.viewGone(progressLayout);
		mWebView.loadUrl(url, true);
	}
}

/**
 * Load errors are ignored; the page stays as it is.
 */
@Override
public void onLoadError() {
}

private void doPay() {
	PayParams payParams = new PayParams();
	// The payload names pay type 5 and the periodical. The same JSON string is sent in both
	// requests, and this local shadows the params field.
	payParams.type = 5;
	payParams.data = new PayParams.Data();
	payParams.data.id = periodical;
	String params = GsonUtils.toJson(payParams);
	RxUtil.request(RxUtil.createApi(PayApi.class).requestVkanList(params))
			.flatMap(bean -> {
				// Emits the pay type chosen in the dialog
				return Observable.create(e -> {
					payDialog = new ThinkPayDialog(this, bean.data.list, bean.data.top_desc);
					// A HW pay client is kept in payClient so that activity results and destroy
					// can be forwarded to it.
					payDialog.setOnClickItemListener((type) -> {
						if (VPayManager.getInstance().getPayType(type) == PayType.HW_PAY) {
							payClient = VPayManager.getInstance().getVPayClient(PayType.HW_PAY);
						}
						// If the listener never fires, nothing is emitted and the rest of the
						// chain never runs.
						e.onNext(type);
						e.onComplete();
					});
					payDialog.show();
				});
			})
			.flatMap((type) -> {
				// Fetches pay info for the chosen channel; the matching client's pay returns the
				// Boolean outcome.
				return RxUtil.request(RxUtil.createApi(PayApi.class).requestInfo(params, (String) type))
						.flatMap((payContent) -> {
							PayType payType = VPayManager.getInstance().getPayType((String) type);
							return VPayManager.getInstance().getVPayClient(payType).pay(payContent.data, this);
						});
			})
			.filter(aBoolean -> aBoolean)
			.subscribe(new VkanSubscribe<Boolean>() {
				@Override
				public void onFailed(Throwable e) {
					showToast(e.getMessage());
				}

				@Override
				public void onNext(Boolean aBoolean) {
					// After a successful payment, can_buy "1" on type "1" opens the magazine and
					// anything else opens MicroblogPayActivity. Event 36 carries the periodical id
					// to subscribers, and then this page closes.
					if ("1".equals(type) && "1".equals(can_buy)) {
						PaidMagazineActivity.start(MicroblogPresentActivity.this);
					} else {
						MicroblogPayActivity.start(MicroblogPresentActivity.this, periodical);
					}
					MicroblogEvent event = new MicroblogEvent(36);
					event.setId(periodical);
					EventBus.getDefault().post(event);
					finish();
				}
			});

}

/**
 * Skipped while finishing. Pressing OK closes the page, and an empty message falls back to the
 * network-error string.
 */
private void reqError(String message) {
	if (!this.isFinishing()) {
		ViewUtils.viewGone(progressWheel);
		new LovelyStandardDialog(this).setTopColorRes(R.color.darkBlueGrey).setIcon(R.drawable.ic_info_outline_white).setSavedInstanceState(null).setTitle
				("提示:").setMessage(StringUtils.isEmpty(message) ? getResources().getString(R.string.tv_netError) : message).setPositiveButton(android.R
				.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).show();
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
		case sPresent:
			// A result marked subscribed ("1") closes this page; a null result intent is handled
			// as not subscribed.
			String is_subscribe = data != null ? data.getStringExtra("extra_data_vkan") : null;
			if (!StringUtils.isEmpty(is_subscribe) && "1".equals(is_subscribe)) {
				finish();
			}
			break;
	}
	// Forwarded for every request code, not only sPresent.
	if (payClient instanceof HwPay) {
		((HwPay) payClient).onActivityResult(requestCode, resultCode, data);
	}
}

@NotNull
@Override
public BaseWebJavaScript getJavaScript() {
	// Each call returns a new bridge bound to this activity.
	return new BaseWebJavaScript(this);
}

@Nullable
@Override
public VkanWebView getWebView() {
	return mWebView;
}

@Override
protected void onDestroy() {
	super.onDestroy();
	if (mWebView != null) {
		// Nulling mWebView also makes the login listener skip this page.
		viewParent.removeView(mWebView);
		mWebView = null;
	}
	if (payDialog != null) {
		// The dialog is cancelled so it does not outlive the activity window.
		payDialog.cancel();
		payDialog = null;
	}
	if (payClient instanceof HwPay) {
		((HwPay) payClient).onDestroy();
	}
}
}
