/*
 * Runs a search screen whose RecyclerView first shows a list of the newest issues and, after a
 * word is submitted, that word's search results. loadInitData fetches the newest list and
 * displayNewest shows it; the keyboard action or the search icon sets sWord and calls
 * doSearchResult, which replaces the list. When the list is scrolled to its end, the adapter calls
 * loadMoreData, which follows the next_page action from the previous response and appends results.
 * Paging stops with a no-more footer when hasMore is "0" or no href remains. Clearing the text box
 * brings the newest list back.
 */
package com.valneria.vkan.ui.activitys.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.SearchDataRes;
import com.valneria.vkan.domain.find.SearchEntity;
import com.valneria.vkan.domain.find.SearchNewRes;
import com.valneria.vkan.ui.adapter.SearchAdapter;
import com.valneria.vkan.ui.view.AutoClearEditText;
import com.valneria.vkan.ui.view.ProgressWheel;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private AutoClearEditText searchStock;
	private ImageView iv_search,iv_close;
	
	private RecyclerView recycler_view;
	private TextView tv_newest;
	private LinearLayout progressBar;
	private ProgressWheel progressWheel;

	/**
	 * Shared by every request in this class; each request clears it before filling it, so the
	 * newest-list request sends no parameters.
	 */
	private Map<String, String> mParams = new HashMap<>();
	
	private LayoutInflater inflater;
	
	/**
	 * Holds has_more from the last page that had results; the value "0" makes loadMoreData stop
	 * paging.
	 */
	private String hasMore;
	private String sWord;
	/**
	 * Action for the next results page, taken from the last search response; displayNewest sets it
	 * to null so paging on the newest list ends at once.
	 */
	private ActionDomain nextPage;

	/**
	 * Handed to the adapter at construction; loadInitData later swaps in the server's list by
	 * reference.
	 */
	private List<SearchEntity> newestData=new ArrayList<>();
	private List<SearchEntity> mSearchEntities=new ArrayList<>();

	private SearchAdapter mAdapter;
	
	@Override
	protected boolean intentData() {
		return true;
	}

	/**
	 * Starts the screen with no extras, since nothing is read from the intent.
	 */
	public static void starter(Context ctx) {
		Intent intent = new Intent(ctx,SearchActivity.class);		
		ctx.startActivity(intent);
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_result);

		searchStock = (AutoClearEditText) findViewById(R.id.searchStock);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		tv_newest = (TextView) findViewById(R.id.tv_newest);
		progressBar = (LinearLayout) findViewById(R.id.progressBar);
		progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
		inflater = LayoutInflater.from(ctx);
		recycler_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void initView() {

		//刷新recyclerView
		recycler_view.setLayoutManager(new LinearLayoutManager(ctx));
		mAdapter = new SearchAdapter(this, R.layout.item_layout_search, newestData);
		mAdapter.openLoadMore(1, true);
		// The load-more request is posted to the RecyclerView, so it starts after the adapter's
		// current callback returns rather than inside it.
		mAdapter.setOnLoadMoreListener(() -> recycler_view.post(new Runnable() {
			@Override
			public void run() {
				loadMoreData();
			}
		}));
		mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recycler_view.getParent(), false));
		mAdapter.setEmptyView(inflater.inflate(R.layout.list_empty_view, (ViewGroup) recycler_view.getParent(), false));
		mAdapter.openLoadAnimation();
		recycler_view.setAdapter(mAdapter);

		searchStock.setFocusable(true);
		searchStock.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// sWord only changes on submitted searches, so loadMoreData sends the word of the
				// search being paged. Clearing the box switches back to the newest list.
				if(StringUtils.isEmpty(s)){
					displayNewest();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Returns false so the touch still reaches the text field for its normal focus and cursor
		// handling.
		searchStock.setOnTouchListener((View view, MotionEvent motionEvent) -> {
			//显示软键盘
			InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchStock, InputMethodManager.SHOW_FORCED);
			return false;
		});

		searchStock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				sWord = searchStock.getText().toString();
				doSearchResult(sWord);
				return false;
			}
		});

		initListener();
		// Runs after the adapter is attached, because its success path reaches mAdapter through
		// displayNewest.
		loadInitData();
	}

	/**
	 * Ends the adapter's loading state with false and adds the no-more footer at index 0; both run
	 * as a posted task on the RecyclerView.
	 */
	public void noMoreData(){
		recycler_view.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataChangedAfterLoadMore(false);
				View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recycler_view.getParent(), false);
				mAdapter.addFooterView(footView,0);
			}
		});
	}
	
	private void initListener() {
		iv_close.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	@Override
	protected void loadInitData() {
		ViewUtils.viewVisible(progressBar);
		//加载最新数据
		ActionDomain action = RelConfig.getAction(Method.GET, "V30/Zk/newIssueList");
		mParams.clear();
		HttpService.doHttp(SearchNewRes.class, action, mParams, new HttpCallBack() {
			@Override
			public void onSuccess(Object result) {
				ViewUtils.viewGone(progressBar);
				SearchNewRes bean = (SearchNewRes)result;
				if(bean!=null){
					if(bean.api_status==1 && bean.data!=null){
						// The newest list replaces the field wholesale; a null bean leaves the
						// screen unchanged apart from hiding the progress bar.
						newestData=bean.data.list;
						displayNewest();
					}else{
						showToast(bean.info);
					}
				}
			}

			@Override
			public void onFail(String err) {
				reqError(err);
			}
		});

	}
	
	/**
	 * Does nothing when the newest list is empty, so the current results stay on screen. It
	 * removes any no-more footer and clears the keyword before the newest list is swapped in.
	 */
	private void displayNewest() {
		if (!ListUtils.isEmpty(newestData)) {
			ViewUtils.viewVisible(tv_newest);
			mAdapter.removeFooter();
			nextPage=null;
			mAdapter.setKeyword("");
			mAdapter.setNewData(newestData);
		}
	}

	@Override
	protected void setUI() {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close:
			// Hides the keyboard before closing so it is not left open over the previous screen.
			InputMethodManager imm=(InputMethodManager)searchStock.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchStock.getWindowToken(), 0);
			finish();
			break;
		case R.id.iv_search:
			sWord = searchStock.getText().toString();
			doSearchResult(sWord);
			break;
		default:
			break;
		}

	}
	
	/**
	 * The parameter shadows the field; both callers set the field first, so load-more sends the
	 * same word. The newest label and the keyboard are hidden even when the word is empty and only
	 * a toast follows.
	 */
	private void doSearchResult(String sWord){

		ViewUtils.viewGone(tv_newest);
		//隐藏键盘
		InputMethodManager imm=(InputMethodManager)searchStock.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchStock.getWindowToken(),0);

        ViewUtils.viewVisible(recycler_view);
		if(!StringUtils.isEmpty(sWord)){
			//初始化列表
	        showDialog();
			mParams.clear();
			// The same type value is sent again by loadMoreData, so later pages match this search.
			mParams.put("type", "6");
			mParams.put("word", sWord);
			
			HttpService.doHttp(SearchDataRes.class,RelConfig.getAction(Method.GET, RelConfig.FIND_SEARCH_LIST),mParams, new HttpCallBack() {
				
				@Override
				public void onSuccess(Object result) {
					dismissDialog();
					SearchDataRes bean = (SearchDataRes) result;
					if(null!=bean){
						if(bean.api_status == 1 && bean.data!=null){
                            SearchDataRes.Content mContent = bean.data;
                            SearchDataRes.ThinkArt thinkArt = mContent.zkArticle;
                            if(thinkArt != null){
                                mSearchEntities = thinkArt.list;
								// nextPage is taken even when the list is empty. In that case the
								// list is cleared and a message is shown.
								nextPage = mContent.next_page;
								if(!ListUtils.isEmpty(mSearchEntities)){
									hasMore = thinkArt.has_more;
									mAdapter.setKeyword(sWord);
									mAdapter.removeFooter();
									mAdapter.setNewData(mSearchEntities);
								}else{
									showToast("没有查询到数据");
									// A fresh list is assigned because the server list may be
									// null, and setEmptyData calls clear on it.
									mSearchEntities = new ArrayList<>();
									setEmptyData();
								}
                            }else{
								showToast("没有查询到数据");
								// Here mSearchEntities still points at the previous search's list,
								// which setEmptyData empties in place.
								setEmptyData();
							}
						}else{
							showToast("没有查询到数据");
							setEmptyData();
						}
					} 
				}
				@Override
				public void onFail(String err) {
					dismissDialog();
					showToast("搜索失败, 请稍后重试");
					setEmptyData();
				}
			});
			
			// The analytics event is recorded as soon as the request is sent, whatever its
			// outcome.
			Map<Integer,String> map = ZhuGeUtils.getParams();
			map.put(R.string.search_word, sWord);
			ZhuGeUtils.setEvent(R.string.think_calendar,map);
		}else{
			showToast("请输入搜索内容");
		}
		
	}

	private void setEmptyData(){
		// Empties whatever list the field refers to, which may be the one the adapter shows, then
		// hands it back to the adapter.
		mSearchEntities.clear();
		mAdapter.setNewData(mSearchEntities);
	}

	/**
	 * 加载更多
	 */
	private void loadMoreData(){
		// For example, after a search that returned has_more "1" and a next_page with an href, the
		// request goes ahead. After displayNewest, nextPage is null and the footer is shown at
		// once.
		if ("0".equals(hasMore) || nextPage == null || StringUtils.isEmpty(nextPage.href)) {
			noMoreData();
			return;
		}

		// No request is sent until a word has been submitted.
		if(!StringUtils.isEmpty(sWord)) {
			mParams.clear();
			mParams.put("type", "6");
			mParams.put("word", sWord);
			// The stored next_page action is the request target, and the word parameters are sent
			// again with it.
			HttpService.doHttp(SearchDataRes.class, nextPage, mParams, new HttpCallBack() {
				@Override
				public void onSuccess(Object result) {
					dismissDialog();
					SearchDataRes bean = (SearchDataRes) result;
					if (null != bean && bean.api_status == 1 && bean.data != null && bean.data.zkArticle != null) {
						SearchDataRes.Content mContent = bean.data;
						SearchDataRes.ThinkArt thinkArt = mContent.zkArticle;
						List<SearchEntity> searchResult = thinkArt.list;
						// 保存下一页请求数据
						nextPage = mContent.next_page;
						if (!ListUtils.isEmpty(searchResult)) {
							hasMore=thinkArt.has_more;
							mAdapter.setKeyword(sWord);
							mAdapter.removeFooter();
							// Appends this page and keeps load-more enabled, so the next scroll to
							// the end asks for the page after it.
							mAdapter.notifyDataChangedAfterLoadMore(searchResult, true);
						} else {
							noMoreData();
						}
					} else {
						noMoreData();
					}
				}

				@Override
				public void onFail(String err) {
					noMoreData();
					showToast("加载失败");
				}
			});
		}


	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return true;
	}
	
	@Override
	protected TransitionMode getOverridePendingTransitionMode() {		
		return TransitionMode.FADE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Used only when the newest-list request fails. It is skipped while the screen is finishing,
	 * falls back to tv_netError for an empty message, and its OK button closes the screen.
	 */
	private void reqError(String message) {
		if (!isFinishing()) {
			ViewUtils.viewGone(progressWheel);
			new LovelyStandardDialog(this)
					.setTopColorRes(R.color.darkBlueGrey)
					.setIcon(R.drawable.ic_info_outline_white)
					.setSavedInstanceState(null)
					.setTitle("提示:")
					.setMessage(StringUtils.isEmpty(message)?getResources().getString(R.string.tv_netError) : message)
					.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
		}
	}

}
