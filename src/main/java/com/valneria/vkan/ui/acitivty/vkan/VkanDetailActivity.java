/*
 * Shows one magazine's detail screen, its title-bar actions and its articles grouped by date. On
 * every resume it sends a detail request built from the ActionDomain passed in the intent, using
 * request code 100. handleHttpResult stores the magazine, the endpoint links (actions), the share
 * data and the article groups, then calls setUI. setUI switches the subscribe button, share icon,
 * manager bar and empty views by whether the viewer owns the magazine, and binds
 * ArticleGroupAdapter, which fills a nested SideslipListView in each group with ArticleAdapter
 * rows. Subscribe, share, praise and delete requests look up their links in actions and come back
 * through handleHttpResult by request code, so they rely on a completed load.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.article.MyArticleDomain;
import com.valneria.vkan.domain.http.service.vkan.VkanDetailDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleManagerActivity;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.SideslipListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//专栏详细页面
public class VkanDetailActivity extends BaseListFragmentActivity implements ShareDialogWithoutReport.DialogClick
{

	/**
	 * Request codes given to Http2Service.doHttp and handed back as `what` in handleHttpResult;
	 * the initial detail load uses 100, which differs from all of these.
	 */
	public static final int HANDLER_HTTP_PRAISE 		= 21;
	public static final int HTTP_HANDLER_VKAN_SUBSCRIBE = 22;
	public static final int HTTP_HANDLER_VKAN_UNSUBSCRIBE = 23;
	public static final int HTTP_HANDLER_SHARE_SUCCESS = 24;
	public static final int HTTP_HANDLER_DELETE = 25;

	/**
	 * Intent extra key for the ActionDomain that describes the detail request; intentData ends the
	 * activity when this extra is absent.
	 */
	public static final String EXTRA_MAGAZINE_RESULT = "extra_magazine_result";


	@ViewInject(R.id.tv_title_info)
	TextView 					tv_title_info;//title
	@ViewInject(R.id.tv_right)
	TextView 					tv_right;
	@ViewInject(R.id.iv_right)
	ImageView 					iv_right;

	@ViewInject(R.id.tv_edit_column)
	TextView 					tv_edit_column;//专栏编辑
	@ViewInject(R.id.tv_edit_article)
	TextView 					tv_edit_article;//文章管理


	@ViewInject(R.id.ll_manager)
	LinearLayout ll_manager;

	@ViewInject(R.id.ll_empty)
	LinearLayout ll_empty;//emptyview
	@ViewInject(R.id.ll_empty_myself)
	LinearLayout ll_empty_myself;
	@ViewInject(R.id.to_publish)
	View to_publish;
	@ViewInject(R.id.tv_empty_visitor)
	View tv_empty_visitor;

	private ArticleGroupAdapter mAdapter;

	/**
	 * Row layout built by initLayoutParams: full width, 50dp high, with a 20dp left margin
	 * converted to pixels.
	 */
	private LinearLayout.LayoutParams	params;
	private MagazineDomain 	magazine;
	private boolean isMyself;
	private VkanDetailDomain 	resultDomain;
	private List<MyArticleDomain.ArticleGroupDomain> article_group;
	/**
	 * Endpoint links from the detail response; the subscribe, share, praise, delete and manager
	 * actions each pick their link from here with RelUtil.getLinkDomian.
	 */
	List<ActionDomain> actions;
	private List<VkanColumnDomain> vkanColumn;

	private ActionDomain 			actionDomain;//上一个页面传递过来的action
	private String 					magazineId;

	private HttpResultDomain        praiseResult;
	ShareDomain shareDomain;//分享数据
	private HttpResultDomain subresultDomain;

	@Override
	public void handleHttpResult(int api_code, int what, Object obj)
	{
		// Progress is dismissed for every result; the extra DismissDialog below runs only when the
		// transport succeeded (api_code 1), otherwise the error goes to
		// MyViewTool.checkCentreError.
		setProgerssDismiss();
		if (api_code == 1)// 成功
		{
			DismissDialog();
			switch (what)
			{
				case 100:// 初始化数据
					resultDomain = (VkanDetailDomain) obj;
					// A transport success can still carry api_status other than 1 or no data; then
					// only the server's info text is shown and the fields and UI keep their
					// previous state.
					if (resultDomain.api_status != 1 || resultDomain.data == null)
					{
						showTost(resultDomain.info);
						return;
					}
					magazine = resultDomain.data.magazine;
					actions = resultDomain.data.actions;
					shareDomain = resultDomain.data.share;
					vkanColumn  = resultDomain.data.magazine_group;//专栏组
					article_group = resultDomain.data.article_group;//文章组
					setUI();
					break;

				// After a successful delete the whole detail is requested again rather than
				// removing the row locally, so groups and counts come from the server; the message
				// is shown either way.
				case HTTP_HANDLER_DELETE:
					HttpResultDomain domain = (HttpResultDomain) obj;
					if(domain.api_status == 1){
						loadInitData();//重新获取数据
					}
					showTost(domain.info);

					break;
				// The praise toggle already changed is_like and like_count in ArticleAdapter; here
				// only the server message is shown and the local values stay as changed.
				case HANDLER_HTTP_PRAISE:
					praiseResult = (HttpResultDomain) obj;
					showTost(praiseResult.info);
					break;
				// The button text is the state subscribeOrNot reads next time, so text and color
				// change only when api_status is 1.
				case HTTP_HANDLER_VKAN_SUBSCRIBE:
					subresultDomain = (HttpResultDomain) obj;
					if (subresultDomain.api_status == 1)
					{
						tv_right.setText("已订阅");
						tv_right.setTextColor(getResources().getColor(R.color.color_channel_defalut));
					}

					showTost(subresultDomain.info);
					break;
				case HTTP_HANDLER_VKAN_UNSUBSCRIBE:
					subresultDomain = (HttpResultDomain) obj;
					if (subresultDomain.api_status == 1)
					{
						tv_right.setText("订阅");
						tv_right.setTextColor(getResources().getColor(R.color.color_vkan_subscribe));
						tv_right.setTextColor(getResources().getColor(R.color.color_vkan_subscribe));
					}

					showTost(subresultDomain.info);
					break;

				default:

					break;
			}
		}
		else
		{
			MyViewTool.checkCentreError(ct, api_code, obj);
		}

	}
	/***
	 * //1.intent
	 */
	@Override
	protected boolean intentData()
	{
		actionDomain = (ActionDomain) getIntent().getSerializableExtra(EXTRA_MAGAZINE_RESULT);
		isMyself = getIntent().getBooleanExtra(CommUtil.EXTRA_IS_MYSELF, false);
		// May be null; it is sent unchanged as the "id" parameter of every detail load.
		magazineId = getIntent().getStringExtra("extra_magazine_id");

		// Without the action no detail request can be built, so the activity finishes and reports
		// false to the base class.
		if (actionDomain == null)
		{
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_vk_detail);
	}

	@Override
	protected void initUI() {
		initTitle();
		tv_title_info.setMaxEms(10);
		tv_title_info.setSingleLine(true);
		initListener();
		initLayoutParams();
	}


	@Override
	protected void onResume() {
		// Reloading on each resume lets changes made in ColumnEditActivity or
		// ArticleManagerActivity appear when the user returns.
		DismissDialog();
		super.onResume();
		loadInitData();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both refresh directions are closed; loadMoreData and loadNewData are empty because the
		// detail arrives as one response.
		closePullDownRefresh();
		closePullUpRefresh();
	}

	/**所有的点击事件**/
	private void initListener()
	{
		iv_right.setOnClickListener(new View.OnClickListener()//分享
		{
			@Override
			public void onClick(View v)
			{
				// The dialog gets shareHandler for the outcome messages and this activity as its
				// DialogClick so show() can put up the progress text; the icon is visible only
				// once setUI found share data.
				ShareDialogWithoutReport shareDialog = new ShareDialogWithoutReport(shareDomain, ct, shareHandler);
				shareDialog.setDialogClick(VkanDetailActivity.this);
			}
		});
		//订阅 取消订阅
		tv_right.setOnClickListener(new View.OnClickListener()
		{//订阅or取消订阅
			@Override
			public void onClick(View v)
			{
				// Subscribing needs a logged-in user; checkLoginStatus gates the request.
				if(MyViewTool.checkLoginStatus(ct)){
					subscribeOrNot();
				}

			}
		});
		//专栏编辑
		tv_edit_column.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ct, ColumnEditActivity.class);
				// getLinkDomian picks the link with the given rel from actions, and that link
				// becomes the next screen's request action.
				intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_MANAGE_GROUP));
				IntentTool.startActivity(ct, intent);
			}
		});

		tv_edit_article.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ct, ArticleManagerActivity.class);
				intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_MANAGE_ARTICLE));
				IntentTool.startActivity(ct, intent);
			}
		});


	}


	/***
	 * //订阅或者取消订阅
	 */
	protected void subscribeOrNot()
	{
		ActionDomain tempAction;
		int Request_Code;

		// The direction comes from the button text: exactly "订阅" subscribes, any other text
		// unsubscribes. Example: after a load with is_subscribed 1 the text is "已订阅", so a tap
		// sends the MAGAZINE_UNSUBSCRIBE link with code 23.
		if (tv_right.getText().equals("订阅"))
		{
			//执行订阅
			tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_SUBSCRIBE);
			Request_Code = HTTP_HANDLER_VKAN_SUBSCRIBE;
		}
		else
		{
			//取消订阅
			tempAction = RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_UNSUBSCRIBE);
			Request_Code = HTTP_HANDLER_VKAN_UNSUBSCRIBE;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// magazine is set only by a successful detail load.
		params.put("id", "" + magazine.id);
		Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, Request_Code);
	}

	/***
	 * //初始化title
	 */
	private void initTitle()
	{
		MyViewTool.setTitileInfo(this, "", null);
		// Both title-bar buttons start hidden; setUI reveals them once it knows whether the viewer
		// is the owner and whether share data exists.
		tv_right.setVisibility(View.INVISIBLE);
		iv_right.setVisibility(View.INVISIBLE);
		iv_right.setImageResource(R.drawable.ic_share);
	}

	/***
	 * //设置字体的边距
	 */
	private void initLayoutParams()
	{
		int left_margin = 20;

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewTool.dip2px(ct, 50));

		int margin = ViewTool.dip2px(ct, left_margin);
		params.setMargins(margin, 0, 0, 0);

	}


	/**
	 * 数据加载
	 */
	@Override
	protected void loadInitData()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// The magazine id from the intent plus the action from the previous page form the request;
		// code 100 routes the result to the initializing branch.
		params.put("id", magazineId);
		Http2Service.doHttp(VkanDetailDomain.class, actionDomain, params, this, 100);
	}

	@Override
	protected void loadMoreData()
	{

	}

	/**刷新开始数据**/
	@Override
	protected void loadNewData()
	{

	}

	@Override
	protected void setUI()
	{
		// Subscribed uses color_channel_defalut and unsubscribed uses color_vkan_subscribe, the
		// same pairs the subscribe results set.
		if (magazine != null){
			tv_title_info.setText(magazine.title);
			tv_right.setText(magazine.is_subscribed == 1 ? "已订阅" : "订阅");
			if(magazine.is_subscribed == 1)
				tv_right.setTextColor(getResources().getColor(R.color.color_channel_defalut));
			else
				tv_right.setTextColor(getResources().getColor(R.color.color_vkan_subscribe));


			//自己的专栏不显示订阅  访问别人的专栏显示订阅
			tv_right.setVisibility(isMyself ? View.GONE : View.VISIBLE);
		}

		// 如果有share 则显示分享按钮
		if (shareDomain != null){
			iv_right.setVisibility(View.VISIBLE);
		}

		/***
		 * //是否显示管理页面
		 */
		ll_manager.setVisibility(isMyself ? View.VISIBLE : View.GONE);



		// Empty case: the owner sees ll_empty_myself with the publish entry, a visitor sees
		// tv_empty_visitor, and the manager bar is hidden even for the owner, overriding the line
		// above.
		if (article_group == null || article_group.size() == 0)
		{

			ll_empty_myself.setVisibility(isMyself?View.VISIBLE:View.GONE);
			tv_empty_visitor.setVisibility(isMyself?View.GONE:View.VISIBLE);
			ll_empty.setVisibility(View.VISIBLE);
			ll_manager.setVisibility(View.GONE);
			if (mAdapter != null)
			{
				// An existing adapter is notified so stale groups from an earlier load disappear;
				// its getCount reads the now empty or null field.
				mAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			ll_empty.setVisibility(View.GONE);
			// The adapter reads the article_group field directly, so after a reload reassigns it,
			// notifyDataSetChanged is enough.
			if (mAdapter == null)
			{
				mAdapter = new ArticleGroupAdapter();
				actualListView.setAdapter(mAdapter);
			}
			else
			{
				mAdapter.notifyDataSetChanged();
			}

		}

	}


	//处理分享消息
	Handler shareHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			// Share outcomes arrive as 1 success, -1 cancelled and 0 failure; only success reports
			// to the MAGAZINE_SHARE link with code 24, whose result falls to the default branch.
			switch (msg.what)
			{
				case 1:
					//1.请求接口，更新分享
					DismissDialog();
					showTost("分享成功");
					Http2Service
					        .doHttp(HttpResultDomain.class, RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_SHARE), VkanDetailActivity.this, HTTP_HANDLER_SHARE_SUCCESS);
					break;
				case -1:

					DismissDialog();
					showTost("分享取消");

					break;
				case 0:

					DismissDialog();
					showTost("分享失败");

					break;

			}
		}

	};

	/***
	 * //删除Article
	 */
	void deleteArticle(ArticleDomain article)
	{

		// Deletion goes ahead only if actions holds an ARTICLE_DEL link; otherwise the tap does
		// nothing and no dialog appears.
		ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_DEL);
		if (tempAction != null)
		{
			showDialog();
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", "" + article.id);
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_DELETE);
		}

	}

	@Override
	public void show()
	{
		// DialogClick callback from the share dialog; the "分享中" progress it shows is dismissed by
		// shareHandler on each outcome.
		showDialog("分享中");
	}

	@Override
	public void dismiss()
	{
	}


	/**
	 * One outer row per date group; each row holds its own SideslipListView of that group's
	 * articles.
	 */
	class ArticleGroupAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return article_group == null ? 0 : article_group.size();
		}

		@Override
		public Object getItem(int position)
		{
			return article_group == null ? null : article_group.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			actualListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

			GroupViewHolder mHolder;
			// Views without a tag are inflated anew and get a GroupViewHolder injected by xUtils;
			// recycled views reuse their holder.
			if (convertView == null || convertView.getTag() == null)
			{

				mHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(ct).inflate(R.layout.item_profile_my_article, null);
				ViewUtils.inject(mHolder, convertView);
				convertView.setTag(mHolder);
			}
			else
			{
				mHolder = (GroupViewHolder) convertView.getTag();

			}

			final MyArticleDomain.ArticleGroupDomain group = article_group.get(position);

			mHolder.tv_group_title.setText(group.date);
			// A new ArticleAdapter is made on every bind, so a recycled row always shows the
			// current group; swiping to reveal R.id.delete is enabled only for the owner.
			mHolder.itemAdpter = new ArticleAdapter(group.article_list);
			mHolder.sl_article.setSideslipAble(isMyself);
			mHolder.sl_article.setHideViewId(R.id.delete);
			mHolder.sl_article.setFadingEdgeLength(0);

			mHolder.sl_article.setCacheColorHint(0);
			mHolder.sl_article.setDivider(null);
			mHolder.sl_article.setAdapter(mHolder.itemAdpter);
			mHolder.sl_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent(VkanDetailActivity.this,ArticleDetailActivity.class);
					// This position indexes group.article_list of the captured group, not the
					// outer list position.
					intent.putExtra("extra_article_id",group.article_list.get(position).id);
					IntentTool.startActivity(ct,intent);

				}
			});

			// The inner list sits inside the outer ListView, so its height is set by measuring
			// every row rather than left to the list.
			setListViewHeight(mHolder.sl_article);

			return convertView;
		}


		/**
		 * Sums each row's measured height, measured with unspecified specs (0, 0), plus one
		 * divider between neighbouring rows. Example: 3 rows of 120px with the null divider set
		 * above (height 0) give 360px.
		 */
		public void setListViewHeight(ListView mListView)
		{
			ListAdapter listAdapter = mListView.getAdapter();
			if (listAdapter != null)
			{
				int size = listAdapter.getCount();
				int totalHeight = 0;
				for (int i = 0; i < size; i++)
				{
					View listItem = listAdapter.getView(i, null, mListView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}

				ViewGroup.LayoutParams params = mListView.getLayoutParams();
				params.height = totalHeight + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
				mListView.setLayoutParams(params);
			}
		}

		/**
		 * Wraps a null list as empty and binds item_column_article rows with title, a like icon
		 * and a delete view that deletes with no confirmation step.
		 */
		class ArticleItemAdapter extends BaseAdapter
		{
			private List<ArticleDomain> list;

			public ArticleItemAdapter(List<ArticleDomain> list)
			{
				this.list = list == null ? new ArrayList<ArticleDomain>() : list;
			}

			@Override
			public int getCount()
			{
				return list.size();
			}

			@Override
			public ArticleDomain getItem(int position)
			{
				return list.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ItemViewHolder mHolder;
				if (convertView == null || convertView.getTag() == null)
				{
					mHolder = new ItemViewHolder();
					convertView = LayoutInflater.from(ct).inflate(R.layout.item_column_article, null);
					ViewUtils.inject(mHolder, convertView);
					convertView.setTag(mHolder);
				}
				else
				{
					mHolder = (ItemViewHolder) convertView.getTag();
				}

				final ArticleDomain article = getItem(position);
				mHolder.tv_article_title.setText(article.title);
				// is_like 1 shows ic_praise_f, any other value shows ic_pic_select_s.
				mHolder.iv_edit.setImageResource(article.is_like == 1 ? R.drawable.ic_praise_f : R.drawable.ic_pic_select_s);
				mHolder.tv_vkan_name.setVisibility(View.GONE);
				mHolder.delete.setVisibility(View.VISIBLE);
				mHolder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteArticle(article);
					}
				});

				return convertView;
			}

			class ItemViewHolder
			{
				@ViewInject(R.id.delete)
				View delete;

				@ViewInject(R.id.iv_edit)
				ImageView iv_edit;

				@ViewInject(R.id.tv_article_title)
				TextView tv_article_title;

				@ViewInject(R.id.tv_vkan_name)
				TextView tv_vkan_name;
			}
		}

		class GroupViewHolder
		{
			@ViewInject(R.id.tv_group_title)
			TextView tv_group_title;

			@ViewInject(R.id.sl_article)
			SideslipListView sl_article;

			ArticleAdapter itemAdpter;
		}

	}

	/**
	 * Adapter bound into each group's inner list; getCount reads article_list without a null
	 * check, so the group's list must be non-null.
	 */
	public class ArticleAdapter extends BaseAdapter
	{
		final VkanDetailActivity activity = VkanDetailActivity.this;
		private List<ArticleDomain> article_list;

		public ArticleAdapter(List<ArticleDomain> t)
		{
			article_list = t;
		}

		@Override
		public int getCount()
		{
			return article_list.size();
		}

		@Override
		public Object getItem(int positiosn)
		{
			return article_list.get(positiosn);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ArticleViewHolder holder;
			if (convertView == null || convertView.getTag() == null)
			{
				holder = new ArticleViewHolder();
				convertView = LayoutInflater.from(ct).inflate(R.layout.item_column_article, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ArticleViewHolder) convertView.getTag();
			}

			final ArticleDomain article = article_list.get(position);
			// The top separator is hidden on the first row so it appears only between articles.
			holder.line_top.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

			holder.iv_praise.setSelected(article.is_like == 1 ? true : false);

			holder.tv_article_title.setText(article.title);
			holder.tv_praise_num.setText(""+article.like_count);

			holder.iv_praise.setOnClickListener(new View.OnClickListener()//点赞 or 取消点赞
			{
				@Override
				public void onClick(View v)
				{
					if(MyViewTool.checkLoginStatus(ct)){
						// (is_like + 1) % 2 flips 0 to 1 and 1 to 0, and the count follows
						// locally. Example: is_like 0 with like_count 5 becomes 1 and 6, then
						// praiseArticle sends ARTICLE_LIKE because it reads the new value.
						article.is_like = (article.is_like + 1) % 2;
						if (article.is_like == 1)
							article.like_count++;
						else
							article.like_count--;
						holder.tv_praise_num.setText(""+article.like_count);
						holder.iv_praise.setSelected(article.is_like == 1 ? true : false);
						praiseArticle(article);
					}

				}
			});

			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete asks for confirmation through AlertDlgHelper and calls deleteArticle
					// only from the confirm button.
					AlertDlgHelper.show(ct,"","确认删除该文章？",null,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteArticle(article);
						}
					});
				}
			});

			return convertView;
		}


		class ArticleViewHolder
		{
			@ViewInject(R.id.line_top)
			View line_top;

			@ViewInject(R.id.delete)
			TextView delete;

			@ViewInject(R.id.tv_article_title)
			TextView tv_article_title;

			@ViewInject(R.id.iv_praise)
			ImageView iv_praise;
			@ViewInject(R.id.tv_praise_num)
			TextView tv_praise_num;

		}
	}

	/**
	 * The column list (vkanColumn) of this magazine; a row's articles open through
	 * ColumnArticleItemClickListener.
	 */
	public class ColumnAdapter
	{
		final VkanDetailActivity activity = VkanDetailActivity.this;
	}

	/***
	 * 点赞文章
	 */
	void praiseArticle(ArticleDomain article)
	{
		// The link is chosen from the already toggled is_like: 1 sends ARTICLE_LIKE, 0 sends
		// ARTICLE_UNLIKE; the result returns with code 21.
		ActionDomain tempAction;
		if(article.is_like == 1){
			tempAction = RelUtil.getLinkDomian(actions,RelUtil.ARTICLE_LIKE);//点赞链接
		}else{
			tempAction = RelUtil.getLinkDomian(actions,RelUtil.ARTICLE_UNLIKE);//取消点赞
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", "" + article.id);
		Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HANDLER_HTTP_PRAISE);
	}


}
