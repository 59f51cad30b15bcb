/*
 * Shows one special's detail page: a header with description, counts, a cover image and a blurred
 * backdrop, above a list that switches between hot articles, all articles and member users.
 * intentData reads the special's id and its detail link, and loadInitData requests the detail.
 * handleHttpResult, keyed by request code, stores the tab links and fires one request per tab, but
 * only the hot reply builds the UI through setUI. tag_index, set by the three tab listeners, picks
 * which next-page link loadMoreData follows. tempcontent is the list SubListAdapter draws, pointed
 * at either the hot or the all list, while follow, share, edit and submit actions go out through
 * Http2Service or start other activities.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.FastBlur;
import com.valneria.vkan.comm.uitl.GetBitmapFromNet;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.TimeUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindItemDomain;
import com.valneria.vkan.domain.find.SpecialDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.dialog.operateDialog;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专题界面，专题中，包含热点，所有，用户三个片段。此类为详情界面
 * 
 */
public class SubDetailActivity extends BaseListFragmentActivity implements ShareDialogWithoutReport.DialogClick {
	/**
	 * Request codes passed to Http2Service and handed back as "what" in handleHttpResult. The
	 * special detail request uses HttpService.HTTP_LOAD_INIT.
	 */
	private static final int LOAD_HOTPAGE_DATA = 1000;
	/**
	 * LOAD_HOTPAGE_DATA, this code and LOAD_USERPAGE_DATA tag the first page of the three tabs;
	 * requestTabsData sends all three together.
	 */
	private static final int LOAD_ALLPAGE_DATA = 1001;
	private static final int LOAD_USERPAGE_DATA = 1002;

	/**
	 * Sent by toFollow and cancelFolow. handleHttpResult has no case for either, so their replies
	 * only stop the refresh and the progress dialog.
	 */
	private static final int HTTP_REQUEST_FLLOW = 1003;// 请求关注另一个用户
	private static final int HTTP_REQUEST_UNFLLOW = 1004;// 取消关注

	/**
	 * Next-page requests for the hot, all and user tabs; loadMoreData chooses one of them from
	 * tag_index.
	 */
	private static final int HTTP_LOAD_UPHOT = 1005;
	private static final int HTTP_LOAD_UPALL = 1006;
	private static final int HTTP_LOAD_UPUSER = 1007;

	/**
	 * Follow and unfollow of the special itself; the icon and is_subscribed are changed before
	 * these replies arrive.
	 */
	private static final int HANDLE_RESULT_FOLLOW = 1008;// 关注
	private static final int HANDLE_RESULT_UNSUBSCIBE = 1010;

	/**
	 * Posted from the thread started in setHeadData once the cover bitmap has been fetched;
	 * shareHandler then blurs it into iv_bg_bl.
	 */
	private static final int IMAGE = 1011;// 模糊图片成功

	/**
	 * The detail response and the parts taken from it; actions is the link list looked up by rel
	 * for follow, unfollow, edit, manage and submit.
	 */
	private FindItemDomain resultDomain;// 自己的总数据
	private List<ActionDomain> actions;// 自己所拥有的其他连接地址
	private SpecialDomain special;

	@Bind(R.id.iv_right_second)
	ImageView iv_follow;// 关注
	@Bind(R.id.iv_right)
	ImageView iv_right;// 更多

	@Bind(R.id.btn_submit)
	ImageView btn_submit;// 投稿

	@Bind(R.id.ll_btn)
	LinearLayout ll_btn;// 更多操作入口

	private TextView tv_user;
	private TextView tv_all;
	private TextView tv_hot;
	private ImageView iv_show;
	private TextView tv_sub_desc;
	private TextView tv_view_count;
	private ImageView iv_special_img;
	private TextView tv_rec_count;
	private ShareDomain share;
	private ImageView iv_bg_bl;
	private View view_1;
	private View view_2;
	private View view_3;
	private ActionDomain specialAction;
	private List<Tabs> tabs;
	private String specialId;

	/**
	 * Latest first-page responses per tab; the list and next-page fields below are taken from
	 * their data.
	 */
	private SubHotDomain hotresult;
	private SubHotDomain allResult;
	private SubUserDomain userResult;

	/**
	 * Latest load-more responses; only their lists and next_page links are used.
	 */
	private SubHotDomain hotmoreresult;
	private SubHotDomain allmoreResult;
	private SubUserDomain usermoreResult;
	/**
	 * Hot tab rows; later hot pages are appended to this same list.
	 */
	private List<SubHotDomain.ListDomain> hotcontent;
	private List<SubHotDomain.ListDomain> allcontent;// 这个是专题的所有分页获得的列表

