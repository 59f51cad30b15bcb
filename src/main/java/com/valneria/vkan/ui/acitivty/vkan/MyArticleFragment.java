/*
 * Shows the user's own articles grouped by date in a pull-to-refresh list, with keyword search,
 * paging, and per-article delete, edit, share, recommend and add-to-magazine actions. Every
 * request goes through Http2Service with a request code, and the result comes back to
 * handleHttpResult, which switches on that code. That method updates the shared fields list,
 * nextPage, actions, menu and Flag, then calls setUI to rebind the list. The per-article actions
 * look up their links in the actions of the latest response, so they do nothing until a list has
 * loaded. loadInitData or serarch must run before loadNewData, because only those two set
 * actionDomain.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.GoGoApp;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.share.BaseShareDailog;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleBydateDomain;
import com.valneria.vkan.domain.article.DateArticlesDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.vkan.HttpMyVkanDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleCreateActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyArticleFragment extends BaseListFragment implements ShareDialogWithoutReport.DialogClick {
	/**
	 * Request codes passed to Http2Service and handed back unchanged as `what` in
	 * handleHttpResult. The literals 100, 101 and 102 in that switch are the initial load,
	 * pull-down refresh and load-more codes.
	 */
	public final static int HTTP_HANDLER_DELETE = 12;
	public final static int HTTP_HANDLER_SEARCH = 15;
	public final static int HTTP_REQUEST_VKAN_LIST = 11;
	public final static int HTTP_REQUEST_ADD_TO_VKAN = 21;
	/**
	 * No case in handleHttpResult matches this code, so a share-report result only gets the
	 * dismissals done at the top of that method.
	 */
	public final static int HTTP_REQUEST_SHARE_SUCCESS = 31; // 分享完成
	public final static int HTTP_REQUEST_ARTICLE_LIKE = 41;
	/**
	 * 取消推荐
	 */
	public final static int HTTP_REQUEST_ARTICLE_UNLIKE = 51;

	private BaseShareDailog dialog;

	/**
	 * Holds the last initial-load or refresh response; a non-null value tells onFragmentVisible
	 * and onResume that the first load has already happened.
	 */
	private ArticleBydateDomain resultDomain;
	private ArticleBydateDomain moreresultDomain;

	/**
	 * One entry per publication date, each holding that day's articles; DateAdapter reads it
	 * directly and load-more appends to it.
	 */
	private List<DateArticlesDomain> list;
	/**
	 * Link actions from the latest list response; RelUtil.getLinkDomian picks the delete, edit,
	 * recommend, add-to-magazine, magazine-list and share links out of it.
	 */
	private List<ActionDomain> actions;
	private List<ActionDomain> menu;
	/**
	 * Link to the following page from the latest response; null means there are no more pages to
	 * load.
	 */
	private ActionDomain nextPage;

	@ViewInject(R.id.iv_delete)
	ImageView iv_delete;

	@ViewInject(R.id.et_search_input)
	EditText et_search_input;
	private Boolean issearch;

	private ArticleAdapter mAdapter;
	private ShareDialogWithoutReport shareDialog;
	private HttpMyVkanDomain vkanListResult;
	private List<MagazineDomain> magazineList;
	/**
	 * One 0/1 flag per magazine row in the choose-magazine list, with 1 marking the single
	 * selected row; it is rebuilt before each dialog opens.
	 */
	private List<Integer> checkindex;
	/**
	 * -1 means no magazine is selected, and the OK button then sends nothing.
	 */
	private int magazineId = -1;// 选中的杂志ID
	private AddVkanDialog vkandialog;
	private DateAdapter dateAdapter;
	// 1是初始化数据 2是搜索结果
	private int Flag = 1;
	/**
	 * Set in onPause so the next setUI builds a fresh adapter instead of only notifying the old
	 * one.
	 */
	private Boolean ispause;
	private UpdateArticleCount updateArticleCount;

	/**
	 * Id of the article whose operation row was last expanded; the magazine dialogs use it as the
	 * article to add.
	 */
	private String articleid = "";
	int index = -1;
	int priseindex = -1;

	// 更新文章总数
	public interface UpdateArticleCount {
		public void updatearticlecount();
	}

	public UpdateArticleCount getUpdateArticleCount() {
		return updateArticleCount;
	}

	public void setUpdateArticleCount(UpdateArticleCount updateArticleCount) {
		this.updateArticleCount = updateArticleCount;
	}

	private ActionDomain actionDomain;
	private String keyWords = "";

	public MyArticleFragment() {
		super();
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.fragment_myarticle, null);
		return v;
	}

	@Override
	protected void initUI() {
		initlistener();
		super.initUI();
	}

	private void initlistener() {
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the box also reloads the unfiltered list, leaving search mode.
				et_search_input.setText("");
				loadInitData();
			}

		});

		et_search_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An emptied box is refilled with two spaces; the trimmed length is then 0, so the
				// delete icon is hidden.
				if (s.length() == 0) {
					et_search_input.setText("  ");
				}

				if (s.toString().trim().length() != 0) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 搜索功能
				boolean flag = false;
				// Only the keyboard's search key triggers a search; returning true marks that key
				// as handled, and any other action falls through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					String keywords = et_search_input.getText().toString();
					serarch(keywords);
					flag = true;
				}
				return flag;
			}
		});

	}

	/**
	 * Runs a keyword search against the same MY_ARTICLE link as the initial load and resets
	 * paging, so results replace the list rather than append to it.
	 */
	protected void serarch(String keywords) {
		actionDomain = CommDao.getInstance().getActionDomainByRel(RelUtil.MY_ARTICLE);
		resetLoadState();
		setLoadProgerss(true);
		Map<String, String> params = new HashMap<String, String>();
		// The keyword is trimmed, so the two-space filler left in an emptied box searches with an
		// empty keyword.
		params.put("keyword", keywords.trim());
		Http2Service.doHttp(ArticleBydateDomain.class, actionDomain, params, this, HTTP_HANDLER_SEARCH);
	}

	// 处理HTTP结果
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// These run for every response, success or failure, so a spinner, refresh header or
		// blocking dialog never stays on screen after a reply.
		onPullDownUpRefreshComplete();
		setProgerssDismiss();
		dismissDialog();
		// errCode 1 means the request completed; api_status inside each result then tells whether
		// the server accepted it.
		if (errCode == 1) {
			HttpResultDomain addVkanResult;
			HttpResultDomain likeResult;
			HttpResultDomain unlikeResult;
			switch (what) {
			case HTTP_HANDLER_SEARCH:
				ArticleBydateDomain searchResult = (ArticleBydateDomain) data;
				if (searchResult.api_status == 1 && searchResult.data != null) {
					list = searchResult.data.list;
					nextPage = searchResult.data.next_page;
					actions = searchResult.data.actions;
					menu = searchResult.data.menu;
					// Flag 2 makes setUI show the no-results message on an empty list and makes
					// pull refresh repeat the current search.
					Flag = 2;
					setUI();
				} else {
					showTost(searchResult.info);
					setLoadProgerss(false);
				}
				break;
			case HTTP_HANDLER_DELETE:
				HttpResultDomain delResult = (HttpResultDomain) data;
				if (delResult.api_status == 1) {
					// After a delete, the whole list is reloaded from page one, and the listener
					// is told so the article total can refresh; a listener must be set before any
					// delete.
					loadInitData();
					index = -1;
					updateArticleCount.updatearticlecount();
					setUI();
				}
				showTost(delResult.info);
				break;
			case HTTP_REQUEST_ARTICLE_LIKE:
				likeResult = (HttpResultDomain) data;
				if (likeResult.api_status == 1) {
					// Recommend and unrecommend do not patch the row in place; a full reload
					// brings back the new author_recommend value.
					loadInitData();
				} else {
					showTost(likeResult.info);
				}
				break;
			case HTTP_REQUEST_ARTICLE_UNLIKE:
				unlikeResult = (HttpResultDomain) data;
				if (unlikeResult.api_status == 1) {
					loadInitData();
				}
				showTost(unlikeResult.info);
				break;
			case HTTP_REQUEST_VKAN_LIST:
				vkanListResult = (HttpMyVkanDomain) data;
				if (vkanListResult.api_status == 1 && vkanListResult.data != null) {
					magazineList = vkanListResult.data.magazine_list;
					if (checkindex == null) {
						checkindex = new ArrayList<Integer>();
					} else {
						checkindex.clear();
					}
					// The list gets one slot more than there are magazines; for example, 3
					// magazines give 4 zero flags, and no row starts out checked.
					for (int i = 0; i < magazineList.size() + 1; i++) {
						checkindex.add(0);
					}
					showAddVkanDialog();
				} else {
					showTost(vkanListResult.info);
				}
				break;
			case HTTP_REQUEST_ADD_TO_VKAN:
				addVkanResult = (HttpResultDomain) data;
				if (addVkanResult.api_status == 1) {
					// Closes the choose-magazine dialog only on success, so after a failure the
					// user can pick again.
					dialog.dismiss();
				}
				showTost(addVkanResult.info);
				break;
			case 100:// 初始化数据
				resultDomain = (ArticleBydateDomain) data;
				if (resultDomain.api_status == 1 && resultDomain.data != null) {
					nextPage = resultDomain.data.next_page;
					list = resultDomain.data.list;
					actions = resultDomain.data.actions;
					menu = resultDomain.data.menu;
					Flag = 1;
					setUI();
				} else {
					showTost(resultDomain.info);
					setLoadProgerss(false);
				}
				break;
			case 101:// 下拉刷新
				resultDomain = (ArticleBydateDomain) data;
				if (resultDomain.api_status == 1 && resultDomain.data != null) {
					list = resultDomain.data.list;
					nextPage = resultDomain.data.next_page;
					actions = resultDomain.data.actions;
					setUI();
				} else {
					showTost(resultDomain.info);
				}
				break;
			case 102:
				moreresultDomain = (ArticleBydateDomain) data;
				if (moreresultDomain.api_status == 1 && moreresultDomain.data != null) {
					List<DateArticlesDomain> more = moreresultDomain.data.list;
					if (more != null && more.size() > 0) {
						nextPage = moreresultDomain.data.next_page;
						// New date groups are appended after the existing ones and the same
						// adapter is notified, so the scroll position is kept.
						list.addAll(more);
						dateAdapter.notifyDataSetChanged();
					} else {
						// An empty page ends paging without an error.
						onPullDownUpRefreshComplete(false);
					}
				} else {
					loadMoreError(true);
					showTost(moreresultDomain.info);
				}
				break;

			}
		} else {
			// On a transport failure, only the initial load, the search and load-more have their
			// loading state reset here.
			if (what == 100 || what == HTTP_HANDLER_SEARCH) {
				setLoadProgerss(false);
			} else if (what == 102) {
				loadMoreError(true);
			}
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}

	@Override
	protected void loadMoreData() {
		// Follows the next_page link exactly as the server sent it, without adding parameters.
		if (nextPage != null) {
			Http2Service.doHttp(ArticleBydateDomain.class, nextPage, this, 102);
		} else {
			this.onPullDownUpRefreshComplete(false);
		}
	}

	@Override
	protected void loadNewData() {
		resetLoadState();
		Map<String, String> params = new HashMap<String, String>();
		// In search mode a refresh repeats the current box text; otherwise it uses keyWords, the
		// same keyword the initial load sends.
		params.put("keyword", Flag == 2 ? et_search_input.getText().toString().trim() : keyWords);
		Http2Service.doHttp(ArticleBydateDomain.class, actionDomain, params, this, 101);
	}

	public void showAddVkanDialog() {
		// The magazine list comes from the response stored under HTTP_REQUEST_VKAN_LIST, so this
		// is only called after that request succeeds.
		final List<MagazineDomain> magazine_list = vkanListResult.data.magazine_list;
		HashMap<String, String> map = new HashMap<String, String>();
		// The "article" entry carries the id of the last expanded article to the dialog.
		map.put("article", articleid);
		vkandialog = new AddVkanDialog(ct).builder(magazine_list, actions, map);
		vkandialog.show2();
	}

	@Override
	protected void loadInitData() {
		// The MY_ARTICLE link is looked up again on each load and kept in actionDomain for later
		// pull refreshes.
		actionDomain = CommDao.getInstance().getActionDomainByRel(RelUtil.MY_ARTICLE);
		resetLoadState();
		setLoadProgerss(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyWords);
		Http2Service.doHttp(ArticleBydateDomain.class, actionDomain, params, this, 100);
	}

	@Override
	protected void setUI() {
		// Touching the list hides the keyboard; returning false lets the list still scroll and
		// handle clicks.
		actualListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(actualListView.getWindowToken(), 0);
				return false;
			}
		});

		// An existing adapter is only notified, because it reads the list field, which responses
		// reassign; after a pause a new adapter is built and set on the list.
		if (dateAdapter != null && !ispause) {
			dateAdapter.notifyDataSetChanged();
		} else {
			ispause = false;
			dateAdapter = new DateAdapter();
			actualListView.setDivider(getResources().getDrawable(R.color.color_background));
			actualListView.setDividerHeight(15);
			actualListView.setAdapter(dateAdapter);
		}

		if (dateAdapter.getCount() == 0) {
			// The empty message depends on whether the list holds the user's own articles or
			// search results.
			if (Flag == 1) {
				showEmptyMessage("你还未发布有文章~");
			} else {
				showEmptyMessage("未搜索到相关文章~");
			}
		} else {
			hideEmptyMessage();
		}

	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// Clearing the box drops any search text left over from an earlier visit.
		et_search_input.setText("");
		// Loads only on the first visit; later visits show the data already held.
		if (resultDomain == null) {
			loadInitData();
		}
		super.onFragmentVisible(isUpdate);
	}

	private void deleteArticle(final ArticleDomain article) {
		// 移除文章操作
		ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_DEL);
		if (tempAction != null) {
			showDialog(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", "" + article.id);
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_HANDLER_DELETE);
		}
	}

	@Override
	public void show() {
		showDialog("分享中");
	}

	@Override
	public void dismiss() {

	}

	private long mDurationMillis = 300L;

	protected void showVkandialoglist() {
		// Slides the sheet up from 1000 px below its final position over mDurationMillis.
		Animation mEnterAnimation = new TranslateAnimation(0, 0, 1000, 0);
		mEnterAnimation.setDuration(mDurationMillis);

		dialog = new BaseShareDailog(ct);
		dialog.show();
		Window window = dialog.getWindow();
		View view = View.inflate(ct, R.layout.dialog_choose_vkan, null);
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		// The sheet spans the full width, sits at the bottom and is 750 px tall.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 750);
		dialog.setDailogView(view);
		// 自定义窗口大小，位置

		view.clearAnimation();
		view.setAnimation(mEnterAnimation);
		mEnterAnimation.start();

		TextView cancleview = (TextView) window.findViewById(R.id.dialog_cancel);
		TextView okview = (TextView) window.findViewById(R.id.dialog_ok);
		ListView listview = (ListView) window.findViewById(R.id.dialog_vkan_list);
		TextView tv_vkan_create = (TextView) window.findViewById(R.id.tv_vkan_create);
		tv_vkan_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", "wdwz_tab");
				setUmengEvent(R.string.vkan_create, map);
				// Opening the create-magazine screen closes this dialog, so a new magazine shows
				// up only the next time the dialog opens.
				IntentTool.startActivity(ct, CreateVkanActivity.class);
				dialog.dismiss();
			}
		});

		VkanitemAdapter adapter = new VkanitemAdapter();
		listview.setAdapter(adapter);
		okview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only when a magazine row has been picked and an article has been expanded
				// to set articleid.
				if (magazineId != -1 && !articleid.isEmpty()) {
					addArticleToVkan("" + magazineId, "" + articleid);
				}
			}
		});
		cancleview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Only the cancel button closes the dialog; a tap outside does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		dialog.show();
	}

	/**
	 * Single-choice magazine list backed by magazineList and checkindex; a click on a row or its
	 * checkbox selects it.
	 */
	private class VkanitemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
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
				convertView = LayoutInflater.from(ct).inflate(R.layout.dialog_choosevkan_item, null, false);
			}
			TextView vkantitle = (TextView) convertView.findViewById(R.id.dialog_vkan_title);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selet_checkbox);
			// The reused row is reset first, then checked from checkindex, so recycled views never
			// show a stale tick.
			checkBox.setChecked(false);
			View.OnClickListener l = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position < magazineList.size()) {
						// For example, clicking row 2 stores magazineList.get(2).id as the
						// magazine to submit.
						magazineId = magazineList.get(position).id;
					} else if (position == magazineList.size()) {
						// 额外标题
						magazineId = -1;
					}
					// Sets the clicked index to 1 and every other index to 0, so at most one row
					// is marked, and then redraws the list.
					for (int i = 0; i < checkindex.size(); i++) {
						if (position == i) {
							checkindex.set(position, 1);
						} else {
							checkindex.set(i, 0);
						}
					}
					VkanitemAdapter.this.notifyDataSetChanged();
				}
			};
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

	private void addArticleToVkan(String magazineid, String articleid) {
		if (!MyViewTool.checkLoginStatus(ct)) {
			return;
		}
		// 添加文章到微刊
		ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_ADD_TO_MAGAZINE);
		if (tempAction != null) {
			showDialog(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", articleid);
			params.put("magazine", "" + magazineid);
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params, this, HTTP_REQUEST_ADD_TO_VKAN);
		}
	}

	protected void getVkanList() {
		ActionDomain tempAction = RelUtil.getLinkDomian(actions, RelUtil.MY_MAGAZINE_LIST);
		if (tempAction != null) {
			showDialog(false);
			Http2Service.doHttp(HttpMyVkanDomain.class, tempAction, this, HTTP_REQUEST_VKAN_LIST);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resultDomain != null && CommUtil.sLogin) {
			loadInitData();
		}
		MobclickAgent.onPageStart("微刊页：我的文章");
	}

	@Override
	public void onPause() {
		super.onPause();
		ispause = true;
		MobclickAgent.onPageEnd("微刊页：我的文章");
	}

	/**
	 * Outer list adapter: one row per date showing the date, the article count in brackets and a
	 * nested ListView of that day's articles.
	 */
	private class DateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ct).inflate(R.layout.activity_article_more_item, null, false);

				DateHolder holder = new DateHolder();
				ViewUtils.inject(holder, convertView);

				convertView.setTag(holder);
			}

			DateHolder holder = (DateHolder) convertView.getTag();
			final DateArticlesDomain dateArticlesDomain = list.get(position);
			holder.tv_pub_time.setText(dateArticlesDomain.date);
			holder.tv_count.setText("(" + dateArticlesDomain.article_list.size() + ")");
			// A new ArticleAdapter is built for each bind, because a recycled row may now show a
			// different date group.
			holder.article_list.setAdapter(new ArticleAdapter(dateArticlesDomain.article_list));
			holder.article_list.setFadingEdgeLength(0);
			holder.article_list.setDividerHeight(0);

			holder.article_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent intent = new Intent(ct, ArticleDetailActivity.class);
					intent.putExtra("extra_article_id", dateArticlesDomain.article_list.get(arg2).id);
					// The opened article's id is added to the app-wide readlist before the detail
					// screen starts.
					GoGoApp.getInstance().readlist.add(dateArticlesDomain.article_list.get(arg2).id);
					startActivity(intent);
				}
			});

			// Called after the nested adapter and divider are set, so the height helper works on
			// the final rows.
			MyViewTool.setListViewHeight(holder.article_list);
			return convertView;
		}

	}

	static class DateHolder {
		@ViewInject(R.id.tv_pub_time)
		TextView tv_pub_time;
		@ViewInject(R.id.article_list)
		ListView article_list;
		@ViewInject(R.id.ll_time)
		LinearLayout ll_time;
		@ViewInject(R.id.tv_count)
		TextView tv_count;
	}

	/**
	 * Binds one date group's articles and their action buttons; button results reach the fragment
	 * through its shared fields and handleHttpResult.
	 */
	private class ArticleAdapter extends BaseAdapter {
		private List<ArticleDomain> article_list;

		public ArticleAdapter(List<ArticleDomain> article_list) {
			this.article_list = article_list;
		}

		@Override
		public int getCount() {
			return article_list.size();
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ct).inflate(R.layout.fragment_myarticle_item, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final ArticleDomain articleDomain = article_list.get(position);

			// A missing or empty description hides the recommendation line instead of showing
			// empty quotes.
			if (TextUtils.isEmpty(articleDomain.description)) {
				viewHolder.tv_rec.setVisibility(View.GONE);
			} else {
				viewHolder.tv_rec.setVisibility(View.VISIBLE);
				viewHolder.tv_rec.setText("推荐语：" + "\"" + articleDomain.description + "\"");
			}
			viewHolder.tv_title.setText(articleDomain.title);
			if (articleDomain.magazine != null) {
				viewHolder.tv_vkan_name.setText("收入" + "《" + articleDomain.magazine.title + "》");
			}

			final LinearLayout ll = viewHolder.ll_vkan_opreate;
			viewHolder.tv_from.setVisibility(View.VISIBLE);
			// The "from" label shows only for articles that name a source magazine.
			if (articleDomain.source_magazine == null) {
				viewHolder.tv_from.setVisibility(View.GONE);
			} else {
				viewHolder.tv_from.setText("转自《" + articleDomain.source_magazine.title + "》");
			}
			viewHolder.btn_open.setSelected(false);
			viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
			// Expansion state is stored on the ArticleDomain itself, so a recycled row restores
			// the right open or closed state.
			if (articleDomain.isopen == true) {
				viewHolder.btn_open.setSelected(true);
				viewHolder.ll_vkan_opreate.setVisibility(View.VISIBLE);
			} else {
				viewHolder.btn_open.setSelected(false);
				viewHolder.ll_vkan_opreate.setVisibility(View.GONE);
			}

			// author_recommend 1 selects the recommend button and shows the star; 0 shows the red
			// line instead; any other value shows neither.
			viewHolder.prise.setSelected(articleDomain.author_recommend == 1);
			viewHolder.red_line.setVisibility(articleDomain.author_recommend == 0 ? View.VISIBLE : View.GONE);
			viewHolder.iv_is_star.setVisibility(articleDomain.author_recommend == 1 ? View.VISIBLE : View.GONE);
			viewHolder.tv_article_time.setText(articleDomain.create_time);

			viewHolder.btn_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The toggle reads the current visibility of the operation row instead of
					// isopen, then writes both back.
					if (ll.getVisibility() == View.VISIBLE) {
						ll.setVisibility(View.GONE);
						v.setSelected(false);
						article_list.get(position).isopen = false;
					} else {
						v.setSelected(true);
						ll.setVisibility(View.VISIBLE);
						// Expanding an article makes it the target of the next add-to-magazine
						// action; collapsing it leaves articleid unchanged.
						articleid = articleDomain.id;
						article_list.get(position).isopen = true;
					}

				}
			});

			viewHolder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The delete request is sent only from the confirm button of the alert.
					AlertDlgHelper.show(ct, "", "确认删除该文章？", null, new View.OnClickListener() {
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

					Intent intent = new Intent(ct, ArticleCreateActivity.class);
					intent.setAction("com.cn.edit");
					// The editor gets the edit-prepare link from the current actions along with
					// the article id as a string.
					intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_EDIT_PREPARE));
					intent.putExtra("extra_article_id", "" + articleDomain.id);
					startActivity(intent);
				}
			});

			viewHolder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The share dialog reports cancel, failure and success to shareHandler, and
					// shows its progress through this fragment's show and dismiss.
					ShareDialogWithoutReport shareDialog = new ShareDialogWithoutReport(articleDomain.share, ct, shareHandler);
					shareDialog.setDialogClick(MyArticleFragment.this);
				}
			});

			viewHolder.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MyViewTool.checkLoginStatus(ct)) {
						// Fetching the user's magazine list comes first; its result then opens the
						// add-to-magazine dialog.
						getVkanList();
					}
				}
			});

			viewHolder.prise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyViewTool.checkLoginStatus(ct)) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("id", "" + articleDomain.id);
						// The button's selected state, set from author_recommend, chooses between
						// the unrecommend and recommend links.
						if (v.isSelected()) {
							// 取消推荐
							priseindex = position;
							Http2Service.doHttp(HttpResultDomain.class, RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_AUTHOR_NOT_RECOMMEND), params, MyArticleFragment.this, HTTP_REQUEST_ARTICLE_UNLIKE);
						} else {
							priseindex = position;
							Http2Service.doHttp(HttpResultDomain.class, RelUtil.getLinkDomian(actions, RelUtil.ARTICLE_AUTHOR_RECOMMEND), params, MyArticleFragment.this, HTTP_REQUEST_ARTICLE_LIKE);
						}
					}
				}
			});

			return convertView;
		}

		public class ViewHolder {
			@ViewInject(R.id.prise)
			ImageView prise;
			@ViewInject(R.id.tv_title)
			TextView tv_title;
			@ViewInject(R.id.tv_rec)
			TextView tv_rec;
			@ViewInject(R.id.tv_from)
			TextView tv_from;
			@ViewInject(R.id.tv_vkan_name)
			TextView tv_vkan_name;
			@ViewInject(R.id.tv_article_time)
			TextView tv_article_time;
			@ViewInject(R.id.red_line)
			TextView red_line;
			@ViewInject(R.id.iv_is_star)
			ImageView iv_is_star;
			@ViewInject(R.id.ll_vkan_opreate)
			LinearLayout ll_vkan_opreate;
			@ViewInject(R.id.btn_open)
			ImageView btn_open;
			@ViewInject(R.id.delete)
			ImageView delete;
			@ViewInject(R.id.edit)
			ImageView edit;
			@ViewInject(R.id.share)
			ImageView share;
			@ViewInject(R.id.add)
			ImageView add;
		}

	}

	// 分享使用Handler
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 分享cancel
			case -1: {
				dismissDialog();
				showTost("分享取消");
			}
				break;
			// 分享error
			case 0:
				dismissDialog();
				showTost("分享失败");
				break;
			// 分享成功
			case 1:
				dismissDialog();
				showTost("分享成功");
				// A successful share is reported to the server through the MAGAZINE_SHARE link
				// from the current actions.
				Http2Service.doHttp(HttpResultDomain.class, RelUtil.getLinkDomian(actions, RelUtil.MAGAZINE_SHARE), MyArticleFragment.this, HTTP_REQUEST_SHARE_SUCCESS);
				break;
			default:
				break;
			}
		}
	};

}
