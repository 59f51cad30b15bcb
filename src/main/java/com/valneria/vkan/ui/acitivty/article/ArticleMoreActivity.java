/*
 * Shows the articles of one magazine category grouped by date, and lets the user open, share,
 * edit, delete, recommend or add each article to one of their own magazines. Each server call goes
 * through Http2Service.doHttp with a request code and comes back in handleHttpResult, which
 * switches on that code. The initial load stores the server's action links in actions and the date
 * groups in articleList, and later calls take their endpoint from actions. MoreAdapter renders one
 * row per date, with a nested list fed by ArticleAdapter; fields such as articleId, magazineId and
 * checkindex carry state from a click to the response it awaits.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.BaseShareDailog;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleDataDomain;
import com.valneria.vkan.domain.article.DateArticlesDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpMyVkanDomain;
import com.valneria.vkan.ui.acitivty.vkan.AddVkanDialog;
import com.valneria.vkan.ui.acitivty.vkan.CreateVkanActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ShareDialogWithoutReport.DialogClick so the share dialog can call this activity's
 * show and dismiss.
 */
public class ArticleMoreActivity extends BaseListFragmentActivity implements ShareDialogWithoutReport.DialogClick {

	/**
	 * Request codes passed to Http2Service.doHttp and returned as "what" in handleHttpResult. They
	 * must stay distinct from each other and from HTTP_LOAD_INIT, which the initial load uses.
	 */
	public static final int HTTP_HANDLER_DELETE = 18;
	public static final int HTTP_REQUEST_ADD_TO_VKAN = 19;
	public static final int HTTP_REQUEST_ARTICLE_LIKE = 21;
	public static final int HTTP_REQUEST_ARTICLE_UNLIKE = 22;
	public static final int HTTP_REQUEST_SHARE_SUCCESS = 20;
	public static final int HTTP_REQUEST_VKAN_LIST = 17;

	/**
	 * Date groups from the last successful initial load. The field stays null until then, and
	 * MoreAdapter is only created in setUI after it is set.
	 */
	private List<DateArticlesDomain> articleList;
	private MoreAdapter adapter;
	/**
	 * Action links returned by the initial load. RelConstants.getLinkDomian picks each request's
	 * endpoint from this list, and delete, add-to-magazine and the magazine list send nothing when
	 * the lookup returns null.
	 */
	private List<ActionDomain> actions;
	private String magazinid_id, magazinid_name;
	private String categrory_id, categrory_name;
	private ActionDomain moreAction;
	private AddVkanDialog vkandialog;
	private List<MagazineDomain> magazineList;