	/**
	 * Next-page link per tab. A null link means no further page, and the matching request method
	 * then calls hasMoreData(false).
	 */
	private ActionDomain hotnext_page;
	private ActionDomain allnext_page;
	private ActionDomain usernext_page;
	/**
	 * 0 = hot, 1 = all, 2 = user. It is set by the tab listeners and read by loadMoreData, while
	 * setIndex numbers the same tabs 1 to 3.
	 */
	private int tag_index = 0;
	/**
	 * Line limits for the expanded and collapsed description that iv_show switches between.
	 */
	private int maxlines = 5;
	private int minlines = 2;

	private SubListAdapter mAdapter;
	private UserListAdapter useradapter;

	/**
	 * Points at hotcontent or allcontent rather than copying them, so appending through
	 * tempcontent while the all tab is shown also grows allcontent.
	 */
	private List<SubHotDomain.ListDomain> tempcontent;// 这个是最终显示的东西列表
	// 和mAdapter绑定的只有这个listDomain，和用户管理的userlist

	private List<SubUserDomain.UserListBean> userList;
	/**
	 * Managers are listed before userList in UserListAdapter, and each group gets its own title
	 * row.
	 */
	private List<SubUserDomain.UserListBean> managerList;

	private ShareDialogWitnoutCancel shareDialog;
	/**
	 * The current header view. It is replaced on every setUI and removed on a true refresh event
	 * so that a fresh one can be added.
	 */
	View view;
	/**
	 * Cover bitmap fetched off the main thread; read by the IMAGE message and recycled in
	 * onDestroy.
	 */
	private Bitmap bitmap;

