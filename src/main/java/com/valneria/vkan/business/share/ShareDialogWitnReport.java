/*
 * Builds and immediately shows a bottom share sheet for an article, then handles its two groups of
 * buttons. The four platform icons go through itemShareClickListener, which builds ShareParams
 * from the ShareDomain, hands them to ShareSDK and reports the first outcome through shareHandler.
 * The four action icons go through onClick to login-gated requests made with Http2Service; each
 * request carries a request code that handleHttpResult switches on to show a toast, open a chooser
 * or send a follow-up request. The dialog field is replaced whenever a chooser opens, so dismiss()
 * and show() act on the newest dialog. checkindex is the shared row-selection state for the
 * chooser adapters. Only the longer constructor sets actions and articleId, which every request
 * method reads.
 */
package com.valneria.vkan.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.article.ArticleDetailDomain;
import com.valneria.vkan.domain.http.service.article.UserVkanListDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.theme.SpecialDomain;
import com.valneria.vkan.domain.theme.SpecialListDomain;
import com.valneria.vkan.ui.acitivty.article.ShareFriendActivity;
import com.valneria.vkan.ui.acitivty.vkan.AddVkanDialog;
import com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogWitnReport implements OnClickListener,IDataCallBack {
	
	/**
	 * Each constant is used as a view tag and passed unchanged to ShareSDK.getPlatform, so the
	 * string picks the target platform.
	 */
	public  static String NAME_QQ = "QQ";
	public  static String NAME_SINAWEIBO = "SinaWeibo";	
	public  static String NAME_QZONE = "QZone";//未用
	public  static String NAME_WECHAT = "Wechat";
	public  static String NAME_WECHATMOMENTS = "WechatMoments";
	public  static String NAME_EMAIL = "Email";
	public  static String NAME_SHORTMESSAGE = "ShortMessage";
	public  static String NAME_COPY = "copylink";
	
	/**
	 * Codes passed to Http2Service come back as requestCode in handleHttpResult and choose the
	 * branch, so each must be distinct.
	 */
	private static final int HTTP_REQUEST_ADD_TO_THEME = 1992;
	private static final int HTTP_REQUEST_THEME_LIST = 1991;
	private static final int HTTP_REQUEST_RECOMOND = 1990;
	private static final int HTTP_REQUEST_ADD_TO_VKAN = 1994;
	private static final int HTTP_REQUEST_SUB = 1995;
	private static final int HTTP_REQUEST_VKAN_LIST = 1993;
	/**
	 * The dialog currently on screen. showSpecialdialoglist and showVkandialoglist replace it, so
	 * later dismiss() and show() calls act on whichever dialog was created last.
	 */
	private BaseShareDailog dialog;
	/**
	 * Slide-in duration in milliseconds, shared by the share sheet and both chooser dialogs.
	 */
	private long mDurationMillis = 300;
	//文章id
	private String articleId;
	//文章详情
	private ArticleDetailDomain resultDomain;
	//微刊列表
	private List<MagazineDomain> magazineList;
	//用户微刊列表
	private UserVkanListDomain vkanListResult;
	//选中微刊id;默认-1
	private int magazineId = -1;
	private AddVkanDialog vkandialog;
	private Context mContext;
	 /**
	  * Supplies the title, desc, url and picUrl for every platform share; when it is null, tapping
	  * a platform makes no share.
	  */
	 private ShareDomain share;
	 //专题列表
	 private List<SpecialDomain> specialList;
	 //选中专题id，默认-1
	 private int specialId = -1;
	//数据驱动
	private List<ActionDomain> actions;
	/**
	 * Set to null after the first share outcome, so a handler receives at most one message and
	 * later shares from this instance attach no listener.
	 */
	private Handler shareHandler;					//分享的消息回调
	/**
	 * Holds the article's magazine from the add-to-vkan reply so the subscribe reply can update
	 * its is_subscribed flag.
	 */
	private MagazineDomain magazine;
	
	/**
	 * Builds and shows the share sheet, then wires the platform icons to itemShareClickListener
	 * and the action icons to onClick. checkindex is created after show(), but only later clicks
	 * read it.
	 */
	public  ShareDialogWitnReport(Activity activity, ShareDomain share,Context context, Handler shareHandler){
		this.share = share;
		this.shareHandler = shareHandler;
		this.mContext = context;
		this.activity = activity ;
		// With this constructor the offsets are absolute pixels: the view starts 1000 px below its
		// final place and rises to 0 over mDurationMillis.
		mEnterAnimation = new TranslateAnimation(0, 0, 1000,0);
		mEnterAnimation.setDuration(mDurationMillis);
		dialog = new BaseShareDailog(context);
		Window window = dialog.getWindow();
		View view = View.inflate(mContext, R.layout.sharedialog_with_report, null);

		// ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
		// visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		// Full width and content height at the bottom of the screen give the sheet its shape.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		dialog.setDailogView(view);
		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();
		dialog.show();
		
		//qq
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

		 
		 initItem(window);

		 TextView cancelButton = (TextView) window.findViewById(R.id.tv_cancel);

		 cancelButton.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 dialog.dismiss();
			 }
		 });
		 // Holds one 0/1 flag per chooser row, reset to all zeros each time a list response
		 // arrives.
		 checkindex = new ArrayList<Integer>();
		 

	 }

	/**
	 * Must be set through setDialogClick before a platform icon is tapped, because the share
	 * listener calls show() on it without a null check.
	 */
	private DialogClick dialogClick;

	private List<Integer> checkindex;
	private Activity activity;


	public void setDialogClick(DialogClick dialogClick) {
		this.dialogClick = dialogClick;
	}
		 
	
	 /**
	  * Runs for each platform icon: closes the sheet, builds ShareParams from share and the view's
	  * tag, and calls plat.share.
	  */
	 private View.OnClickListener itemShareClickListener = new View.OnClickListener() { //"分享"

		 @Override
		 public void onClick(View v) {
			 // The SDK is initialised on every tap, before getPlatform is called.
			 ShareSDK.initSDK(mContext);
			 dismiss();
			//获取选中的渠道名
			 final String tag = (String) v.getTag();
			 // dialog is set in the constructor, so this check depends only on the tag: the
			 // callback's show() runs for every tag except copy-link and email.
			 if(dialog != null && !tag.equals(NAME_COPY)&&!tag.equals(NAME_EMAIL)){
				 dialogClick.show();
			 }
			 if (!TextUtils.isEmpty(tag) && share != null) {
				 
				 //组装分享内容
				 final ShareParams sp = new ShareParams();
				 // A null title falls back to desc. An empty title is still kept as the title.
				 if (share.title != null){
					 sp.setTitle(share.title);	
				 }else{
					 sp.setTitle(share.desc);
				 }
				 sp.setTitleUrl(share .url); // 标题的超链接
				 sp.setSite(mContext.getString(R.string.app_name));
				 sp.setUrl(share.url);
				 sp.setShareType(4); // 网页分享
				 String content = share.desc;
				 // Short message and email put the URL inside the text and get no image. For
				 // example, desc "Nice read" and url "u" give "Nice read u". Every other platform
				 // gets picUrl as its image.
				 if(tag.equals(NAME_SHORTMESSAGE)){
					 content = content + " " + share.url;
				 }
				 else if(tag.equals(NAME_EMAIL)){
					 content = content + " " + share.url;
				 }
				 else{
					 sp.setImageUrl(share.picUrl);
				 }
				 // For Weibo, a non-empty title replaces desc: title "T" and url "u" give "T u".
				 // With no title, the text is desc followed by the URL.
				 if(tag.equals(NAME_SINAWEIBO)){
					 if(share.title!=null&&!share.title.isEmpty()){
						 content = share.title + " " + share.url;
					 }else{
						 content = content + " " + share.url;
					 }
				 }
				 sp.setText(content);
				 
				 Platform plat = ShareSDK.getPlatform(tag);
				 plat.SSOSetting(false); // false为客户端分享，true为网页分享
				 
				 // The message codes are 1 with the tag in obj on success, 0 on error and -1 on
				 // cancel. Each callback nulls the handler after sending, so only the first
				 // outcome is reported.
				 if(shareHandler != null){
					 plat.setPlatformActionListener(new PlatformActionListener() {
						 public void onError(Platform plat, int action, Throwable t) { // 操作失败的时候调用，action执行的动作，t错误原因
							 t.printStackTrace();
							 if(shareHandler != null){
								 shareHandler.sendEmptyMessage(0);
								 shareHandler = null;
							 }
						 }
						 public void onComplete(Platform plat, int action, HashMap<String, Object> res) { // 分享成功
							 if(shareHandler != null){
								 Message message = shareHandler.obtainMessage();
								 message.obj = tag;
								 message.what = 1;
								 shareHandler.sendMessage(message);
								 shareHandler = null;
							 }
						 }
						 public void onCancel(Platform plat, int action) { // 分享取消
							 if(shareHandler != null){
								 shareHandler.sendEmptyMessage(-1);
								 shareHandler = null;
							 }
						 }
					 });
				 }
				 
				 plat.share(sp);
			 }
		 }
	 };

	/**
	 * Only status 1 is handled, and any other status is ignored silently. The request code picks
	 * which reply type data is cast to.
	 */
	@Override
	public void handleHttpResult(int status, int requestCode, Object data) {

		if(status == 1){
			switch (requestCode) {
			case HTTP_REQUEST_RECOMOND:
				HttpResultDomain recresult = (HttpResultDomain) data;
				ToastSingle.showToast(activity, recresult.info);
				break;

			case HTTP_REQUEST_THEME_LIST:
				SpecialListDomain themeListResult = (SpecialListDomain) data;
				// Three themes give four zero flags. The adapter reads only the first three, and
				// the chooser opens with nothing checked.
				if(themeListResult.api_status == 1&&themeListResult.data!=null){
					specialList = themeListResult.data.special_list;
					checkindex.clear();
					for(int i=0;i<specialList.size()+1;i++){
						checkindex.add(0);
					}
					showSpecialdialoglist();
				}else{

					ToastSingle.showToast(activity, themeListResult.info);
				}
				break;

			case HTTP_REQUEST_ADD_TO_THEME:
				HttpResultDomain addthemeResult = (HttpResultDomain) data;
				// Closes the current dialog, which is the theme chooser, before the server's
				// message is shown.
				dismiss();
				ToastSingle.showToast(activity, addthemeResult.info);

				break;
			case HTTP_REQUEST_VKAN_LIST:
				vkanListResult = (UserVkanListDomain) data;
				// On success, the list fills magazineList and checkindex the same way as for
				// themes, then opens AddVkanDialog.
				if (vkanListResult.api_status==1&&vkanListResult.data!=null) {
					magazineList = vkanListResult.data.magazine_list;
					checkindex.clear();
					for(int i=0;i<magazineList.size()+1;i++){
						checkindex.add(0);
					}
					
					showAddVkanDialog();
				}else{

					ToastSingle.showToast(activity, vkanListResult.info);
				}
				break;

			case HTTP_REQUEST_ADD_TO_VKAN:
				
				HttpResultDomain addVkanResult = (HttpResultDomain) data;
				// On success, a logged-in reader who is not the author and is not yet subscribed
				// is offered a subscription. Confirming sends the magazine id with the
				// MAGAZINE_SUBSCRIBE action, and the reply arrives as HTTP_REQUEST_SUB.
				dialog.dismiss();
				if(addVkanResult.api_status == 1){
					if(resultDomain!=null){
						magazine = resultDomain.data.magazine;
						UserDomain author = resultDomain.data.user;
						UserDomain user=UserDao.getUserDao().getCurrUser();
						if(magazine.is_subscribed==0&&user!=null&&!user.id.equals(author.id)){
							String title = "是否订阅"+author.nickname+"的微刊《"+magazine.title+"》";
		                	AlertDlgHelper.show(activity, "", title, null, new OnClickListener() {
	            				@Override
	            				public void onClick(View v) {
	            					
	            					ActionDomain actionDomain = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_SUBSCRIBE);
	            					Map<String, String> params = new HashMap<String, String>();
	            					params.put("id", magazine.id+"");
	            					Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, ShareDialogWitnReport.this, HTTP_REQUEST_SUB);
	            					
	            				}
	            			});
						}
					}
				}
				
				// If showing the toast throws, the exception is printed and swallowed, so this
				// case still ends normally.
				try {
					ToastSingle.showToast(activity, addVkanResult.info);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case HTTP_REQUEST_SUB:
				HttpResultDomain subresult = (HttpResultDomain) data;
				if(subresult.api_status==1){
					// magazine is the same object as resultDomain.data.magazine, so this update
					// stops later adds from offering the subscription again.
					magazine.is_subscribed = 1;
				}
				ToastSingle.showToast(activity, subresult.info);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Sharing to friends, adding to a vkan and adding to a theme all need a login first. The
		// last two close the sheet before requesting their list. The fans button checks login
		// inside showToFans.
		switch (v.getId()) {
		case R.id.iv_share_friend:
			if(MyViewTool.checkLoginStatus(activity)){
				shareToFriends();
			}
			break;
		case R.id.iv_add_vkan:
			if(MyViewTool.checkLoginStatus(activity)){
				dismiss();
				getVkanList();
			}
			break;
		case R.id.iv_show_subject:
			if(MyViewTool.checkLoginStatus(activity)){
				dismiss();
				getThemeList();
			}
			break;
		case R.id.iv_show_fans:
			showToFans();
			break;
		default:

			break;
		}
	}

	/**
	 * Sends the article id with the ARTICLE_RECOMMEND action and records an analytics event. The
	 * reply only shows a toast. Nothing is sent when actions has no such link.
	 */
	private void showToFans() {
		if(!MyViewTool.checkLoginStatus(activity)) {
			return;
		} 
		ActionDomain tmpaction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_RECOMMEND);
		if(tmpaction != null) {
			MobclickAgent.onEvent(activity, "2131361797");
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("id", articleId);
			Http2Service.doHttp(HttpResultDomain.class, tmpaction, parms, this, HTTP_REQUEST_RECOMOND);
		}
	}


	/**
	 * Requests the themes that accept submissions, with no parameters. A successful reply opens
	 * showSpecialdialoglist.
	 */
	protected void getThemeList(){
		if(!MyViewTool.checkLoginStatus(activity)) {
			return;
		}
		ActionDomain tempAction = RelUtil.getLinkDomian(actions,RelUtil.SPECIAL_ALLOW_COMMIT_LIST);
		if(tempAction != null) {
			Class<SpecialListDomain> c = SpecialListDomain.class;
			HashMap<String, String> params = new HashMap<String, String>();
			Http2Service.doHttp(c, tempAction, params, this, HTTP_REQUEST_THEME_LIST);
		}
	}

	/**
	 * Opens ShareFriendActivity with custom enter and exit animations, passing the
	 * SHARE_TO_FRIENDS action and the article id as extras, then closes the sheet.
	 */
	public void shareToFriends() {
		ActivityOptionsCompat option = ActivityOptionsCompat
				.makeCustomAnimation(mContext, R.anim.activity_in,
						R.anim.activity_out);
		Intent intent = new Intent(mContext,ShareFriendActivity.class);
		ActionDomain action = RelUtil.getLinkDomian(actions, RelUtil.SHARE_TO_FRIENDS);
		intent.putExtra("frineds_list", action);
		intent.putExtra("article_id", articleId);
		ActivityCompat.startActivity(activity, intent, option.toBundle());
		dialog.dismiss();
	}

	/**
	 * Delegates first, so the sheet is already showing before these fields are set. That works
	 * only because the fields are read on later clicks.
	 */
	public ShareDialogWitnReport(int magazineId,ArticleDetailDomain resultDomain,String articleId,List<ActionDomain> actions,Activity activity,ShareDomain share,Context context, Handler shareHandler) {
		this(activity,share,context,shareHandler);
		this.actions = actions;
		this.articleId = articleId;
		this.resultDomain = resultDomain;
		this.magazineId = magazineId;
	}

	/**
	 * All four action icons use this class as their listener, and onClick tells them apart by view
	 * id.
	 */
	public void initItem(Window window){

		ImageView show_fans = (ImageView) window.findViewById(R.id.iv_show_fans);
		show_fans.setOnClickListener(this);
		ImageView add_vkan = (ImageView) window.findViewById(R.id.iv_add_vkan);
		add_vkan.setOnClickListener(this);
		ImageView show_subject = (ImageView) window.findViewById(R.id.iv_show_subject);
		show_subject.setOnClickListener(this);
		ImageView share_friend = (ImageView) window.findViewById(R.id.iv_share_friend);
		share_friend.setOnClickListener(this);

	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Replaces dialog with a theme chooser. OK sends a request only when specialId is not -1.
	 * Because specialId is not reset here, a choice from an earlier opening still counts.
	 */
	protected void showSpecialdialoglist() {
		Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000,0);
		mEnterAnimation.setDuration(mDurationMillis);
		dialog = new BaseShareDailog(activity);
		Window window = dialog.getWindow();
		View view = View.inflate(activity, R.layout.dialog_choose_theme, null);		
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		// At density 2.0, a height of 400 dp becomes 800 px.
		window.setLayout(LayoutParams.MATCH_PARENT, dip2px(activity, 400));
		dialog.setDailogView(view);
		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();
		TextView cancleview = (TextView) window.findViewById(R.id.dialog_cancel);
		TextView okview = (TextView) window.findViewById(R.id.dialog_ok);
		ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
		SpecialitemAdapter adapter = new SpecialitemAdapter();
		listview.setAdapter(adapter);
		okview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if (specialId!=-1) {
					addArticleTotheme(""+specialId);
					MobclickAgent.onEvent(activity,"2131361799");
				}

			}
		});
		cancleview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Touching outside does not close the chooser; only cancel or a later dismiss does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Sends articleId with the specialId field under "id". The reply is handled as
	 * HTTP_REQUEST_ADD_TO_THEME.
	 */
	protected void addArticleTotheme(String specialIdStr) {

		if(!MyViewTool.checkLoginStatus(activity)) {
			return;
		}

		ActionDomain tempAction = RelUtil.getLinkDomian(actions,RelUtil.SPECIAL_COMMIT);
		if(tempAction != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("article_id", articleId);
			params.put("id", specialId+"");
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_REQUEST_ADD_TO_THEME);
		}
	}

	private Animation mEnterAnimation;

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
		// + 0.5 = 5, and 400 dp gives 600.5, which becomes 600.
		return (int) (dpValue * scale + 0.5f);
	}
	//-----------------------微刊部分内容--------------------------------
	protected void getVkanList() {
		// Requests the user's magazine list through the overload with no parameters. A successful
		// reply fills magazineList and opens showAddVkanDialog.
		ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.USER_MAGAZINE_LIST);
		if(tempAction != null) {
			Http2Service.doHttp(UserVkanListDomain.class, tempAction, this, HTTP_REQUEST_VKAN_LIST);
		}
	}
	/**
	 * 微刊收藏
	 */
	public void showAddVkanDialog(){
		// Reads vkanListResult, so it works only after a successful list reply. It passes the
		// article id under "article", together with actions, to AddVkanDialog.
		List<MagazineDomain>magazine_list = vkanListResult.data.magazine_list;
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("article", articleId);
		vkandialog = new AddVkanDialog(activity).builder(magazine_list, actions,map);
		vkandialog.show2();
	}

	/**
	 * 选择收藏到哪个微刊
	 */
	protected void showVkandialoglist() {
		// Builds a vkan chooser with a fixed height of 750 px. Its adapter reads magazineList and
		// checkindex, so a list reply must have filled both first. OK sends magazineId when it is
		// not -1, and that can be the value given to the constructor even if no row was tapped.
		Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000,0);
		mEnterAnimation.setDuration(mDurationMillis);
		dialog = new BaseShareDailog(activity);
		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		View view = View.inflate(activity, R.layout.dialog_choose_vkan, null);
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, 750);
		dialog.setDailogView(view);
		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();
		TextView cancleview = (TextView) window.findViewById(R.id.dialog_cancel);
		TextView tv_vkan_create = (TextView) window.findViewById(R.id.tv_vkan_create);
		TextView okview = (TextView) window.findViewById(R.id.dialog_ok);
		ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
		VkanitemAdapter adapter = new VkanitemAdapter();
		listview.setAdapter(adapter);
		tv_vkan_create.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the create-vkan screen, records an analytics event with a "type"
				// parameter, and closes the chooser.
				IntentTool.startActivity(activity, CreateVkanActivity.class);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "wzxq");
				MobclickAgent.onEvent(activity,"2131361945",map);
				dialog.dismiss();
			}
		});
		okview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(activity,"2131361802");
				if(magazineId!=-1){
					addArticleToVkan(""+magazineId);
				}


			}
		});
		cancleview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * @param magicinid
	 *            微刊id
	 */
	private void addArticleToVkan(String magicinid) {
		// Sends the article id as "id" and the chosen magazine as "magazine". The reply returns as
		// HTTP_REQUEST_ADD_TO_VKAN.
		if(!MyViewTool.checkLoginStatus(activity)) {
			return;
		} 
		ActionDomain tempAction = RelUtil.getLinkDomian(actions,RelUtil.ARTICLE_ADD_TO_MAGAZINE);
		if(tempAction != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", articleId);
			params.put("magazine", ""+magicinid);
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_REQUEST_ADD_TO_VKAN);
		}
	}


	//微刊列表的适配器
	private class VkanitemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Shows one row per magazine, while checkindex holds one extra flag.
			return magazineList.size();


		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_choosevkan_item, null,false);
			}
			TextView vkantitle = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
			CheckBox checkBox=(CheckBox) convertView.findViewById(R.id.selet_checkbox);
			// Recycled views keep their old checkbox state, so the checked state is set again on
			// every bind.
			if (checkindex.get(position)==1) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
				vkantitle.setText(magazineList.get(position).title);
			
			
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the tapped magazine's id, which is the value the chooser's OK button
					// sends.
					if (position<magazineList.size()) {
						magazineId=magazineList.get(position).id;
					}else if(position==magazineList.size()){
						magazineId=-1;
						
					}
					// Makes the tapped row the only flag set to 1. For example, tapping row 2 of
					// three gives [0,0,1,0]. The refresh then redraws the checkboxes.
					for (int i = 0; i < checkindex.size(); i++) {
						if (position==i) {
							checkindex.set(position, 1);
						}
						else {
							checkindex.set(i, 0);
						}
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}
	//------------------包含专题列表的适配器-------------------------
	private class SpecialitemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return specialList.size();


		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_choosevkan_item, null,false);
			}
			TextView vkantitle = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
			CheckBox checkBox=(CheckBox) convertView.findViewById(R.id.selet_checkbox);
			if (checkindex.get(position)==1) {
				checkBox.setChecked(true);
			}else {
				checkBox.setChecked(false);
			}
			vkantitle.setText(specialList.get(position).name);
		
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					
					// The theme id arrives as a string. A non-numeric id throws
					// NumberFormatException here, before any flag changes.
					specialId = Integer.parseInt(specialList.get(position).id);
					for (int i = 0; i < checkindex.size(); i++) {
						if (position==i) {
							checkindex.set(position, 1);
						}
						else {
							checkindex.set(i, 0);
						}
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}
	/**
	 * show() is called when a platform other than copy-link or email is tapped, after the share
	 * sheet has closed.
	 */
	public interface DialogClick{
		public void show();
		public void dismis();
	}
}
