/*
 * Builds a share sheet pinned to the bottom of the screen that slides up when created. Each
 * platform icon is tagged with its platform name and shares one click listener. That listener
 * closes the sheet, fills ShareParams from the ShareDomain and hands them to the ShareSDK
 * platform. Outcomes go back to the caller as Handler messages: 1 on success with the tag in obj,
 * 0 on error, -1 on cancel, 6 for the follow-cancel row and 21 for article management. The handler
 * field is cleared after the first share result.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.vkan.R;
import com.valneria.vkan.business.share.BaseShareDailog;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.share.ShareDomain;

import java.util.HashMap;

public class ShareDialogWitnoutCancel {

	/**
	 * These values serve both as view tags and as the names passed to ShareSDK.getPlatform, so
	 * each one must match a platform name the SDK knows; the click listener also compares tags
	 * against them.
	 */
	public static String NAME_QQ = "QQ";
	public static String NAME_SINAWEIBO = "SinaWeibo";
	public static String NAME_QZONE = "QZone";
	public static String NAME_WECHAT = "Wechat";
	public static String NAME_WECHATMOMENTS = "WechatMoments";
	public static String NAME_EMAIL = "Email";
	public static String NAME_SHORTMESSAGE = "ShortMessage";
	/**
	 * This tag is handled locally: it copies share.url to the clipboard instead of calling a
	 * platform.
	 */
	public static String NAME_COPY = "copylink";

	private LinearLayout ll_article_manager;
	private Context mContext;
	private BaseShareDailog dialog;
	private TextView cancelButton;

	private ShareDomain share;
	/**
	 * Receives the result codes. It is set to null after the first success, error or cancel
	 * callback, so later shares from the same instance attach no listener.
	 */
	private Handler shareHandler;
	private Animation mEnterAnimation; 
	private LinearLayout share_cancel_follow;
	/**
	 * Length of the slide-in animation in milliseconds.
	 */
	private long mDurationMillis = 300; 
	/**
	 * Optional callback set through setDialogClick; its show() runs before a platform share
	 * starts.
	 */
	private DialogClick dialogClick;


	/**
	 * The dialog is shown inside the constructor, so creating the object is enough to display it.
	 * isVIew shows or hides the follow-cancel row and the view with id view together.
	 */
	public ShareDialogWitnoutCancel(ShareDomain share, Context context, Handler shareHandler, boolean isVIew) {
		this.share = share;
		this.shareHandler = shareHandler;
		this.mContext = context;
		// Moves the content from 1000 px below its resting place up to 0 over mDurationMillis.
		mEnterAnimation = new TranslateAnimation(
				0.0f, 0.0f, 1000.0f, 0.0f);  
		mEnterAnimation.setDuration(mDurationMillis);  
		dialog = new BaseShareDailog(context);
		dialog.show();
		Window window = dialog.getWindow();
		View view = View.inflate(mContext, R.layout.sharedialog_without_report, null);
		// The transparent background means only the inflated layout is drawn. BOTTOM gravity, full
		// width and wrap-content height pin the sheet to the bottom edge.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setDailogView(view);
		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();

		share_cancel_follow =  (LinearLayout)window.findViewById(R.id.share_cancel_follow);
		View view1 = window.findViewById(R.id.view);
		if (isVIew) {
			view1.setVisibility(View.VISIBLE);
			share_cancel_follow.setVisibility(View.VISIBLE);
		}else{
			view1.setVisibility(View.GONE);
			share_cancel_follow.setVisibility(View.GONE);
		}

		share_cancel_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here shareHandler is the constructor parameter, not the field, so the message is
				// still posted after a share callback has cleared the field.
				shareHandler.sendEmptyMessage(6);
				dismiss();
			}
		});
		cancelButton = (TextView)window.findViewById(R.id.tv_cancel);
		//qq


		View ll_qq = window.findViewById(R.id.iv_share_qq);
		ll_qq.setTag(NAME_QQ);
		ll_qq.setOnClickListener(itemShareClickListener);
		//sina
		View ll_sina = window.findViewById(R.id.iv_share_sina);
		ll_sina.setTag(NAME_SINAWEIBO);
		ll_sina.setOnClickListener(itemShareClickListener);
		//微信
		View ll_weixin = window.findViewById(R.id.iv_share_wechat); 
		ll_weixin.setTag(NAME_WECHAT);
		ll_weixin.setOnClickListener(itemShareClickListener);
		//朋友圈
		View ll_pengyouquan = window.findViewById(R.id.iv_share_pengyouquan); ;
		ll_pengyouquan.setTag(NAME_WECHATMOMENTS);
		ll_pengyouquan.setOnClickListener(itemShareClickListener);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				dialog.dismiss();
			}
		});
	}

	// 控制了文章管理
	public ShareDialogWitnoutCancel(ShareDomain share, Context context, Handler shareHandler, boolean isVIew,boolean isMyslef) {
		this.share = share;
		this.shareHandler = shareHandler;
		this.mContext = context;
		mEnterAnimation = new TranslateAnimation(
				0.0f, 0.0f, 1000.0f, 0.0f);  
		mEnterAnimation.setDuration(mDurationMillis);  
		dialog = new BaseShareDailog(context);
		dialog.show();
		Window window = dialog.getWindow();
		View view = View.inflate(mContext, R.layout.sharedialog_without_report, null);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setDailogView(view);
		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();

		share_cancel_follow =  (LinearLayout)window.findViewById(R.id.share_cancel_follow);
		ll_article_manager =  (LinearLayout)window.findViewById(R.id.ll_article_manager);
		View view1 = window.findViewById(R.id.view);
		View view2 = window.findViewById(R.id.view1);
		if (isVIew) {
			view2.setVisibility(View.VISIBLE);
			share_cancel_follow.setVisibility(View.VISIBLE);
		}else{
			view2.setVisibility(View.GONE);
			share_cancel_follow.setVisibility(View.GONE);
		}

		ll_article_manager.setVisibility(isMyslef ? View.VISIBLE : View.GONE);
		view1.setVisibility(isMyslef ? View.VISIBLE : View.GONE);

		share_cancel_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHandler.sendEmptyMessage(6);
				dismiss();
			}
		});

		ll_article_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Code 21 asks the receiver to handle article management; the sheet closes right
				// after the message is posted.
				shareHandler.sendEmptyMessage(21);
				dismiss();
			}
		});
		cancelButton = (TextView)window.findViewById(R.id.tv_cancel);
		//qq


		View ll_qq = window.findViewById(R.id.iv_share_qq);
		ll_qq.setTag(NAME_QQ);
		ll_qq.setOnClickListener(itemShareClickListener);
		//sina
		View ll_sina = window.findViewById(R.id.iv_share_sina);
		ll_sina.setTag(NAME_SINAWEIBO);
		ll_sina.setOnClickListener(itemShareClickListener);
		//微信
		View ll_weixin = window.findViewById(R.id.iv_share_wechat); 
		ll_weixin.setTag(NAME_WECHAT);
		ll_weixin.setOnClickListener(itemShareClickListener);
		//朋友圈
		View ll_pengyouquan = window.findViewById(R.id.iv_share_pengyouquan); ;
		ll_pengyouquan.setTag(NAME_WECHATMOMENTS);
		ll_pengyouquan.setOnClickListener(itemShareClickListener);

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				dialog.dismiss();
			}
		});
	}

	/**
	 * Shared by all four platform icons; the clicked view's tag selects the platform and the
	 * branch.
	 */
	private OnClickListener itemShareClickListener = new OnClickListener() {

		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			ShareSDK.initSDK(mContext);
			dismiss();
			// Any view using this listener must carry a non-null String tag, because the tag is
			// compared with equals before the emptiness check below.
			String tag = (String) v.getTag();

			//回调显示dialog
			if (dialogClick != null && ! tag.equals(NAME_COPY) && !tag.equals(NAME_EMAIL)) {
				dialogClick.show();
			}

			if (!TextUtils.isEmpty(tag) && share != null) {
				if (tag.equals(NAME_COPY)) {
					ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(null, share.url));
					ToastSingle.showToast(mContext, "已经复制..");
				} else {
					ShareParams sp = new ShareParams();
					// The title falls back to desc only when it is null; an empty title is used as
					// it is.
					if (share.title != null) {
						sp.setTitle(share.title);
					}else {
						sp.setTitle(share.desc);
					}
					sp.setTitleUrl(share.url);
					sp.setSite(mContext.getString(R.string.app_name));
					sp.setUrl(share.url);
					sp.setShareType(Platform.SHARE_WEBPAGE);
					String content = share.desc;
					// SMS and email get the link appended to the text and no image; every other
					// tag gets picUrl as its image.
					if(tag.equals(NAME_SHORTMESSAGE)) {
						content += " " + share.url;
					} else if(tag.equals(NAME_EMAIL)) {
						content += " " + share.url;
					}else {
						sp.setImageUrl(share.picUrl);
					}
					// For Weibo, a non-empty title replaces the description. For example, title
					// "News" with url "u" gives "News u"; otherwise the text is desc, a space and
					// the url.
					if (tag.equals(NAME_SINAWEIBO)) {
						if (share.title != null && !share.title.isEmpty()) {
							content = share.title + " " + share.url;
						}else{
							content += " " + share.url;
						}
					}
					sp.setText(content);
					Platform plat = ShareSDK.getPlatform(tag);
					plat.SSOSetting(false);
					// A listener is attached only while the field is non-null, that is, until the
					// first result of this instance.
					if (shareHandler != null) {
						plat.setPlatformActionListener(new PlatformActionListener() {
							public void onError(Platform plat, int action, Throwable t) {
								t.printStackTrace();
								if (shareHandler != null) {
									shareHandler.sendEmptyMessage(0);
									// Clearing the field makes the report one-shot: later
									// callbacks from any platform send nothing.
									shareHandler = null;
								}
							}

							public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
								if (shareHandler != null) {
									Message message = shareHandler.obtainMessage();
									// On success the platform tag travels in obj so the receiver
									// can tell which platform was used.
									message.obj = tag;
									message.what = 1;
									shareHandler.sendMessage(message);
									shareHandler = null;
								}

							}

							public void onCancel(Platform plat, int action) {
								if (shareHandler != null) {
									shareHandler.sendEmptyMessage(-1);
									shareHandler = null;
								}
							}
						});
					}
					plat.share(sp);
				}
			}
		}
	};

	public void setDialogClick(DialogClick click) {
		this.dialogClick = click;
	}

	/**
	 * Hooks for the caller; only show() is invoked in this class.
	 */
	public interface  DialogClick{

		void dismis(); 

		void show(); 
	}

	/**
	 * Shows the same dialog again; the constructor has already shown it once.
	 */
	public void show() {
		dialog.show(); 
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
