/*
 * Shows the hot article list of one topic, whose id newInstance stores in the arguments under
 * Constants.sKeyContent. initUI sends the first request with that id. Its answer, tagged
 * HTTP_LOAD_INIT, stores the articles and the next-page action, then calls setUI, which either
 * shows the empty message or builds the adapter with load-more turned on. loadMore fetches later
 * pages through the stored nextPager action. Those answers arrive tagged HTTP_LOAD_UP, where they
 * are appended to the adapter and nextPager is advanced.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 话题热门
 */
public class TopicHotFragment extends BaseFragment{

	private RecyclerView recyclerView;
	private List<ArticleListBean> mResultList;
	/**
	 * page_index is only read where setUI passes it to openLoadMore.
	 */
	private int page_index=1;
	private TopicArticleAdapter mAdapter;
	/**
	 * Action for the next page, taken from the latest response. While it is null, loadMore sends
	 * no request and ends loading on the adapter.
	 */
	private ActionDomain nextPager;
	private TextView list_empty;
	private LinearLayout ll_empty;
	public static TopicHotFragment newInstance(String topic_id) {
		Bundle args = new Bundle();
		args.putString(Constants.sKeyContent,topic_id);
		TopicHotFragment fragment = new TopicHotFragment();
		fragment.setArguments(args);
		return fragment;
	}



	@Override
	protected void loadInitData() {
		// Tag HTTP_LOAD_INIT marks this first-page request, and loadMore uses HTTP_LOAD_UP. Both are handled in
		// handleHttpResult.
		HashMap<String, String> map = new HashMap<>();
		Bundle args = getArguments();
		// Relies on the arguments set by newInstance. The topic id goes out as the query parameter
		// "id".
		String topicId = (String) args.get(Constants.sKeyContent);
		map.put("id",topicId);
		ActionDomain allAction = RelConstants
				.getAction(Method.GET, RelConstants.TOPIC_DETAIL_HOT);
		HttpService.doHttp(RecommendDomain.class, allAction, map, this, HttpService.HTTP_LOAD_INIT);

	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_topic_base_list, null);
		// These views are looked up once here, and showEmptyMessage uses list_empty and ll_empty
		// later.
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		ll_empty = (LinearLayout)view.findViewById(R.id.ll_empty);
		list_empty = (TextView) view.findViewById(R.id.empty);
		return view;
	}

	@Override
	protected void initUI() {
		loadInitData();
	}

	@Override
	protected void setUI() {
		// A null or empty first page shows the empty message and attaches no adapter.
		if (ListUtils.isEmpty(mResultList)){
			showEmptyMessage("暂时没有数据");
		}else {
			// Each setUI call builds a new layout manager and a new adapter. In this class, setUI
			// runs only after a first-page response.
			recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
			mAdapter = new TopicArticleAdapter(mResultList, ctx);
			mAdapter.openLoadMore(page_index, true);
			mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
				@Override
				public void onLoadMoreRequested() {
					loadMore();
				}
			});
			mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, int i) {
					// The index i points into the adapter's data, which also holds the pages
					// appended later.
					ArticleListBean articleListBean = mAdapter.getData().get(i);
					Intent intent = new Intent(ctx, ArticleDetailActivity.class);
					intent.putExtra(Constants.sExtraArticleId, articleListBean.id);
					intent.putExtra(Constants.sArticleUrl, articleListBean.url);
					intent.putExtra(Constants.sReadModeUrl, articleListBean.read_mode_url);
					intent.putExtra(Constants.sReadPri, articleListBean.read_pri);
					ctx.startActivity(intent);
					// The clicked row's title is recoloured with rec_black_99 after the article
					// opens.
					TextView textView = (TextView) view.findViewById(R.id.tv_article_title);
					textView.setTextColor(getResources().getColor(R.color.rec_black_99));
				}
			});
			mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
					ArticleListBean articleListBean = mAdapter.getData().get(i);
					// Only a click on ll_title is handled: it opens the detail of the article's
					// author. Other child ids are ignored.
					switch (view.getId()) {
						case R.id.ll_title:
							Intent intent = new Intent(ctx, UserDetailActivity.class);
							intent.putExtra(Constants.sExtraUserId, articleListBean.user.id);
							ctx.startActivity(intent);
							break;
					}
				}
			});
			recyclerView.setAdapter(mAdapter);
		}
	}

	private void loadMore() {
		if (nextPager!=null) {
			showDialog();
			HttpService.doHttp(RecommendDomain.class,nextPager,this, HttpService.HTTP_LOAD_UP);
		}else {
			// Without a next-page action, the adapter gets the same false call that the empty and
			// failed page paths use.
			mAdapter.notifyDataChangedAfterLoadMore(false);
		}

	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		dismissDialog();
		// Responses with any code other than HTTP_OK are dropped after the dialog closes, with no
		// message shown.
		if (responseCode == HttpService.HTTP_OK) {
			switch (what) {
				case HttpService.HTTP_LOAD_INIT:
					RecommendDomain allResult = (RecommendDomain) data;
					// If api_status is not 1 or data is missing, the info text is shown as a toast
					// and the screen is left unchanged.
					if (allResult.api_status==1 && allResult.data!=null){
						mResultList = allResult.data.article_list;
						nextPager = allResult.data.next_page;
						setUI();
					}else {
						showToast(allResult.info);

					}
					break;
				case HttpService.HTTP_LOAD_UP:
					RecommendDomain moreData = (RecommendDomain)data;
					if (moreData.api_status==1){
						// A page with data and at least one article is appended, and nextPager
						// moves on. When data is present, article_list must not be null. An empty
						// page, or a status other than 1, ends loading and shows the info text.
						if (moreData.data!=null&&moreData.data.article_list.size()>0){
							mAdapter.notifyDataChangedAfterLoadMore(moreData.data.article_list,true);
							nextPager = moreData.data.next_page;
						}else {
							mAdapter.notifyDataChangedAfterLoadMore(false);
							showToast(moreData.info);
						}
					}else {
						mAdapter.notifyDataChangedAfterLoadMore(false);
						showToast(moreData.info);
					}
					break;
			}
		}
	}
	/**
	 * The text changes only when it is non-empty and differs from the current one. ll_empty is
	 * null-checked, but list_empty is used directly, so createView must have run first.
	 */
	public void showEmptyMessage(String text) {
		if (!TextUtils.isEmpty(text)
				&& !list_empty.getText().toString().equals(text)) {
			list_empty.setText(text);
		}
		if (ll_empty!=null) {
			ll_empty.setVisibility(View.VISIBLE);
		}
		if (list_empty.getVisibility() != View.VISIBLE) {
			list_empty.setVisibility(View.VISIBLE);
		}
	}
}
