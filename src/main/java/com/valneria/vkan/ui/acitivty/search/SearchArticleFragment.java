/*
 * Shows article search results in a pull-to-refresh list. The host activity passes in the keyword
 * through onKeywordsChanged. Resuming the fragment, making it visible, pulling down and scrolling
 * to the end each send a search request tagged 100 (first page), 101 (pull-down refresh) or 102
 * (next page). Every reply arrives in handleHttpResult, which stores the article list and the
 * next-page action and calls setUI to build or refresh the adapter. lastKey keeps the keyword of
 * the last first-page or refresh request, so a changed keyword makes the fragment reload when it
 * becomes visible.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.adapter.ArticleSearchAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchArticleFragment extends BaseListFragment implements SearchResultActivity.KeywordsChangedInterface{

	private ArticleSearchAdapter mAdapter;
	private HttpResultSearchDomain resultDomain;
	private List<ArticleDomain> articleList;
	private ActionDomain actionDomain;
	/**
	 * Latest keyword from the host activity, as opposed to lastKey, which is the keyword actually
	 * sent in the last 100 or 101 request.
	 */
	private  String keywords="";
	/**
	 * Action for the following page, taken from the last reply; when it is null, loadMoreData
	 * stops loading more instead of sending a request.
	 */
	private ActionDomain nextPage;
	private String lastKey="";
	/**
	 * The action stored here is read back in initUI and used as the endpoint for the first-page
	 * and refresh requests.
	 */
	public static SearchArticleFragment newInstance(ActionDomain mActionDomain){
		Bundle bundle=new Bundle();
		bundle.putSerializable(CommUtil.EXTRA_ACTIONDOMAIN,mActionDomain);
		SearchArticleFragment categoryFragment=new SearchArticleFragment();
		categoryFragment.setArguments(bundle);
		return categoryFragment;
	}


	@Override
	protected void initUI() {
		super.initUI();
		actionDomain=(ActionDomain)getArguments().getSerializable(CommUtil.EXTRA_ACTIONDOMAIN);
		if (actionDomain==null)return;

	}


	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		 
		// Both indicators are dismissed before errCode is checked, so they close on success and on
		// failure alike.
		setProgerssDismiss();
		onPullDownUpRefreshComplete();
		if (errCode==1){

			switch (what){
				// Tags 100 and 101 are handled the same way: the stored list and next page are
				// replaced, not merged.
				case 100:
					resultDomain=(HttpResultSearchDomain)data;
					if (resultDomain.api_status==1&&resultDomain.data!=null){

						articleList=resultDomain.data.article_list;
						nextPage=resultDomain.data.next_page;
						setUI();


					}else{
						showTost(resultDomain.info);
					}
					break;
				case 101:
					resultDomain=(HttpResultSearchDomain)data;
					if (resultDomain.api_status==1&&resultDomain.data!=null){
						articleList=resultDomain.data.article_list;

						nextPage=resultDomain.data.next_page;
						setUI();
					}else{
						showTost(resultDomain.info);
					}
					break;
				// A page reply is appended to the existing list, so it relies on an earlier 100 or
				// 101 reply having set articleList and mAdapter. An empty page ends load-more and
				// leaves nextPage unchanged.
				case 102:
					HttpResultSearchDomain tempResult=(HttpResultSearchDomain)data;
					if (tempResult.api_status==1&&tempResult.data!=null){
						List<ArticleDomain> more=tempResult.data.article_list;
						if (more==null||more.size()<=0){
							onPullDownUpRefreshComplete(false);
						}else{
							nextPage=tempResult.data.next_page;

							articleList.addAll(more);
							mAdapter.notifyDataSetChanged(articleList);
						}
					}else{
						loadMoreError(true);
						showTost(tempResult.info);
					}
					break;
			}
		}else{
			// Only the first-page request clears the loading view and only the page request marks
			// a load-more error; a failed refresh just reports the error.
			if (what==100) {
				setLoadProgerss(false);
			}else if (what==102){
				loadMoreError(true);
			}
			MyViewTool.checkCentreError(ct,errCode,data);

		}

	}
	
	@Override
	public void onResume() {
		// resultDomain is set by the first 100 or 101 reply with errCode 1, even when api_status
		// reports failure, so after that point onResume no longer reloads.
		if (resultDomain==null){
			loadInitData();
		} 
		super.onResume();
	}

	@Override
	 protected void loadInitData() {
        resetLoadState();
		setLoadProgerss(true);
		Map<String, String> params=new HashMap<String, String>();
		// lastKey is recorded when the request is sent, not when the reply arrives.
		lastKey=keywords;
		params.put("type","2");
		params.put("keyword",keywords);
		Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 100);

	}

	@Override
	protected void loadMoreData() {
		if (nextPage!=null) {
			// The next-page action is sent without extra parameters.
			Http2Service.doHttp(HttpResultSearchDomain.class, nextPage, this, 102);
		} else {
			onPullDownUpRefreshComplete(false);
		}
	}

	@Override
	protected void loadNewData() {
		Map<String, String> params = new HashMap<String, String>();
		lastKey=keywords;
		params.put("type","2");
		params.put("keyword",keywords);
		Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 101);

	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// Example: lastKey "java", keywords "kotlin" → the strings differ, so a fresh first-page
		// search runs even though results already exist.
		if (resultDomain==null||isUpdate||!lastKey.equals(keywords)){
			loadInitData();
		}
		super.onFragmentVisible(isUpdate);
	}

	@Override
	protected void setUI() {
		if (articleList != null && articleList.size() != 0) {
			hideEmptyMessage();
			// The adapter and click listener are created once; later results pass the new list to
			// the adapter's notifyDataSetChanged(list).
			if (mAdapter==null) {
				mAdapter=new ArticleSearchAdapter(articleList,ct);
				actualListView.setAdapter(mAdapter);
				actualListView.setDivider(new ColorDrawable(0xffdedede));
				actualListView.setDividerHeight(2);
				actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
						// The list field is read when the row is tapped, so after a refresh
						// replaces the list, the position indexes the current results.
						intent.putExtra("extra_article_id", articleList.get(position).id);
						IntentTool.startActivity(ct, intent);
					}
				});
			}else{
				mAdapter.notifyDataSetChanged(articleList);
			}


		} else {
			showEmptyMessage("没有搜索结果");
		}
	}

	@Override
	public void onKeywordsChanged(String key) {
		// Only stores the keyword; the search runs later, when onFragmentVisible sees that it
		// differs from lastKey.
		keywords=key;
	}
}