	/**
	 * Created with the activity, so its messages run on the main thread. The handler is passed to
	 * the share dialog, and codes 0, 1 and -1 close the progress dialog with a fail, success or
	 * cancel toast.
	 */
	private Handler shareHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				dismiss();
				showTost("分享失败");
				break;
			case 1:
				dismiss();
				showTost("分享成功");
				break;
			case -1:
				dismiss();
				showTost("分享取消");
				break;
			// Skipped when the fetch gave null or onDestroy has already recycled the bitmap.
			case IMAGE:
				if (bitmap != null && !bitmap.isRecycled()) {
					iv_bg_bl.setImageBitmap(FastBlur.doBlur(bitmap, 50, false));
				}
				break;
			// Same unsubscribe steps as the unfollow row in the more dialog: the state and the
			// icon change first, then the request is sent.
			case 6:
				special.is_subscribed = 0;// 未关注状态
				iv_follow.setVisibility(View.VISIBLE);
				ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.FIND_SPECIAL_N);
				Map<String, String> params = new HashMap<String, String>();

				params.put("id", "" + special.id);

				Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SubDetailActivity.this,
						HANDLE_RESULT_UNSUBSCIBE);

				break;

			}
		}

	};

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// Runs for every reply, success or not, so pull-to-refresh and the progress dialog stop
		// before the error check.
		onPullDownUpRefreshComplete();
		setProgerssDismiss();
		// HTTP_OK 表示请求成功
		if (errCode != HttpService.HTTP_OK) {
			// A failed request returns without a message and leaves the earlier data as it was.
			return;
		}
		switch (what) {
		case LOAD_HOTPAGE_DATA:// 热点数据也返回了，就进行显示。
			hotresult = (SubHotDomain) data;
			// api_status 1 marks success; any other value, or missing data, shows the server's
			// info text and stops there.
			if (hotresult.api_status != 1 || hotresult.data == null) {
				showTost(hotresult.info);
				break;
			}
			if (hotresult.data != null) {
				hotcontent = hotresult.data.list;
				hotnext_page = hotresult.data.next_page;
			}

			// The hot tab is the default, so the list starts on hotcontent, and the UI is only
			// built now, once the hot page has arrived.
			tempcontent = hotcontent;// hot_page
			setUI();
			break;
		// The all and user first pages only store their lists and links; they appear when their
		// tab is tapped.
		case LOAD_ALLPAGE_DATA:
			allResult = (SubHotDomain) data;
			if (allResult.api_status != 1 || allResult.data == null) {
				showTost(allResult.info);
				break;
			}
			allcontent = allResult.data.list;
			allnext_page = allResult.data.next_page;
			break;
		case LOAD_USERPAGE_DATA:
			userResult = (SubUserDomain) data;
			if (userResult.api_status != 1 || userResult.data == null) {
				showTost(userResult.info);
				break;
			}
			userList = userResult.data.user_list;
			managerList = userResult.data.manager;
			usernext_page = userResult.data.next_page;
			break;
		case HTTP_LOAD_UPHOT:
			hotmoreresult = (SubHotDomain) data;
			if (hotmoreresult.api_status != 1 || hotmoreresult.data == null) {
				showTost(hotmoreresult.info);
				break;
			}
			// An empty page ends paging for this tab, even if a next_page link was sent.
			if (hotmoreresult.data.list == null || hotmoreresult.data.list.size() <= 0) {
				hasMoreData(false);
				break;
			}
			// The added rows show up only while tempcontent still points at hotcontent, that is
			// while the hot tab is selected.
			hotcontent.addAll(hotmoreresult.data.list);
			hotnext_page = hotmoreresult.data.next_page;
			mAdapter.notifyDataSetChanged();
			break;
		case HTTP_LOAD_UPALL:
			allmoreResult = (SubHotDomain) data;
			if (allmoreResult.api_status != 1 || allmoreResult.data == null) {
				showTost(allmoreResult.info);
				break;
			}
			if (allmoreResult.data.list == null || allmoreResult.data.list.size() <= 0) {
				hasMoreData(false);
				break;
			}
			// Appends through tempcontent, which is allcontent while the all tab is selected.
			tempcontent.addAll(allmoreResult.data.list);
			allnext_page = allmoreResult.data.next_page;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case HTTP_LOAD_UPUSER:
			usermoreResult = (SubUserDomain) data;
			if (usermoreResult.api_status != 1 || usermoreResult.data == null) {
				showTost(usermoreResult.info);
				break;
			}
			if (usermoreResult.data.user_list == null || usermoreResult.data.user_list.size() <= 0) {
				hasMoreData(false);
				break;
			}
			// userList is the list UserListAdapter reads, so the new users appear after the notify
			// call.
			userList.addAll(usermoreResult.data.user_list);
			usernext_page = usermoreResult.data.next_page;
			if (useradapter != null) {
				useradapter.notifyDataSetChanged();
			}
			break;
		case HANDLE_RESULT_FOLLOW:
			HttpResultDomain follow_domain = (HttpResultDomain) data;
			if (follow_domain.api_status != 1) {
				break;
			}
			break;
		case HANDLE_RESULT_UNSUBSCIBE:

			HttpResultDomain cancleFollow = (HttpResultDomain) data;
			if (cancleFollow.api_status != 1) {
				break;
			}
			break;
		// Detail reply: keeps the links, special, share and tabs, then asks for every tab's first
		// page.
		case HttpService.HTTP_LOAD_INIT:
			resultDomain = (FindItemDomain) data;
			if (resultDomain.api_status != 1 || resultDomain.data == null) {
				showTost(resultDomain.info);
				break;
			}
			actions = resultDomain.data.actions;
			special = resultDomain.data.special;
			share = resultDomain.data.share;
			tabs = resultDomain.data.tabs;
			actions = resultDomain.data.actions;

			requestTabsData();
			break;
		default:
			break;
		}

	}

	/**
	 * Looks up each tab's link by rel and sends the three requests back to back with the same id
	 * map; their replies are told apart by request code.
	 */
	private void requestTabsData() {
		ActionDomain hotAction = getTabsByrel(tabs, RelConstants.SUBDETAIL_HOT);
		HashMap<String, String> map = new HashMap<>();
		map.put("id", specialId);
		Http2Service.doHttp(SubHotDomain.class, hotAction, map, this, LOAD_HOTPAGE_DATA);
		ActionDomain allAction = getTabsByrel(tabs, RelConstants.SUBDETAIL_ALL);
		Http2Service.doHttp(SubHotDomain.class, allAction, map, this, LOAD_ALLPAGE_DATA);
		ActionDomain userAction = getTabsByrel(tabs, RelConstants.SUBDETAIL_USER);
		Http2Service.doHttp(SubUserDomain.class, userAction, map, this, LOAD_USERPAGE_DATA);
	}

	@Override
	protected boolean intentData() {
		// Without the cached detail link the page cannot load, so the activity closes and returns
		// false.
		specialAction = CommDao.getInstance().getActionDomainByRel(RelConstants.SPECIAL_DETAIL);
		if (specialAction == null) {
			finish();
			return false;
		}
		// May be null or empty, and in that case loadInitData sends no request.
		specialId = getIntent().getStringExtra("special_id");
		setUmengEvent(R.string.topicdetail, null);
		return true;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) {

		// Registered here and unregistered in onDestroy; the events arrive at onEventMainThread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_sub_detail);
	}

	@Override
	protected void initView() {
		// The follow icon starts hidden until setHeadData knows the owner and the subscribe state.
		iv_follow.setBackgroundResource(R.drawable.follow_red);
		iv_follow.setVisibility(View.GONE);

		iv_right.setBackgroundResource(R.drawable.more_white);
		loadInitData();
	}

	@Subscribe
	public void onEventMainThread(Boolean ischanged) {

		// A true event reloads the detail and drops the current header, so the next setUI finds no
		// header and adds its newly inflated one.
		if (ischanged) {

			loadInitData();
			actualListView.removeHeaderView(view);
		}
	}

	@Override
	protected void loadInitData() {
		resetLoadState();
		setLoadProgress(true);
		if (!StringUtils.isEmpty(specialId)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", specialId);
			Http2Service.doHttp(FindItemDomain.class, specialAction, params, this, HttpService.HTTP_LOAD_INIT);

		}

	}

	@Override
	protected void setUI() {
		closePullDownRefresh();
		ViewConfiguration.get(ctx).getScaledTouchSlop();
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(Color.TRANSPARENT);

		actualListView.setDivider(getResources().getDrawable(R.color.rec_gray_f7));
		// initHeadView inflates new header views on each call, so the listeners and header data
		// below must be set after it.
		initHeadView();
		// The adapter is created only on the first call; later the tab listeners replace it with
		// new ones.
		if (mAdapter == null) {
			mAdapter = new SubListAdapter();
			actualListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		initListener();

		// special and share come from the detail reply, so setUI must only run after
		// HTTP_LOAD_INIT has stored them.
		MyViewTool.setTitileInfo(this, special.name, new View.OnClickListener() {// 标题
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		setHeadData();

	}

	/**
	 * Returns the action of the first tab whose rel matches. It returns null when rel is empty,
	 * tabs is null or empty, or no tab matches, and every tab needs a non-null action with a rel.
	 */
	private ActionDomain getTabsByrel(List<Tabs> tabs, String rel) {
		ActionDomain domain = null;
		if (TextUtils.isEmpty(rel) || (tabs == null) || (tabs.size() <= 0)) {
			return domain;
		}
		for (Tabs tab : tabs) {
			if (tab.action.rel.equals(rel)) {
				return tab.action;
			}
		}
		return domain;
	}

	/**
	 * 添加头部view
	 */
	private void initHeadView() {
		view = View.inflate(ctx, R.layout.subject_head, null);
		tv_user = (TextView) view.findViewById(R.id.tv_user);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		iv_show = (ImageView) view.findViewById(R.id.iv_show);
		tv_sub_desc = (TextView) view.findViewById(R.id.tv_sub_desc);
		tv_view_count = (TextView) view.findViewById(R.id.tv_view_count);
		iv_special_img = (ImageView) view.findViewById(R.id.iv_special_img);
		tv_rec_count = (TextView) view.findViewById(R.id.tv_rec_count);
		iv_bg_bl = (ImageView) view.findViewById(R.id.iv_bg_bl);
		view_1 = view.findViewById(R.id.view_1);
		view_2 = view.findViewById(R.id.view_2);
		view_3 = view.findViewById(R.id.view_3);
		// 列表还没有头部时才添加
		if (actualListView.getHeaderViewsCount() == 0) {
			actualListView.addHeaderView(view);
		}
		btn_submit.setVisibility(View.VISIBLE);
	}

	/**
	 * 热点，所有中选中状态的更改
	 * 
	 * @param index
	 */
	public void setIndex(int index) {

		// 1 = hot, 2 = all, 3 = user. The selected title gets 14sp, the darker color and a visible
		// underline view; the other two get 13sp, the lighter color and an invisible underline.
		switch (index) {
		case 1:
			tv_hot.setTextColor(getResources().getColor(R.color.rec_black_28));
			tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv_all.setTextColor(getResources().getColor(R.color.rec_black_be));
			tv_user.setTextColor(getResources().getColor(R.color.rec_black_be));
			view_1.setVisibility(View.VISIBLE);
			view_2.setVisibility(View.INVISIBLE);
			view_3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv_hot.setTextColor(getResources().getColor(R.color.rec_black_be));
			tv_all.setTextColor(getResources().getColor(R.color.rec_black_28));
			tv_user.setTextColor(getResources().getColor(R.color.rec_black_be));
			view_1.setVisibility(View.INVISIBLE);
			view_2.setVisibility(View.VISIBLE);
			view_3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv_all.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv_hot.setTextColor(getResources().getColor(R.color.rec_black_be));
			tv_all.setTextColor(getResources().getColor(R.color.rec_black_be));
			tv_user.setTextColor(getResources().getColor(R.color.rec_black_28));
			view_1.setVisibility(View.INVISIBLE);
			view_2.setVisibility(View.INVISIBLE);
			view_3.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 填充顶头数据
	 */
	private void setHeadData() {
		// The description text comes from the share data, not from the special.
		tv_sub_desc.setText(share.desc);
		tv_view_count.setText(special.view_count + " 浏览");
		tv_rec_count.setText(special.subscribe_count + " 关注");
		ImgUtils.loadBitmap(ctx, special.img_info.src, iv_special_img);
		UserDomain longinuser = UserDao.getUserDao().getCurrUser();
		// The follow icon shows only to a viewer who is logged out or is not the owner, and who
		// has not subscribed. For example, when logged in as the owner it stays hidden whatever
		// is_subscribed is.
		if ((longinuser == null) || !(longinuser.id.equals(special.user_id))) {
			if (special.is_subscribed == 1) {
				iv_follow.setVisibility(View.GONE);
			} else {
				iv_follow.setVisibility(View.VISIBLE);
			}
		} else {
			iv_follow.setVisibility(View.GONE);
		}
		// The cover is fetched on a separate thread and handed back through shareHandler, since
		// views may only be changed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmap = GetBitmapFromNet.GetLocalOrNetBitmap(special.img_info.src);
				shareHandler.sendEmptyMessage(IMAGE);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {

		// Recycled only while still live, and the IMAGE handler checks isRecycled, so a message
		// that comes in late skips the blur.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();

		}

		// Pairs with the registration in setContentView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/*
	 * 各种监听
	 */
	private void initListener() {

		// Each tab listener marks its title, resets paging, sets tag_index and installs a new
		// adapter. The user tab has no dividers and the article tabs have 40 px ones.
		tv_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUmengEvent(R.string.topicuser, null);
				setIndex(3);
				resetLoadState();
				onPullDownUpRefreshComplete(true);
				tag_index = 2;
				actualListView.setDividerHeight(0);
				useradapter = new UserListAdapter();
				actualListView.setAdapter(useradapter);

			}
		});
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUmengEvent(R.string.topicall, null);
				setIndex(2);
				resetLoadState();
				onPullDownUpRefreshComplete(true);
				tag_index = 1;
				// tempcontent is pointed at allcontent before the new adapter reads it; if the all
				// page has not arrived yet, the list shows empty.
				tempcontent = allcontent;
				mAdapter = new SubListAdapter();
				actualListView.setDividerHeight(40);
				actualListView.setAdapter(mAdapter);
			}
		});
		tv_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUmengEvent(R.string.topichot, null);
				setIndex(1);
				resetLoadState();
				onPullDownUpRefreshComplete(true);
				tag_index = 0;
				actualListView.setDividerHeight(40);
				tempcontent = hotcontent;
				mAdapter = new SubListAdapter();
				actualListView.setAdapter(mAdapter);

			}
		});
		// 这里是如果界面还没有绘制出来就拿不到行数，所以必须要让他绘制好了以后
		tv_sub_desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// More than two laid-out lines means the text can be collapsed, so the toggle
				// appears. The listener removes itself after its first call.
				if (tv_sub_desc.getLineCount() <= 2) {
					iv_show.setVisibility(View.GONE);
				} else {
					iv_show.setVisibility(View.VISIBLE);
				}
				tv_sub_desc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		iv_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An expanded description (more than 2 max lines) collapses to minlines with the
				// show icon; otherwise it expands to maxlines with the close icon.
				if (tv_sub_desc.getMaxLines() > 2) {
					iv_show.setVisibility(View.VISIBLE);
					tv_sub_desc.setMaxLines(minlines);
					iv_show.setBackgroundResource(R.drawable.iv_show_desc);
				} else {
					iv_show.setVisibility(View.VISIBLE);
					iv_show.setBackgroundResource(R.drawable.iv_close_desc);
					tv_sub_desc.setMaxLines(maxlines);
				}
			}
		});

		// 关注
		iv_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Following needs a login. The icon hides and is_subscribed becomes 1 before the
				// reply comes back.
				if (MyViewTool.checkLoginStatus(ctx)) {
					setUmengEvent(R.string.follow, null);
					ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.FIND_SPECIAL_Y);
					Map<String, String> params = new HashMap<String, String>();

					params.put("id", "" + special.id);
					Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SubDetailActivity.this,
							HANDLE_RESULT_FOLLOW);
					iv_follow.setVisibility(View.GONE);
					special.is_subscribed = 1;
				}
			}
		});

		ll_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// currUserId stays null for a logged-out viewer, and null never equals
				// special.user_id, so such a viewer gets the non-owner menu.
				UserDomain userDomain = UserDao.getUserDao().getCurrUser();
				String currUserId = null;
				if (userDomain != null) {
					currUserId = userDomain.id;
				}

				final operateDialog dialog = new operateDialog(ctx).builder(R.layout.dialog_special_oprate_manager);
				final RelativeLayout rl_share = (RelativeLayout) dialog.getViewById(R.id.rl_share);// 分享

				final RelativeLayout rl_manager = (RelativeLayout) dialog.getViewById(R.id.rl_manager);// 管理稿件
				final RelativeLayout rl_edit = (RelativeLayout) dialog.getViewById(R.id.rl_edit);// 编辑专题
				final RelativeLayout rl_quguan = (RelativeLayout) dialog.getViewById(R.id.rl_quguan);// 取消关注
				TextView tv_cancel = (TextView) dialog.getViewById(R.id.tv_cancel);// 取消

				/**
				 * 判断创建专题是编辑和取消关注
				 */
				if (special.user_id.equals(currUserId)) {
					// The owner sees share, manage and edit, with unfollow hidden.
					rl_quguan.setVisibility(View.GONE);
					dialog.show();
				} else {
					// A non-owner sees unfollow only when subscribed, and never sees edit or
					// manage.
					if (special.is_subscribed == 0) {
						rl_quguan.setVisibility(View.GONE);
					} else {
						rl_quguan.setVisibility(View.VISIBLE);
					}
					if (special.is_subscribed == 1) {
						rl_quguan.setVisibility(View.VISIBLE);
					} else {
						rl_quguan.setVisibility(View.GONE);
					}

					rl_edit.setVisibility(View.GONE);
					rl_manager.setVisibility(View.GONE);
					dialog.show();
				}

				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismis();
					}
				});

				rl_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// CreateTopicActivity gets the special id, an edit flag, and both the
						// prepare link and the edit link.
						ActionDomain tempAction = RelConstants.getLinkDomian(actions, RelConstants.TOPIC_PREPARE);
						ActionDomain editAction = RelConstants.getLinkDomian(actions, RelConstants.TOPIC_EDIT);
						Intent intent = new Intent(ctx, CreateTopicActivity.class);
						intent.putExtra(Constants.sExtraTopicId, specialId);
						intent.putExtra("is_edit", true);
						intent.putExtra(Constants.sExtraActionDomain, tempAction);
						intent.putExtra(Constants.sExtraEditTopic, editAction);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.right_out);
						dialog.dismis();
					}
				});

				rl_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setUmengEvent(R.string.share, null);
						// The share dialog gets shareHandler for its result codes and this
						// activity for show and dismiss.
						ShareDialogWithoutReport dialog = new ShareDialogWithoutReport(share, ctx, shareHandler);
						dialog.setDialogClick(SubDetailActivity.this);
					}
				});

				rl_quguan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						setUmengEvent(R.string.unfollow, null);
						// The state and the follow icon change before the unsubscribe request is
						// sent.
						special.is_subscribed = 0;// 未关注状态
						iv_follow.setVisibility(View.VISIBLE);
						ActionDomain actionDomain = RelConstants.getLinkDomian(actions, RelConstants.FIND_SPECIAL_N);
						Map<String, String> params = new HashMap<String, String>();

						params.put("id", "" + special.id);
						Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SubDetailActivity.this,
								HANDLE_RESULT_UNSUBSCIBE);

						dialog.dismis();
					}
				});

				rl_manager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(SubDetailActivity.this, SpecialArticleManager.class);

						// The manager screen gets the all tab's link, the full action list and the
						// special id.
						ActionDomain action = getTabsByrel(tabs, RelConstants.SUBDETAIL_ALL);
						intent.putExtra(Constants.sExtraActionDomain, action);
						intent.putExtra(Constants.sExtraActionList, (Serializable) actions);
						intent.putExtra("special_id", specialId);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.right_out);
						dialog.dismis();
					}
				});
			}

		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyViewTool.checkLoginStatus(ctx)) {// 检测登录状态
					setUmengEvent(R.string.topicadd, null);
					Intent intent = new Intent(ctx, SendArticleToSpecialActivity.class);
					intent.putExtra(Constants.sExtraActionList, (Serializable) actions);
					intent.putExtra("special_id", String.valueOf(special.id));
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}
		});
	}

	@Override
	protected void loadNewData() {

	}

	/**
	 * 加载更多
	 */
	@Override
	protected void loadMoreData() {
		// tag_index picks the tab whose next page is fetched; any other value does nothing.
		switch (tag_index) {
		case 0:
			requestHotMoreData();
			break;
		case 1:
			requestAllMoreData();
			break;
		case 2:
			requestUserMoreData();
			break;

		}
	}

	private void requestUserMoreData() {

		// The next_page link is used as it is, with no extra params; null means the last page has
		// already been loaded.
		if (usernext_page != null) {
			Http2Service.doHttp(SubUserDomain.class, usernext_page, this, HTTP_LOAD_UPUSER);
		} else {
			hasMoreData(false);
		}
	}

	/**
	 * 上拉加载热点数据
	 */
	public void requestHotMoreData() {
		if (hotnext_page != null) {
			Http2Service.doHttp(SubHotDomain.class, hotnext_page, SubDetailActivity.this, HTTP_LOAD_UPHOT);

		} else {
			hasMoreData(false);
		}
	}

	/**
	 * 加载更多所有数据
	 * 
	 */
	public void requestAllMoreData() {

		if (allnext_page != null) {
			Http2Service.doHttp(SubHotDomain.class, allnext_page, this, HTTP_LOAD_UPALL);
		} else {
			hasMoreData(false);
		}
	}

	@Override
	public void show() {
		showDialog("分享中...");
	}

	@Override
	public void dismiss() {
		dismissDialog();
	}

	/**
	 * Shows managers first and then followed users from two separate lists, with a title row above
	 * each group.
	 */
	private class UserListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Sum of both lists, counting a null or empty list as 0. For example, 2 managers and 5
			// users give 7 rows.
			int i = 0;

			if (!ListUtils.isEmpty(userList)) {
				i = i + userList.size();
			}
			if (!ListUtils.isEmpty(managerList)) {
				i = i + managerList.size();
			}
			return i;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder1 holder;

			final SubUserDomain.UserListBean user;
			// For example, with 2 managers, positions 0 and 1 are managers and position 3 maps to
			// userList.get(1).
			int managerCount = ListUtils.isEmpty(managerList) ? 0 : managerList.size();
			if (managerCount > 0 && position < managerCount) {
				user = managerList.get(position);
			} else {
				user = userList.get(position - managerCount);
			}

			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = View.inflate(ctx, R.layout.item_user, null);
				holder.iv_user_follow = ((ImageView) convertView.findViewById(R.id.iv_user_follow));
				holder.iv_user_v = ((ImageView) convertView.findViewById(R.id.iv_user_v));
				holder.iv_user_img = ((CircleImageView) convertView.findViewById(R.id.iv_user_img));
				holder.tv_article_count = ((TextView) convertView.findViewById(R.id.tv_article_count));
				holder.tv_fans_count = ((TextView) convertView.findViewById(R.id.tv_fans_count));
				holder.tv_user_name = ((TextView) convertView.findViewById(R.id.tv_user_name));
				holder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// Every row bind sets the divider back to 0, as the user tab does.
			actualListView.setDividerHeight(0);

			holder.tv_user_name.setText(user.nickname);
			if (user.img_info != null) {
				ImgUtils.loadBitmap(ctx, user.img_info.src, R.drawable.img_head_default, holder.iv_user_img);
			} else {
				ImgUtils.loadResource(ctx, R.drawable.img_head_default, holder.iv_user_img);
			}

			// The icon comes from the two flags. Both at 1 shows the mutual icon, following alone
			// shows the followed icon, and anything else shows the follow button.
			if ((user.following_status == 1) && (user.follower_status == 1)) {
				holder.iv_user_follow.setBackgroundResource(R.drawable.iv_follow_each);
			} else if (user.following_status == 1 && user.follower_status == 0) {
				holder.iv_user_follow.setBackgroundResource(R.drawable.iv_followed);
			} else {
				holder.iv_user_follow.setBackgroundResource(R.drawable.iv_follow);
			}

			// Position 0 gets the managers title when there are any managers, and position ==
			// managerCount starts the followed users. With no managers, position 0 falls into the
			// second case and gets the users title.
			if (position == 0 && managerCount > 0) {
				holder.ll_title.setVisibility(View.VISIBLE);
				holder.tv_type.setText("管理员");
			} else if (position == managerCount) {
				holder.ll_title.setVisibility(View.VISIBLE);
				holder.tv_type.setText("关注用户");
			} else {
				holder.ll_title.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(user.article_count + "")) {

				holder.tv_article_count.setText("0 文章");
			} else {
				holder.tv_article_count.setText(user.article_count + " 文章");
			}

			if (TextUtils.isEmpty(user.follower_count + "")) {
				holder.tv_fans_count.setText("0 粉丝");

			} else {
				holder.tv_fans_count.setText(user.follower_count + " 粉丝");

			}
			// A title above 0 shows the iv_user_v badge.
			if (user.title > 0) {
				holder.iv_user_v.setVisibility(View.VISIBLE);
			} else {
				holder.iv_user_v.setVisibility(View.GONE);
			}

			// Flips following_status and the icon at once, then sends the follow or unfollow
			// request. When follower_status is 1, the followed state uses the mutual icon;
			// otherwise it uses the one-way icon.
			holder.iv_user_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (MyViewTool.checkLoginStatus(ctx)) {
						if (user.follower_status == 1) {
							setUmengEvent(R.string.topicfollowuser, null);
							if (user.following_status == 1) {
								user.following_status = 0;
								holder.iv_user_follow.setBackgroundResource(R.drawable.iv_follow);
								cancelFolow(user.id + "");
							} else if (user.following_status == 0) {
								user.following_status = 1;
								holder.iv_user_follow.setBackgroundResource(R.drawable.iv_follow_each);
								toFollow(user.id + "");
							}
						} else if (user.follower_status == 0) {
							if (user.following_status == 1) {
								user.following_status = 0;
								holder.iv_user_follow.setBackgroundResource(R.drawable.iv_follow);
								cancelFolow(user.id + "");
							} else if (user.following_status == 0) {
								user.following_status = 1;
								holder.iv_user_follow.setBackgroundResource(R.drawable.iv_followed);
								toFollow(user.id + "");
							}
						}
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(SubDetailActivity.this, UserDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Constants.sExtraUserId, String.valueOf(user.id));
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			});
			return convertView;
		}
	}

	/**
	 * Draws whatever list tempcontent points at, and getCount is 0 when it is null.
	 */
	private class SubListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return tempcontent == null ? 0 : tempcontent.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final SubHotDomain.ListDomain content = tempcontent.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.sub_item_hot, null);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_user_img = (ImageView) convertView.findViewById(R.id.iv_user_img);
				holder.iv_sub_img = (ImageView) convertView.findViewById(R.id.iv_sub_img);
				holder.ll_article = (LinearLayout) convertView.findViewById(R.id.ll_article);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every bind sets the divider to 40, as the article tabs do.
			actualListView.setDividerHeight(40);
			holder.tv_title.setText(content.title);
			// Titles of articles whose id is in the app-wide readlist are shown grey.
			if ((content.article != null) && App._context.readlist.contains((content.article.id))) {
				holder.tv_title.setTextColor(getResources().getColor(R.color.text_grey_color));
			} else {
				holder.tv_title.setTextColor(getResources().getColor(R.color.text_black_color));

			}
			if ((content.article != null) && (content.article.user != null)) {
				holder.tv_user_name.setText(content.article.user.nickname);
			} else {
				holder.tv_user_name.setText("");
			}

			holder.tv_time.setText(content.article != null ? TimeUtils.formatData(content.article.create_time) : "");

			// Rows without an article hide the image, leave the name and time empty, and ignore
			// clicks.
			if ((content.article == null) || TextUtils.isEmpty(content.article.img_url)) {
				holder.iv_sub_img.setVisibility(View.GONE);
			} else {
				holder.iv_sub_img.setVisibility(View.VISIBLE);
				ImgUtils.loadBitmap(ctx, content.article.img_url, R.drawable.speciallist_background, holder.iv_sub_img);
			}

			// When the user is present, the user's img_info must be non-null.
			if ((content.article != null) && (content.article.user != null)) {
				ImgUtils.loadBitmap(ctx, content.article.user.img_info.src, R.drawable.speciallist_background,
						holder.iv_user_img);
			} else {
				holder.iv_user_img.setBackgroundResource(R.drawable.img_head_default);
			}

			holder.ll_article.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (content.article == null) return;
					Intent intent = new Intent(ctx, ArticleDetailActivity.class);
					intent.putExtra(Constants.sExtraArticleId, String.valueOf(content.article.id));
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			});

			holder.iv_user_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ((content.article == null) || (content.article.user == null)) return;
					Intent intent = new Intent(ctx, UserDetailActivity.class);
					String userId = content.article.user.id;
					intent.putExtra(Constants.sExtraUserId, userId);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);

				}
			});

			holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ((content.article == null) || (content.article.user == null)) return;
					Intent intent = new Intent(ctx, UserDetailActivity.class);
					String userId = content.article.user.id;
					intent.putExtra(Constants.sExtraUserId, userId);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);

				}
			});
			return convertView;

		}
	}

	/**
	 * Follows another user by id through the USER_FOLLOW link, and sends nothing when the lookup
	 * gives null.
	 */
	public void toFollow(String userid) {
		ActionDomain fllowaction = RelConstants.getLinkDomian(actions, RelConstants.USER_FOLLOW);
		if (fllowaction != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userid);
			Http2Service.doHttp(HttpResultDomain.class, fllowaction, params, this, HTTP_REQUEST_FLLOW);
		}
	}

	/**
	 * Unfollows another user by id through the USER_UNFOLLOW link, and sends nothing when the
	 * lookup gives null.
	 */
	public void cancelFolow(String userid) {

		ActionDomain action = RelConstants.getLinkDomian(actions, RelConstants.USER_UNFOLLOW);
		if (action != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userid);
			Http2Service.doHttp(HttpResultDomain.class, action, params, this, HTTP_REQUEST_UNFLLOW);
		}
	}

	/**
	 * Cached row views for SubListAdapter, stored as the row's tag.
	 */
	private class ViewHolder {
		TextView tv_user_name;
		TextView tv_source;
		TextView tv_title;
		TextView tv_time;
		ImageView iv_user_img;
		ImageView iv_sub_img;
		LinearLayout ll_article;

	}

	/**
	 * Cached row views for UserListAdapter, including the group title row.
	 */
	private class ViewHolder1 {
		TextView tv_fans_count;
		TextView tv_article_count;
		ImageView iv_user_follow;
		TextView tv_user_name;
		CircleImageView iv_user_img;
		ImageView iv_user_v;
		LinearLayout ll_title;
		TextView tv_type;

	}
}