	/**
	 * articleid is set only when a row's operation bar is opened, and it is what the confirm
	 * button in showVkandialoglist sends. It starts empty so that confirm does nothing until a row
	 * has been opened.
	 */
	private String articleid = "";
	private long mDurationMillis = 300L;
	private BaseShareDailog dialog;
	/**
	 * One 0/1 flag per chooser row, where 1 marks the single selected magazine. It is rebuilt on
	 * every magazine list response.
	 */
	private List<Integer> checkindex;
	/**
	 * Magazine picked in the chooser, or -1 when none is picked; confirm sends nothing while it is
	 * -1.
	 */
	private int magazineId = -1;
	/**
	 * Set by the open and add buttons, and sent by showVkanList as the article to add.
	 */
	private String articleId;
	/**
	 * Controls whether edit, delete and recommend appear on each row. It is true when the intent
	 * does not carry the flag.
	 */
	private boolean isMyself = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the list again each time the activity comes back to the foreground, for example
		// after returning from the editor.
		loadInitData();
	}
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		 // Both progress indicators close first, whichever request has returned and whatever its
		 // outcome.
		 setProgerssDismiss();
		 dismissDialog();
		if (errCode == HttpService.HTTP_OK) {
			switch (what) {
			case HttpService.HTTP_LOAD_INIT:
				ArticleDataDomain resuledomain = (ArticleDataDomain) data;
				// A status other than 1, or a null data field, leaves the current list on screen
				// with no message.
				if (resuledomain.api_status == 1 && resuledomain.data != null) {
					actions = resuledomain.data.actions;
					articleList = resuledomain.data.list;
					setUI();
				}
				break;
				
			case HTTP_REQUEST_VKAN_LIST:
				HttpMyVkanDomain vkanListResult = (HttpMyVkanDomain) data;
				if (vkanListResult.api_status == 1&&vkanListResult.data!=null) {
					 magazineList=vkanListResult.data.magazine_list;
					if (checkindex==null) {
						 checkindex=new ArrayList<Integer>();
					}else{
						checkindex.clear();
					}
					// Creates magazineList.size() + 1 zero flags; for example, 3 magazines give
					// the four flags 0,0,0,0.
					for (int i = 0; i <  magazineList.size()+1; i++) {
						checkindex.add(0);
					}
					// Opens the add dialog for articleId, which the add button set before it
					// requested this list.
					showVkanList( magazineList);
				}else{
				showTost(vkanListResult.info);
				}
				break;
				
			case HTTP_HANDLER_DELETE:
				HttpResultDomain delResult = (HttpResultDomain) data;
				if (delResult.api_status == 1) {
					// Starts a fresh load. The following setUI only redraws the current
					// articleList; the new data is drawn when the HTTP_LOAD_INIT response calls
					// setUI again.
					loadInitData();
					index = -1;
					setUI();
				}
				showTost(delResult.info);
				break;
				
			case HTTP_REQUEST_ADD_TO_VKAN:
				HttpResultDomain addVkanResult = (HttpResultDomain) data;
				if (addVkanResult.api_status == 1) {
					// Closes the chooser from showVkandialoglist on success only, so after a
					// failure it stays open and the user can try again.
					dialog.dismiss();
				}
				showTost(addVkanResult.info);
				break;

				case HTTP_REQUEST_ARTICLE_LIKE:
					HttpResultDomain likeResult=(HttpResultDomain)data;
					if(likeResult.api_status==1){
						// The reload redraws the rows, so the recommend button, the star and the
						// red line follow the server's new author_recommend value.
						loadInitData();
					}else{
						showTost(likeResult.info);
					}

					break;
				case HTTP_REQUEST_ARTICLE_UNLIKE:
					HttpResultDomain unlikeResult=(HttpResultDomain)data;
					if(unlikeResult.api_status==1){
						loadInitData();
					}
					// Unlike the recommend branch, this message is shown on success as well as on
					// failure.
					showTost(unlikeResult.info);
					break;
				
			}
		} else {
			// A failed request of any kind also stops the load indicator before MyViewTool reports
			// the error code.
			setLoadProgress(false);
			MyViewTool.checkCentreError(ctx, errCode, data);
		}
	}
	
	/**
	 * Pull-to-refresh and paging load nothing here; the whole list comes from loadInitData.
	 */
	@Override
	protected void loadNewData() {
	}
	
	@Override
	protected void loadMoreData() {
		
	}
	
	@Override
	protected boolean intentData() {
		Intent intent = getIntent();
		moreAction = (ActionDomain) intent.getSerializableExtra(Constants.sExtraActionDomain);
		magazinid_id = intent.getStringExtra("extre_magazine_id");
		categrory_id = intent.getStringExtra("extre_categroy_id");
		magazinid_name = intent.getStringExtra("extre_magazine_name");
		categrory_name = intent.getStringExtra("extre_categroy_name");
		isMyself = intent.getBooleanExtra("isMyself", true);
		// The non-short-circuit | evaluates all three tests. The method returns false when the
		// action, the magazine id or the category id is missing; the two names may still be null.
		return !(moreAction == null|magazinid_id==null|categrory_id==null);
	}
	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_article);
	}
	
	@Override
	protected void initView() {
		// For example, magazine name A and category name B give the title 《A》  —B.
		String title="《"+magazinid_name+"》  —"+categrory_name;
		ViewTool.setTitileInfo(this, title,
				null, R.id.tv_title_info, R.id.iv_back);
		loadInitData();
	}
	
	@Override
	protected void loadInitData() {
		// Sends the magazine and category ids taken from the intent; the response returns under
		// HTTP_LOAD_INIT.
		HashMap<String,String> parms=new HashMap<String,String>();
		parms.put("id", magazinid_id);
		parms.put("category", categrory_id);
		setLoadProgress(true);
		Http2Service.doHttp(ArticleDataDomain.class,moreAction, parms, this, HttpService.HTTP_LOAD_INIT);
	}
	
	@Override
	protected void setUI() {
		closePullDownRefresh();
		closePullUpRefresh();
		// The adapter and divider are set only once. Later loads just notify, because MoreAdapter
		// reads the articleList field directly and so sees the new list.
		if (adapter == null) {
			adapter = new MoreAdapter();
			actualListView
					.setDivider(getResources().getDrawable(R.color.color_background));
			actualListView.setDividerHeight(15);
			closePullDownRefresh();
			closePullUpRefresh();
			actualListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// getCount counts date groups, so the empty message appears only when the server returned
		// no groups at all.
		if (adapter.getCount() == 0) {
			showEmptyMessage("已经没有更多文章了~");
		}else{
			hideEmptyMessage();
		}
	}

	/**
	 * One row per date group: the date, the group's article count in parentheses, and a nested
	 * list of that day's articles.
	 */
	private class MoreAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return articleList.size();
		}

		@Override
		public Object getItem(int position) {
			return articleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_article_more_item, null,false);
				DateHolder holder=new DateHolder(convertView);
				convertView.setTag(holder);

			}
			// Rows are reused, so each view and listener below is set again for the current
			// position.
			DateHolder holder=(DateHolder) convertView.getTag();
			final DateArticlesDomain dateArticlesDomain=articleList.get(position);
			holder.tv_pub_time.setText(dateArticlesDomain.date);
			holder.tv_count.setText("("+dateArticlesDomain.article_list.size()+")");
			// A new ArticleAdapter is created on every bind, so a recycled row always shows its
			// own group's articles.
			holder.article_list.setAdapter(new ArticleAdapter(dateArticlesDomain.article_list));
			holder.article_list.setFadingEdgeLength(0);
			// Inside this listener, position is the article's index within the group; it shadows
			// the date-group position of getView.
			holder.article_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(
						AdapterView<?> adapterView, View view,
						int position, long l)
				{
					Intent intent = new Intent(ArticleMoreActivity.this,
							ArticleDetailActivity.class);
					intent.putExtra(Constants.sExtraArticleId,
							dateArticlesDomain.article_list.get(position).id);
					// Adds the opened article's id to App._context.readlist before the detail
					// screen starts.
					App._context.readlist.add(dateArticlesDomain.article_list.get(position).id);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			});
			MyViewTool.setListViewHeight(holder.article_list);
			return convertView;
		}
	}

	/**
	 * Renders the articles of one date. Its click listeners read and write the activity's shared
	 * fields.
	 */
	private class ArticleAdapter extends BaseAdapter
	{
		private List<ArticleDomain> article_list;

		public ArticleAdapter(List<ArticleDomain> article_list)
		{
			this.article_list = article_list;
		}

		@Override
		public int getCount()
		{
			return article_list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return article_list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_mainvkan_article_item, null);
				ArticleHolder viewHolder = new ArticleHolder(convertView);
				convertView.setTag(viewHolder);
			}
			ArticleHolder viewHolder = (ArticleHolder) convertView.getTag();
			final ArticleDomain articleDomain=article_list.get(position);
			// tv_rec is made visible before the check because a recycled row may still be GONE
			// from an earlier article.
			viewHolder.tv_rec.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(articleDomain.description)){
				viewHolder.tv_rec.setVisibility(View.GONE);
			}else{
				viewHolder.tv_rec.setText("推荐语：\""+articleDomain.description+"\"");
			}
			viewHolder.tv_title.setText(articleDomain.title);
			// When the article has a magazine, this text replaces the title with the name of the
			// magazine it was collected into.
			if (articleDomain.magazine!=null){
				viewHolder.tv_title.setText("收入《"+articleDomain.magazine.title+"》");
			}
			final   LinearLayout ll=viewHolder.ll_vkan_opreate;
			if (articleDomain.source_magazine==null){
				viewHolder.tv_from.setVisibility(View.GONE);
			}else{
				viewHolder.tv_from.setVisibility(View.VISIBLE);
				viewHolder.tv_from.setText("转自《"+articleDomain.source_magazine.title+"》");
			}
			// The operation bar follows the article's own isopen flag rather than whatever state
			// the recycled view held.
			viewHolder.btn_open.setSelected(false);
			viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
			if (articleDomain.isopen) {
				viewHolder.btn_open.setSelected(true);
				viewHolder.ll_vkan_opreate.setVisibility(View.VISIBLE);
			} else {
				viewHolder.btn_open.setSelected(false);
				viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
			}
			if(isMyself){
				viewHolder.edit.setVisibility(View.VISIBLE);
				viewHolder.prise.setVisibility(View.VISIBLE);
				viewHolder.delete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.edit.setVisibility(View.GONE);
				viewHolder.delete.setVisibility(View.GONE);
				viewHolder.prise.setVisibility(View.GONE);
			}
			viewHolder.tv_view_count.setText("浏览  "+articleDomain.view_count);
			// An author_recommend value of 1 selects the recommend button and shows the star, and
			// 0 shows the red line. Any other value does neither.
			viewHolder.prise.setSelected(articleDomain.author_recommend==1);
			viewHolder.red_line.setVisibility(articleDomain.author_recommend==0?View.VISIBLE:View.GONE);
			viewHolder.iv_is_star.setVisibility(articleDomain.author_recommend==1?View.VISIBLE:View.GONE);
			viewHolder.tv_time.setText(articleDomain.create_time);
			// Toggles the bar and stores isopen on the article, so the state survives row
			// recycling. Opening the bar also sets articleid, and both branches set articleId.
			viewHolder.btn_open.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (ll.getVisibility() == View.VISIBLE) {
								ll.setVisibility(View.GONE);
								v.setSelected(false);
								article_list.get(position).isopen = false;
							} else {
								v.setSelected(true);
								ll.setVisibility(View.VISIBLE);
								articleid = articleDomain.id;
								article_list.get(position).isopen = true;
							}
							articleId = articleDomain.id;
						}
					});

			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion starts only from the alert's confirm button, and index records the
					// row that was deleted.
					AlertDlgHelper.show(ctx,
							"",
							"确认删除该文章？",
							null,
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v) {
									deleteArticle(articleDomain);
									index = position;
								}
							});
				}
			});
			viewHolder.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ctx, ArticleCreateActivity.class);
					intent.setAction("com.cn.edit");
					// The editor receives the edit-prepare link from actions and the article id as
					// a string. The com.cn.edit action marks the launch as an edit.
					intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_EDIT_PREPARE));
					intent.putExtra("extra_article_id", String.valueOf(articleDomain.id));
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
					startActivity(intent);
				}
			});

			viewHolder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Share outcomes return through shareHandler. Registering this activity lets
					// the dialog call its show and dismiss.
					ShareDialogWithoutReport dailog=new ShareDialogWithoutReport(articleDomain.share, ctx, shareHandler);
					dailog.setDialogClick(ArticleMoreActivity.this);
				}
			});
			viewHolder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only fetches the user's magazines. The dialog opens when the
					// HTTP_REQUEST_VKAN_LIST response arrives and uses articleId, which is set
					// here to this row's article.
					articleId = articleDomain.id;
					getVkanList();
				}
			});
			viewHolder.prise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires a logged-in user. A selected button means the article is already
					// recommended, so the click sends unrecommend; otherwise it sends recommend.
					// priseindex records the row in both cases.
					if(MyViewTool.checkLoginStatus(ctx)){
						HashMap<String,String > params=new HashMap<String,String>();
						params.put("id", articleDomain.id+"");
						if (v.isSelected()) {
							 priseindex = position;
							Http2Service.doHttp(HttpResultDomain.class, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_AUTHOR_NOT_RECOMMEND), params, ArticleMoreActivity.this, HTTP_REQUEST_ARTICLE_UNLIKE);
						} else {
							priseindex = position;
							Http2Service.doHttp(HttpResultDomain.class, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_AUTHOR_RECOMMEND), params, ArticleMoreActivity.this, HTTP_REQUEST_ARTICLE_LIKE);
						}

					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Shows a progress dialog and sends the article id. Nothing is sent when actions holds no
	 * delete link; the reply arrives as HTTP_HANDLER_DELETE.
	 */
	private void deleteArticle(ArticleDomain article) {
		ActionDomain tempAction = RelConstants.getLinkDomian(actions,
				RelConstants.ARTICLE_DEL);
		if (tempAction != null) {
			showDialog(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id",  article.id + "");
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params,
					this, HTTP_HANDLER_DELETE);
		}
	}


	/**
	 * Maps msg.what values 1, 0 and -1 to the success, failure and cancel toasts. Only success
	 * reports the share to the server, and that reply has no branch in handleHttpResult.
	 */
	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissDialog();
				showTost("分享成功");
				Http2Service.doHttp(HttpResultDomain.class, RelConstants.getLinkDomian(actions, RelConstants.MAGAZINE_SHARE), ArticleMoreActivity.this,HTTP_REQUEST_SHARE_SUCCESS);
				break;
			case 0:
				dismissDialog();
				showTost("分享失败");
				break;
			case -1:
				dismissDialog();
				showTost("分享取消");
				break;

			}
		}
	};
	/**
	 * Views of one date-group row, looked up by ButterKnife in the constructor.
	 */
	static class DateHolder{
		@Bind(R.id.tv_pub_time)
		TextView tv_pub_time;
		@Bind(R.id.tv_count)
		TextView tv_count;
		@Bind(R.id.article_list)
		ListView article_list;
		@Bind(R.id.ll_time)
		LinearLayout ll_time;
		public DateHolder(View view){
			ButterKnife.bind(this, view);
		}

	}
	/**
	 * Views of one article row, looked up by ButterKnife in the constructor. The ids must exist in
	 * the article row layout.
	 */
	static class ArticleHolder {
		@Bind(R.id.tv_rec)
		TextView tv_rec;
		@Bind(R.id.tv_title)
		TextView tv_title;
		@Bind(R.id.tv_view_count)
		TextView tv_view_count;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_from)
		TextView tv_from;
		@Bind(R.id.ll_vkan_opreate)
		LinearLayout ll_vkan_opreate;
		@Bind(R.id.share)
		ImageView share;
		@Bind(R.id.edit)
		ImageView edit;
		@Bind(R.id.delete)
		ImageView delete;
		@Bind(R.id.btn_open)
		ImageView btn_open;
		@Bind(R.id.add)
		ImageView add;
		@Bind(R.id.prise)
		ImageView prise;
		@Bind(R.id.iv_is_star)
		ImageView iv_is_star;
		@Bind(R.id.red_line)
		TextView red_line;

		public ArticleHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	@Override
	public void show() {
		showDialog("分享中");
	}

	@Override
	public void dismiss() {

	}
	/**
	 * Gives AddVkanDialog the user's magazines, the action links, and the article id under the key
	 * "article". The add request itself is left to that dialog.
	 */
	public void  showVkanList(List<MagazineDomain> magazine_list){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("article", articleId);
		vkandialog = new AddVkanDialog(ctx).builder(magazine_list, actions, map);
		vkandialog.show2();
	}
	/**
	 * Row of the last delete, or -1 when there is none; it is reset after a successful delete.
	 */
	private int index = -1;
	/**
	 * Row of the last recommend or unrecommend click.
	 */
	private int priseindex=-1;
	/**
	 * Bottom sheet that slides up from 1000 pixels below over mDurationMillis. It lists
	 * magazineList with single-choice boxes, and confirm adds articleid to magazineId.
	 */
	protected void showVkandialoglist() {

		Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
		mEnterAnimation.setDuration(mDurationMillis);
		dialog = new BaseShareDailog(ctx);
		dialog.show();
		Window window = dialog.getWindow();
		View view = View.inflate(ctx, R.layout.dialog_choose_vkan, null);
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		// Full width, with a fixed height of 750 pixels.
		window.setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT, 750);
		dialog.setDailogView(view);
		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();

		TextView tv_cancel = (TextView) window.findViewById(R.id.dialog_cancel);
		TextView tv_confirm = (TextView) window.findViewById(R.id.dialog_ok);
		ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
		TextView tv_create=(TextView) window.findViewById(R.id.tv_vkan_create);
		tv_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("type", "gdwz");
				setUmengEvent(R.string.vkan_create, map);
				Intent intent=new Intent(ctx, CreateVkanActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				dialog.dismiss();
			}
		});

		VkanitemAdapter  adapter= new VkanitemAdapter();
		listview.setAdapter(adapter);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Needs both a chosen magazine and an article whose row has been opened; otherwise
				// confirm does nothing.
				if (magazineId!=-1&&!articleid.isEmpty()) {
					addArticleToVkan(String.valueOf(magazineId), String.valueOf(articleid));
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// A touch outside does not close the sheet; only cancel, create, or a successful add
		// closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
	}


	/**
	 * Requires login and an add-to-magazine link; without either, no request is sent.
	 */
	private void addArticleToVkan(String magazineId,String articleId) {
		if (MyViewTool.checkLoginStatus(ctx)) {
			ActionDomain tempAction = RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_ADD_TO_MAGAZINE);
			if (tempAction!= null) {
				showDialog(false);
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("id", articleId);
				params.put("magazine", magazineId);
				Http2Service.doHttp(HttpResultDomain.class, tempAction, params, ArticleMoreActivity.this,HTTP_REQUEST_ADD_TO_VKAN);
			}
		}
	}
	/**
	 * Has no login check of its own. The dialog opens only when the response arrives with status
	 * 1.
	 */
	protected void getVkanList() {
		ActionDomain tempAction = RelConstants.getLinkDomian(actions, RelConstants.MY_MAGAZINE_LIST);
			if (tempAction != null) {
				showDialog(false);
				Http2Service.doHttp(HttpMyVkanDomain.class, tempAction, ArticleMoreActivity.this, HTTP_REQUEST_VKAN_LIST);
			}
		}

	/**
	 * Single-choice list over magazineList, with check state kept in checkindex. Both must be
	 * filled by the magazine list response before this adapter is used.
	 */
	private class VkanitemAdapter extends BaseAdapter
	{
		VkanitemAdapter() {
		}
		@Override
		public int getCount()
		{
			return magazineList.size();
		}
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(ctx).inflate(R.layout.dialog_choosevkan_item, null,false);
			}
			TextView vkantitle=(TextView) convertView.findViewById(R.id.dialog_vkan_title);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selet_checkbox);
			checkBox.setChecked(false);

			// Selecting a row checks only that row and remembers its magazine
			View.OnClickListener l = new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// A row inside the list picks that magazine's id; a position equal to the list
					// size resets the choice to -1.
					if (position<magazineList.size()) {
						magazineId=magazineList.get(position).id;
					}else if(position==magazineList.size()){
						magazineId=-1;
					}
					// Sets this row's flag to 1 and every other flag to 0, then redraws so only
					// one box is checked. For example, clicking row 2 of 3 magazines gives
					// 0,0,1,0.
					for (int i = 0; i < checkindex.size(); i++) {
						if (position == i) {
							checkindex.set(position, 1);
						} else {
							checkindex.set(i, 0);
						}
					}
					notifyDataSetChanged();
				}
			};


			// The box and the whole row share one listener, so tapping either selects the
			// magazine.
			checkBox.setOnClickListener(l);
			if (checkindex.get(position) == 1) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			vkantitle.setText(magazineList.get(position).title);
			convertView.setOnClickListener(l);


			return convertView;
		}
	}
}
