/*
 * Shows one user's home page, either the signed-in user's own or another user's, as a
 * pull-to-refresh list under a profile header, with a magazine tab and a topic tab. onResume
 * compares the id argument with the current user to choose the own-home or user-home profile
 * action, then loads data only when logged in. The profile reply fills the header and userActions
 * and then triggers the magazine request, whose links come from those actions; topics are fetched
 * through an Rx observable instead. Both paths end in setUI, which uses the shared flag field to
 * choose the adapter. EventBus posts of a magazine or topic reload that list.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.CenterApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.ResultEntity;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.HttpResultProfileDomain;
import com.valneria.vkan.domain.theme.ListSpecialEntity;
import com.valneria.vkan.domain.theme.SpecialDomain;
import com.valneria.vkan.domain.vkan.HttpMyVkanDomain;
import com.valneria.vkan.support.pullrefresh.PullToRefreshBase;
import com.valneria.vkan.support.pullrefresh.PullToRefreshListView;
import com.valneria.vkan.ui.acitivty.login.RegisterActivity;
import com.valneria.vkan.ui.acitivty.profile.MySubActivity;
import com.valneria.vkan.ui.acitivty.profile.ProfileActivity;
import com.valneria.vkan.ui.acitivty.profile.SettingsActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.EditPictureActivity;
import com.valneria.vkan.ui.acitivty.user.adapter.SpecialAdapter;
import com.valneria.vkan.ui.acitivty.user.adapter.VkanAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserOrVisitorFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
	/**
	 * Request codes passed to HttpService.doHttp as its what argument and matched again in the
	 * switch in handleHttpResult.
	 */
	private static final int HTTP_REQUEST_MAGAZINES = 0x21;
	private static final int DEL_MAGAINE = 0x22;
	private PullToRefreshListView mPullRefreshListView;
	private TextView list_empty;
	private LinearLayout ll_empty;
	private ListView actualListView;
	private View headerView;
	private HeaderViewHolder holder;
	private HttpResultProfileDomain resultDomain;
	private ActionDomain profileAction = null;
	private UserDomain userDomain;
	/**
	 * Set from the profile reply: true when the loaded user's id equals the current user's id. It
	 * drives the tab labels, the setting and follow buttons, and which MY_ or USER_ links the
	 * header clicks use. It starts as true before any reply arrives.
	 */
	private Boolean isMyself = true;
	private static final int USER_FLLOW = 0x23;// 关注
	private List<ActionDomain> userActions;
	private List<ActionDomain> settings;
	/**
	 * Selected tab: 0 means magazines and 1 means topics. onResume and setUI branch on it, and the
	 * two tab clicks set it.
	 */
	private int flag = 0;
	private HttpMyVkanDomain magezinResult;
	private List<MagazineDomain> magazineDomains;
	private VkanAdapter mAdapter;
	private List<SpecialDomain> specialDomains;
	private String userId;
	/**
	 * Decided in onResume from the argument, before any request is sent. It chooses the endpoints,
	 * own-home and MY_ links versus user-home and USER_ links with an id parameter. It can differ
	 * from isMyself, which comes from the server reply.
	 */
	private boolean isUserSelf=true;
	private List<ActionDomain> specialActions;
	private SpecialAdapter mSpecialAdapter;
	private List<ActionDomain> magazineActions;
	private String currUserId;
	
	/**
	 * The id is stored under Constants.sExtraUserId and read back on every onResume. A null id, or
	 * one equal to the current user's id, opens the user's own page.
	 */
	public static UserOrVisitorFragment newInstance(String userid){
	    Bundle bundle=new Bundle();
	    bundle.putString(Constants.sExtraUserId,userid);
	    UserOrVisitorFragment fragment=new UserOrVisitorFragment();
	    fragment.setArguments(bundle);
	    return fragment;
	  }

	@Override
	public void onResume() {
		// Both adapters are dismissed on every resume, before the data is reloaded below.
		if(mAdapter!=null){
			mAdapter.dismiss();
		}
		
		if(mSpecialAdapter!=null){
			mSpecialAdapter.dismiss();			
		}
		super.onResume();
		userId=getArguments().getString(Constants.sExtraUserId);
		
		UserDomain user=UserDao.getUserDao().getCurrUser();
		// Example: argument "42" with current user "7" selects USER_HOME and isUserSelf false.
		// Argument "7", a null argument or no current user selects MY_HOME.
		if(user!=null&&userId!=null&&!userId.equals(user.id)){
			isUserSelf=false;
			profileAction=RelConstants.getAction(Method.GET,RelConstants.USER_HOME);
		}else{
			isUserSelf=true;
			profileAction=RelConstants.getAction(Method.GET, RelConstants.MY_HOME);	
		}

		// When logged out, only the login prompt is shown and nothing is requested. The prompt
		// views are bound in createView, which runs before onResume.
		if (!Constants.sLogin) {
			mPullRefreshListView.setVisibility(View.GONE);
			ll_unlogin.setVisibility(View.VISIBLE);
			// 跳转注册页面
			tv_login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), RegisterActivity.class);
					startActivity(intent);
				}
			});
		} else {
			mPullRefreshListView.setVisibility(View.VISIBLE);
			ll_unlogin.setVisibility(View.GONE);
			// A resume on the magazine tab reloads the whole profile. On the topic tab it
			// refetches only topics, using userActions kept from an earlier profile reply.
			if(flag==0){				
				loadInitData();
			}else{
				loadSpecialData();//用户登录后查看话题
			}
		}
	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {

	}

	private LinearLayout ll_unlogin;
	private TextView tv_login;

	@Override
	protected void loadInitData() {
		// Shows progress, then requests the profile with HTTP_LOAD_INIT; handleHttpResult receives
		// the reply. Another user's page also sends its id as the "id" parameter.
		setLoadProgress(true);
		if (isUserSelf) {
			HttpService.doHttp(HttpResultProfileDomain.class, profileAction,
					this, HttpService.HTTP_LOAD_INIT);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userId);
			if (profileAction != null) {
				HttpService.doHttp(HttpResultProfileDomain.class, profileAction,
						params, this, HttpService.HTTP_LOAD_INIT);
			}
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// Only the logged-out prompt views are bound here; initUI binds the remaining views from
		// viewRoot.
		View view = inflater.inflate(R.layout.fragment_userorvisitor, null,
				false);
		ll_unlogin = (LinearLayout) view.findViewById(R.id.ll_unlogin);
		tv_login = (TextView) view.findViewById(R.id.tv_login);
		return view;

	}

	@Override
	protected void initUI() {
		// Paired with unregister in onDestroy, so onEventMainThread receives posts only while the
		// fragment exists.
		EventBus.getDefault().register(this);
		
		ll_empty = (LinearLayout) viewRoot.findViewById(R.id.ll_empty);
		progressBar = viewRoot.findViewById(R.id.progressBar_View);
		list_empty = (TextView) viewRoot.findViewById(R.id.empty);
		iv_progress= (ProgressBar) viewRoot.findViewById(R.id.iv_progress);
		tv_message= (TextView) viewRoot.findViewById(R.id.tv_message);
		
		// The profile header is a list header view, so it scrolls with the items. The holder
		// caches its children once for later updates.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_my_header, null, false);
		mPullRefreshListView = (PullToRefreshListView) viewRoot
				.findViewById(R.id.listView);
		mPullRefreshListView.setAutoLoadOnBottomEnabled(true);
		actualListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(this);
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(0);
		actualListView.setDividerHeight(0);
		actualListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		actualListView.setDivider(null);
		holder = new HeaderViewHolder(headerView);
		// A default background appears until setHeaderView loads the user's own background, and
		// only when that background has a source.
		ImgUtils.loadResource(R.drawable.user_default_bg, holder.iv_user_bg);
		actualListView.addHeaderView(headerView);
	}

	@Override
	protected void setUI() {
		// Builds the adapter for the current tab the first time its data arrives, then reuses it
		// and just pushes new data.
		if (flag == 0) {
			if (mAdapter == null) {
				// With no magazine data yet the method returns here, so labels and empty views are
				// not updated on this call.
				if (magazineDomains == null) {
					return;
				}
				mAdapter = new VkanAdapter(magazineDomains, getActivity(),isMyself,magazineActions);
				actualListView.setAdapter(mAdapter);
				actualListView.setFocusable(false);
				// Pull-down, pull-up and the auto-load-on-bottom enabled in initUI are switched
				// off once the first adapter is attached.
				closePullDownRefresh();
				closePullUpRefresh();
				actualListView.setDividerHeight(40);
			} else {
				// The adapter is set again because the list may still be showing the other tab's
				// adapter.
				actualListView.setAdapter(mAdapter);
				mAdapter.notifyDateChange(magazineDomains);
			}

		} else if (flag == 1) {
			if (mSpecialAdapter == null) {
				mSpecialAdapter = new SpecialAdapter(specialDomains, getActivity(),isMyself,specialActions);
				actualListView.setAdapter(mSpecialAdapter);
				actualListView.setFocusable(false);
				closePullDownRefresh();
				closePullUpRefresh();
			}else{
				actualListView.setAdapter(mSpecialAdapter);
				mSpecialAdapter.notifydateChange(specialDomains);
			}
		}
		
		// On a page opened for another id whose reply turns out to be the current user, the labels
		// read "my". A different user gets "TA" labels, no setting button, and the follow button
		// only while following_status is 0.
		if(!isUserSelf){
			holder.tv_my_theme.setText(isMyself?"我的话题":"TA的话题");
			holder.tv_my_vkan.setText(isMyself?"我的微刊":"TA的微刊");
			
			if(!isMyself){			
				holder.iv_setting.setVisibility(View.GONE);
				holder.btn_guanzhu.setVisibility(userDomain.following_status==0?View.VISIBLE:View.GONE);
			}
			else{				
				holder.iv_setting.setVisibility(View.VISIBLE);
				holder.btn_guanzhu.setVisibility(View.GONE);
			}
		}else{
			holder.iv_setting.setVisibility(View.VISIBLE);
			holder.btn_guanzhu.setVisibility(View.GONE);
		}
		

			// The empty view is shown only on other users' pages. Example: flag 1 with no topics
			// first calls hideEmptyView in the else branch, then the second check shows the
			// empty-topic view, so it ends up visible.
			if (!isMyself) {
				if (flag == 0
						&& (magazineDomains == null || magazineDomains.size() == 0)) {
					actualListView.setDividerHeight(0);
					showEmptyView(R.drawable.icon_empty_vkan, "TA还没有微刊~");
				} else {
					hideEmptyView();
				}
				if (flag == 1
						&& (specialDomains == null || specialDomains.size() == 0)) {
					actualListView.setDividerHeight(0);
					showEmptyView(R.drawable.icon_empty_topic, "TA还没有话题~");
				}
			} else {
				hideEmptyView();
			}

	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		// Progress is dismissed for every reply. Non-OK response codes go to
		// MyViewTool.checkCentreError and skip the switch.
		setProgressDismiss();
		if (responseCode == HttpService.HTTP_OK) {
			switch (what) {
			case HttpService.HTTP_LOAD_INIT:// 个人主页
				resultDomain = (HttpResultProfileDomain) data;
				// api_status 1 means success. Any other status only shows the server's info
				// message in a toast.
				if (resultDomain.api_status==1&&resultDomain.data != null) {
					userDomain = resultDomain.data.user;
					userActions = resultDomain.data.actions;
					settings = resultDomain.data.setting;
					// currUserId keeps its earlier value when no user is stored. The comparison
					// below calls equals on userDomain.id, so that id must be non-null.
					UserDomain mUserDomain=UserDao.getUserDao().getCurrUser();
					if(mUserDomain!=null){
						currUserId=mUserDomain.id;
					}
					isMyself = userDomain.id.equals(currUserId);
					setHeaderView(userDomain);
					
					// Magazines are requested only after the profile, because loadMagazinesData
					// looks up its link in the userActions just stored.
					loadMagazinesData();
				
				} else {
					showToast(resultDomain.info);
				}
				break;

			case HttpService.HTTP_LOAD_DOWN:// 我的微刊和他人的微刊
				// HTTP_LOAD_DOWN and HTTP_REQUEST_MAGAZINES are handled the same way;
				// loadMagazinesData sends the latter.
				magezinResult = (HttpMyVkanDomain) data;
				if(magezinResult.api_status==1){
					magazineDomains = magezinResult.data.magazine_list;
					magazineActions=magezinResult.data.actions;
					setUI();
				}
				break;

			case HTTP_REQUEST_MAGAZINES:// 查看微刊
				magezinResult = (HttpMyVkanDomain) data;
				if (magezinResult.api_status==1) {
					magazineDomains = magezinResult.data.magazine_list;
					magazineActions=magezinResult.data.actions;
					setUI();
				}
				break;
			case USER_FLLOW:// 关注
				HttpResultDomain followResult = (HttpResultDomain) data;
				if (followResult.api_status==1) {
					// On success only the local status changes; the button was already hidden in
					// guanzhu. On failure the button is shown again so the user can retry.
					userDomain.following_status = 1;
				} else {
					holder.btn_guanzhu.setVisibility(View.VISIBLE);
					showToast(followResult.info);
				}
				break;
			case DEL_MAGAINE:// 删除微刊
				delresultDomain = (HttpResultDomain) data;
				if (delresultDomain.api_status==1) {
					showToast(delresultDomain.info);
				} else {
					showToast("删除失败");
				}
				break;
			
			case HttpService.HTTP_LOAD_UP://加载更多 
				
					// Appends the next page to magazineDomains, so that list and mAdapter must
					// already exist. An empty page ends the pull state with hasMore false.
					HttpMyVkanDomain more=(HttpMyVkanDomain) data;
					List<MagazineDomain> moreMagazine=more.data.magazine_list;
					if(moreMagazine!=null&&moreMagazine.size()>0){
						magazineDomains.addAll(moreMagazine);
						mAdapter.notifyDateChange(magazineDomains);
					}else{
						onPullDownUpRefreshComplete(false);
					}
				break;

			default:
				break;
			}
		} else {
			MyViewTool.checkCentreError(ctx,responseCode,data);
		}
	}

	/**
	 * Caches the header's child views once. Being static, it holds no reference to the fragment.
	 */
	static class HeaderViewHolder {
		ImageView iv_user_bg;
		ImageView iv_user_head;
		TextView tv_followCount;
		TextView tv_fansCount;
		TextView tv_subCount;
		TextView tv_nickname;
		TextView tv_desc;
		TextView tv_my_vkan;
		TextView tv_my_theme;
		View vkan_cursor;
		View theme_cursor;
		View iv_setting;
		ImageView btn_guanzhu;
		LinearLayout ll_sub;
		LinearLayout ll_guanzhu;
		LinearLayout ll_fans;
		ImageView iv_empty_icon;
		LinearLayout ll_empty;
		TextView tv_empty;
		ImageView iv_v;
		public HeaderViewHolder(View view) {
			iv_user_bg = (ImageView) view.findViewById(R.id.iv_user_bg);
			iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
			tv_followCount = (TextView) view.findViewById(R.id.tv_fllowcount);
			tv_fansCount = (TextView) view.findViewById(R.id.tv_fanscount);
			tv_subCount=(TextView) view.findViewById(R.id.tv_subCount);
			tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			tv_my_vkan = (TextView) view.findViewById(R.id.tv_my_vkan);
			tv_my_theme = (TextView) view.findViewById(R.id.tv_my_theme);
			vkan_cursor = view.findViewById(R.id.vkan_cursor);
			theme_cursor = view.findViewById(R.id.theme_cursor);
			iv_setting = view.findViewById(R.id.iv_setting);
			btn_guanzhu = (ImageView) view.findViewById(R.id.btn_guanzhu);
			ll_sub=(LinearLayout) view.findViewById(R.id.ll_sub);
			ll_guanzhu=(LinearLayout) view.findViewById(R.id.ll_guanzhu);
			ll_fans=(LinearLayout) view.findViewById(R.id.ll_fans);
			iv_empty_icon=(ImageView) view.findViewById(R.id.iv_empty_icon);
			ll_empty=(LinearLayout) view.findViewById(R.id.ll_empty);
			tv_empty=(TextView) view.findViewById(R.id.tv_empty);
			iv_v=(ImageView) view.findViewById(R.id.iv_v);
		}
	}

	public void setHeaderView(UserDomain userDomain) {

		// The background is loaded only when it has a non-empty source. The avatar is loaded
		// whenever img_info exists.
		if(userDomain.background!=null&&!StringUtils.isEmpty(userDomain.background.src)){
			ImgUtils.loadBitmap(userDomain.background.src,holder.iv_user_bg);
		}
		
		if(userDomain.img_info!=null){
			ImgUtils.loadBitmap(userDomain.img_info.src,holder.iv_user_head);
		}
			
		holder.tv_fansCount.setText(userDomain.follower_count + "");
		holder.tv_followCount.setText(userDomain.following_count + "");
		// Shows the sum of magazine and topic subscriptions; for example 3 and 2 display as "5".
		holder.tv_subCount.setText((userDomain.subscribe_count+userDomain.special_subscribe_count)+"");
		holder.tv_nickname.setText(userDomain.nickname);
		holder.tv_desc.setText(userDomain.description);
		// The badge is hidden only for the exact title "0"; any other value, including null, shows
		// it.
		if("0".equals(userDomain.title)){
			holder.iv_v.setVisibility(View.GONE);
		}else{
			holder.iv_v.setVisibility(View.VISIBLE);
		}
		// Listeners are rebound on every profile load. They read fields such as isMyself and
		// userActions at click time.
		initListener();
	}

	public void setMyself(Boolean myself) {
		isMyself = myself;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// EditPictureActivity returns the new background URL under the same "EDITBACKGROUND" key,
		// so the header updates without refetching the profile. requestCode is not checked.
		if (data != null) {
			if (resultCode == EditPictureActivity.RESULT_OK) {
				String imageUrl = data.getStringExtra("EDITBACKGROUND");
				if(!StringUtils.isEmpty(imageUrl)){
					ImgUtils.loadBitmap(imageUrl, holder.iv_user_bg);				
				}
				
			}
		}
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}

	// 收到变更事件后刷新列表
	@Subscribe
	public void onEventMainThread(Object object) {
		// Any object can be posted, but only a MagazineDomain or a SpecialDomain triggers a
		// reload, whichever tab is selected.
		if (object instanceof MagazineDomain) {// 刷新微刊
			loadMagazinesData();
		} else if (object instanceof SpecialDomain) {// 刷新话题
			loadSpecialData();
		}

	}

	private Observable<ResultEntity<ListSpecialEntity>> observableList;

	private HttpResultDomain delresultDomain;

	private void loadMagazinesData() {
		// Both branches need userActions from a profile reply to find the link. The reply returns
		// as HTTP_REQUEST_MAGAZINES.
		if(!isUserSelf){
			ActionDomain magazineAction = RelConstants.getLinkAction(userActions,
					RelConstants.USER_MAGAZINE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userId);
			HttpService.doHttp(HttpMyVkanDomain.class, magazineAction, params, this, HTTP_REQUEST_MAGAZINES);
		}else{
			ActionDomain magazineAction = RelConstants.getLinkAction(userActions,RelConstants.MY_MAGAZINE);
			HttpService.doHttp(HttpMyVkanDomain.class, magazineAction,this, HTTP_REQUEST_MAGAZINES);
		}
	}

	private void loadSpecialData() {
		// href is read directly from the looked-up link, so the matching action must be present in
		// userActions.
		if(!isUserSelf){
			observableList = RxService.createApi(CenterApi.class).getUserSpecials(RelConstants.getLinkAction(userActions, RelConstants.USER_SPECIAL).href,userId);
		}else{
			observableList = RxService.createApi(CenterApi.class).getMySpecials(RelConstants.getLinkAction(userActions, RelConstants.MY_SPECIAL).href);	
		}
		// The request runs on the io scheduler and the callbacks on the main thread, which is why
		// onNext can call setUI.
		observableList.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ResultEntity<ListSpecialEntity>>() {

					@Override
					public void onCompleted() {
						setProgressDismiss();
					}

					@Override
					public void onError(Throwable e) {
						ToastSingle
								.showToast(getActivity(), "网络请求错误");
					}

					@Override
					public void onNext(
							ResultEntity<ListSpecialEntity> listSpecialEntityResultEntity) {
						// Only api_status 1 replaces the topic list and its actions; any other
						// status leaves the previous data shown.
						if(listSpecialEntityResultEntity.api_status==1){
							specialDomains = listSpecialEntityResultEntity.data.special_list;
							specialActions=listSpecialEntityResultEntity.data.actions;
							setUI();
						}
					}
				});
	}

	private void initListener() {

		holder.iv_user_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the owner can change the background. The editor gets the edit link plus the
				// default-background link, and its result returns through onActivityResult with
				// request code 0.
				if(isMyself){
					Intent intent=new  Intent(ctx, EditPictureActivity.class);
					intent.putExtra("EDITBACKGROUND", RelConstants.getLinkAction(userActions, RelConstants.EDIT_BACKGROUND));//编辑用户背景图
					intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkAction(userActions, RelConstants.DEFAULT_BACKGROUND));
					startActivityForResult(intent, 0);
				}	
			}
		});
		holder.btn_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Follow always uses the fixed USER_FOLLOW POST action, applied to the user
				// currently shown.
				ActionDomain actionDomain = RelConstants.getAction(Method.POST,
						RelConstants.USER_FOLLOW);
				guanzhu(actionDomain, userDomain);

			}
		});

		holder.tv_my_vkan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Switching back to magazines restores the 40 divider used by magazine cards and
				// refetches the list.
				flag = 0;
				actualListView.setDividerHeight(40);
				loadMagazinesData();
				setCursor(true);
			}
		});
		holder.tv_my_theme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The topic adapter is attached at once, if it exists, so earlier topics show
				// while the reload runs. The header empty view stays hidden until setUI decides.
				flag = 1;
				actualListView.setDivider(getResources().getDrawable(R.color.rec_gray_f7));
				actualListView.setDividerHeight(0);
				if (mSpecialAdapter != null) {
					actualListView.setAdapter(mSpecialAdapter);
				}
				setCursor(false);
				holder.ll_empty.setVisibility(View.GONE);
				loadSpecialData();
			}
		});

		holder.ll_fans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setUmengEvent(R.string.fans, null);
				Intent intent = new Intent(ctx, UserListActivity.class);
				// The follower link comes from the profile actions, MY_ or USER_ by isMyself. The
				// title and ownership flag go to the list screen.
				ActionDomain tmpAction=RelConstants.getLinkAction(userActions,isMyself?RelConstants.MY_FOLLOWER:RelConstants.USER_FOLLOWER);
				intent.putExtra("title", isMyself?"我的粉丝":"TA的粉丝");
				intent.putExtra(Constants.sExtraActionDomain,tmpAction);
				intent.putExtra(Constants.sExtraMySelf,isMyself);
				startActivity(intent);
			}
		});
		holder.ll_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setUmengEvent(R.string.myfollow, null);
				Intent intent = new Intent(ctx, UserListActivity.class);
				ActionDomain tmpAction=RelConstants.getLinkAction(userActions,isMyself?RelConstants.MY_FOLLOWING:RelConstants.USER_FOLLOWING);
				intent.putExtra("title", isMyself?"我的关注":"TA的关注");
				intent.putExtra(Constants.sExtraActionDomain,tmpAction);
				intent.putExtra(Constants.sExtraMySelf,isMyself);
				startActivity(intent);
			}
		});
		
		holder.ll_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setUmengEvent(R.string.mysub, null);
				Intent intent = new Intent(ctx, MySubActivity.class);
				// The subscription screen receives both the magazine and the topic subscription
				// links, chosen by isMyself.
				ActionDomain vkanDomain=RelConstants.getLinkAction(userActions,isMyself?RelConstants.MY_SUBSCRIBE:RelConstants.USER_SUBSCRIBE);
				ActionDomain topicDomain=RelConstants.getLinkAction(userActions,isMyself?RelConstants.MY_TOPIC:RelConstants.USER_TOPIC);
				intent.putExtra("my.subscribe", vkanDomain);
				intent.putExtra("my.subscribe_special", topicDomain);
				intent.putExtra(Constants.sExtraMySelf,isMyself);
				startActivity(intent);
			}
		});

		holder.iv_user_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only the owner can open profile editing. It receives the user and the
				// account-edit link from the settings actions.
				if (isMyself) {
					Intent intent = new Intent(getActivity(),
							ProfileActivity.class);
					intent.putExtra("extra_user", userDomain);// 传当前用户
					intent.putExtra(
							Constants.sExtraActionDomain,
							RelConstants.getLinkAction(settings,
									RelConstants.ACCOUNT_EDIT));
					startActivity(intent);
				}

			}
		});
		// setUI shows this button only on the user's own page.
		holder.iv_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setUmengEvent(R.string.setting, null);
				Intent intent = new Intent(ctx, SettingsActivity.class);
				intent.putExtra(
						Constants.sExtraActionDomain,
						RelConstants.getLinkAction(settings,
								RelConstants.ACCOUNT_EDIT));
				intent.putExtra("extra_user", userDomain);
				startActivity(intent);

			}
		});

	}

	private void guanzhu(ActionDomain actionDomain, UserDomain userDomain) {
		// The button is hidden before the request so it cannot be tapped twice. handleHttpResult
		// shows it again if the follow fails.
		if (MyViewTool.checkLoginStatus(ctx)) {
			holder.btn_guanzhu.setVisibility(View.GONE);
			if (actionDomain != null) {
				holder.btn_guanzhu.setVisibility(View.GONE);
				HashMap<String, String> parms = new HashMap<String, String>();
				parms.put("id", userDomain.id);
				HttpService.doHttp(HttpResultDomain.class, actionDomain, parms,
						this, USER_FLLOW);
			}
		}
	}

	private void setCursor(Boolean vkanSelected) {
		// true selects the magazine tab and false the topic tab; each side toggles both the text
		// selection and its underline cursor.
		if (vkanSelected) {
			holder.tv_my_vkan.setSelected(true);
			holder.vkan_cursor.setVisibility(View.VISIBLE);
			holder.tv_my_theme.setSelected(false);
			holder.theme_cursor.setVisibility(View.GONE);

		} else {
			holder.tv_my_vkan.setSelected(false);
			holder.vkan_cursor.setVisibility(View.GONE);
			holder.tv_my_theme.setSelected(true);
			holder.theme_cursor.setVisibility(View.VISIBLE);
		}
	}

	public void showEmptyMessage(String text) {
		// Works on the fragment's own empty views, not the header's. The text is replaced only
		// when it differs, and list_empty becomes the list's empty view only once.
		if (!TextUtils.isEmpty(text)) {

			if (!list_empty.getText().toString().equals(text))
				list_empty.setText(text);
		}

		if (ll_empty != null) {
			ll_empty.setVisibility(View.VISIBLE);

		}

		if (list_empty.getVisibility() != View.VISIBLE) {
			list_empty.setVisibility(View.VISIBLE);
		}

		if (actualListView.getEmptyView() == null) {
			actualListView.setEmptyView(list_empty);
		}

	}

	public void hideEmptyMessage() {
		if (ll_empty != null) {
			ll_empty.setVisibility(View.GONE);
		}
		if (list_empty != null) {
			list_empty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh() {
		// Pull-down only resets the load-more state; it sends no request.
		resetLoadState();
	}

	@Override
	public void onPullUpToRefresh() {

	}

	protected void closePullUpRefresh() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPullLoadEnabled(false);
			mPullRefreshListView.setAutoLoadOnBottomEnabled(false);
		}
	}

	protected void closePullDownRefresh() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setPullRefreshEnabled(false);
		}
	}

	protected String getTime() {
		// Label text is month-day with 24-hour time, formatted with the Chinese locale.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}

	public void onPullDownUpRefreshComplete(boolean hasmore) {
		// Ends both pull states and updates the last-updated label, then records whether more
		// pages exist.
		onPullDownUpRefreshComplete();
		mPullRefreshListView.setHasMoreData(hasmore);
	}

	protected void onPullDownUpRefreshComplete() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onPullDownRefreshComplete();
			mPullRefreshListView.onPullUpRefreshComplete();
			mPullRefreshListView.setLastUpdatedLabel(getTime());
		}

	}

	/**
	 * 重置加载状态
	 * */
	public void resetLoadState() {
		// Clears any load-more error and marks more data as available again.
		loadMoreError(false);
		hasMoreData(true);
	}

	public void loadMoreError(boolean isError) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setLoadMoreError(isError);
		}
	}

	public void hasMoreData(boolean hasMore) {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setHasMoreData(hasMore);
		}
	}
	/**
	 * Fills the empty area inside the list header, used by setUI for a different user with no
	 * magazines or topics.
	 */
	private void showEmptyView(int id,String content){
		holder.ll_empty.setVisibility(View.VISIBLE);
		holder.iv_empty_icon.setImageResource(id);
		holder.tv_empty.setText(content);
	}
	 private void hideEmptyView(){
		 holder.ll_empty.setVisibility(View.GONE);
	 }
	 
	@Override
	public void onDestroy() {
		// Pairs with the register call in initUI.
		EventBus.getDefault().unregister(this);
		super.onDestroy();		
	}
}
