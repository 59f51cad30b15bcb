/*
 * Bottom sheet for sharing a ShareDomain through ShareSDK. The constructor shows a BaseShareDialog
 * at once, fills its window with the share layout, slides it in from below and tags four share
 * icons with ShareSDK platform names. One shared click listener reads the tag, closes the dialog,
 * notifies dialogClick when it is set, builds ShareParams from the ShareDomain and calls
 * Platform.share. Results go back to the caller as messages on shareHandler, at most once per
 * dialog instance.
 */
package com.valneria.vkan.business.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.share.ShareDomain;

import java.util.HashMap;

public class ShareDialogWithoutReport {


	/**
	 * These names serve both as view tags and as the platform names passed to
	 * ShareSDK.getPlatform.
	 */
	public static String NAME_QQ = "QQ";
	public static String NAME_SINAWEIBO = "SinaWeibo";
	public static String NAME_QZONE = "QZone";
	public static String NAME_WECHAT = "Wechat";
	public static String NAME_WECHATMOMENTS = "WechatMoments";
	public static String NAME_EMAIL = "Email";
	public static String NAME_SHORTMESSAGE = "ShortMessage";
	public static String NAME_COPY = "copylink";
	private Handler	shareHandler;
	private	  Context	mContext;
	private ShareDomain share;
	private TextView	cancelButton;
	private BaseShareDialog dialog;
	private Animation mEnterAnimation;
	private long mDurationMillis = 300;
	private DialogClick dialogClick ;

	public void setDialogClick(DialogClick dialogClick) {
		this.dialogClick = dialogClick;
	}

	public interface DialogClick{
		 void show();
		 void dismiss();
	}
	public ShareDialogWithoutReport(ShareDomain share, Context context, final Handler shareHandler) {
		this.share = share;
		this.shareHandler = shareHandler;

		mContext = context;
		mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
		mEnterAnimation.setDuration(mDurationMillis);
		dialog = new BaseShareDialog(context);
		// The dialog is shown first; the layout, bottom gravity and full width below are then
		// applied to its window.
		dialog.show();
		Window window = dialog.getWindow();

		View view = View.inflate(mContext, R.layout.sharedialog_without_report, null);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Registers the content view so that BaseShareDialog.dismiss can slide it out.
		dialog.setDialogView(view);


		view.clearAnimation();
		// Slides the sheet up from 1000 px below its place, over 300 ms.
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();

		cancelButton = (TextView) window.findViewById(R.id.tv_cancel);

		View ll_qq = window.findViewById(R.id.iv_share_qq);
		ll_qq.setTag(NAME_QQ);
		ll_qq.setOnClickListener(itemShareClickListener);

		View ll_sina = window.findViewById(R.id.iv_share_sina);
		ll_sina.setTag(NAME_SINAWEIBO);
		ll_sina.setOnClickListener(itemShareClickListener);

		View ll_weixin = window.findViewById(R.id.iv_share_wechat);
		ll_weixin.setTag(NAME_WECHAT);
		ll_weixin.setOnClickListener(itemShareClickListener);

		View ll_pengyouquan = window.findViewById(R.id.iv_share_pengyouquan);
		ll_pengyouquan.setTag(NAME_WECHATMOMENTS);
		ll_pengyouquan.setOnClickListener(itemShareClickListener);

		// Goes through BaseShareDialog.dismiss, so cancelling also plays the exit slide.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private View.OnClickListener itemShareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ShareSDK is initialised on every click, before any platform lookup.
			ShareSDK.initSDK(mContext);
			dismiss();
			String tag = (String) v.getTag();
			// dialogClick.show runs for every tag except copy and email, before the share starts.
			if(dialogClick != null && !tag.equals(NAME_COPY) && !tag.equals(NAME_EMAIL)){
				dialogClick.show();
			}
			if (!TextUtils.isEmpty(tag) && share != null) {
				if (tag.equals(NAME_COPY)) {
					ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(null, share.url);
					clipboard.setPrimaryClip(clip);
					ToastSingle.showToast(mContext, "已经复制..");
				} else {
						Platform.ShareParams sp = new Platform.ShareParams();
						// A null title falls back to the description; an empty title is kept as it
						// is.
						if (share.title != null) {
							sp.setTitle(share.title);
						} else {
							sp.setTitle(share.desc);
						}

						sp.setTitleUrl(share.url);
						sp.setSite(mContext.getString(R.string.app_name));
						sp.setUrl(share.url);
						sp.setShareType(Platform.SHARE_WEBPAGE);
						String content = share.desc;
						// Short message and email add the link to the text; all other platforms
						// get the picture URL as their image.
						if (tag.equals(NAME_SHORTMESSAGE)) {
							content = content + " " + share.url;
						} else if (tag.equals(NAME_EMAIL)) {
							content = content + " " + share.url;
						}else{
							sp.setImageUrl(share.picUrl);
						}
						// For SINAWEIBO the text is the title plus the link when a title exists,
						// otherwise the description plus the link; e.g. title "News" and url "u"
						// give "News u".
						if (tag.equals(NAME_SINAWEIBO)) {
							if (share.title != null && !share.title.isEmpty()) {
								content = share.title + " " + share.url;
							} else {
								content = content + " " + share.url;
							}
						}

						sp.setText(content);
						Platform plat = ShareSDK.getPlatform(tag);
						plat.SSOSetting(false);
						// A listener is attached only while shareHandler is set. Each callback
						// clears it after sending one message, so later shares from this dialog
						// report nothing.
						if (shareHandler != null) {
							plat.setPlatformActionListener(new PlatformActionListener() {
								@Override
								public void onComplete(Platform plat, int action,
													   HashMap<String, Object> res) {
									if (shareHandler != null) {
										// Completion sends what 1 with the platform tag as obj; an
										// error sends 0 and a cancel sends -1, both with no
										// payload.
										Message message = shareHandler.obtainMessage();
										message.obj = tag;
										message.what = 1;
										shareHandler.sendMessage(message);
										shareHandler = null;
									}
								}

								@Override
								public void onError(Platform plat, int action,
													Throwable t) {
									t.printStackTrace();
									if (shareHandler != null) {
										shareHandler.sendEmptyMessage(0);
										shareHandler = null;
									}
								}

								@Override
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

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Finds a view in the dialog's window, or returns null when the dialog has no window.
	 */
	public View findViewById(int id) {
		Window window = dialog.getWindow();
		if (window != null) {
			return window.findViewById(id);
		}
		return null;
	}
}
