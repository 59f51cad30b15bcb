/*
 * Shows the list of articles the user has liked, loading it page by page from the ActionDomain
 * passed in the arguments. reload sends the first-page request with state 100 and loadMoreData
 * sends the next-page request with state 102. Both arrive in handleHttpResult, which stores the
 * articles and the next-page action and then calls showArticles to fill the list. likeResult acts
 * as the "already loaded" flag: onResume and onVisibilityChanged call reload only while it is
 * null. Any state-100 response sets it, whether or not it succeeded.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.profile.HttpResultProfileLikeDomain;
import com.valneria.vkan.domain.http.service.subscribe.HttpResultSubscribeDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseSlideListFragment;
import com.valneria.vkan.ui.adapter.LikeAdapter;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.List;

/**
 * 点赞列表
 */
public class LikeFragment extends BaseSlideListFragment {
	/**
	 * Stores the action under the key "ZanFragment". reload reads it back by that same key, so the
	 * two must match.
	 */
	public static LikeFragment newInstance(ActionDomain action) {
		Bundle args = new Bundle();
		args.putSerializable("ZanFragment", action);

		LikeFragment fragment = new LikeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public List<ArticleDomain> articles;

	/**
	 * Action for the next page taken from the last response; while it is null, loadMoreData sends
	 * nothing.
	 */
	private ActionDomain nextPageAction;// 分页数据

	private LikeAdapter adapter;

	/**
	 * Null until the first state-100 response arrives; onResume and onVisibilityChanged test it to
	 * avoid loading twice.
	 */
	private HttpResultProfileLikeDomain likeResult;

	private ActionDomain likeAction;

	@Override
	protected void loadData() {
		super.loadData();
		// Pull-to-refresh and sideslip are both turned off here, which is why refreshData is
		// empty.
		this.disablePullRefresh();
		this.sideslipListView.setSideslipAble(false);

	}

	@Override
	public void onResume() {
		super.onResume();

		if (likeResult == null) {
			reload();
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (likeResult == null) {
			reload();
		}
		super.onVisibilityChanged(visible);
	}

	@Override
	public void handleHttpResult(int result, int state, Object obj) {
		hideProgress();
		stopRefreshing();

		// A result of 1 means the request came back; state tells the first page (100) from a later
		// page (102).
		if (result == 1) {
			switch (state) {
			case 100:
				likeResult = (HttpResultProfileLikeDomain) obj;
				// The server marks success with api_status 1 and non-null data; otherwise a retry
				// view and the server's info text are shown.
				if (this.likeResult.api_status == 1
						&& this.likeResult.data != null) {
					this.articles = likeResult.data.article_list;
					this.nextPageAction = likeResult.data.next_page;

					showArticles();
				} else {
					this.showRetry(false);
					this.showTost(this.likeResult.info);
				}
				break;

			case 102:
				HttpResultProfileLikeDomain nextPageResult = (HttpResultProfileLikeDomain) obj;
				if (nextPageResult.api_status == 1
						&& nextPageResult.data != null) {
					List<ArticleDomain> nextPageArticles = nextPageResult.data.article_list;
					// An empty next page ends load-more through finishRefresh(false) and leaves
					// nextPageAction unchanged.
					if (nextPageArticles != null
							&& nextPageArticles.size() > 0) {
						this.nextPageAction = nextPageResult.data.next_page;
						// Appends to the existing list and passes the same list to the adapter
						// again.
						this.articles.addAll(nextPageArticles);
						this.adapter.setArticles(articles);
					} else {
						this.finishRefresh(false);
					}
				} else {
					this.setLoadMoreError(true);
					this.showTost(nextPageResult.info);
				}
				break;
			}
		} else {
			// On failure the same state split chooses between the first-page retry view and the
			// load-more error, and then the error is routed.
			if (state == 100) {
				this.showRetry(false);
			} else if (state == 102) {
				this.setLoadMoreError(true);
			}
			ActionRouter.handleError(this.context, result, obj);
		}
	}

	@Override
	protected void refreshData() {
		// 下拉刷新已禁用
	}

	@Override
	protected void loadMoreData() {
		// 请求下一页数据
		if (nextPageAction != null) {
			HttpRequester.request(HttpResultProfileLikeDomain.class, nextPageAction,
					this, 102);
		}
	}

	@Override
	protected void reload() {
		// The action is read from the arguments on every reload, and the retry view is shown
		// before the request goes out.
		this.likeAction = (ActionDomain) getArguments().getSerializable(
				"ZanFragment");
		this.showRetry(true);
		HttpRequester.request(HttpResultProfileLikeDomain.class, likeAction, this,
				100);
	}

	protected void showArticles() {
		// A null or empty list shows the empty text instead of the list.
		if (articles == null || articles.size() == 0) {
			this.showEmpty("暂无点赞列表");
			return;
		}
		this.hideEmpty();

		// The adapter and divider are set up only on the first load; later loads only replace its
		// articles.
		if (adapter == null) {
			adapter = new LikeAdapter(this.articles, this.context);
			this.sideslipListView.setAdapter(adapter);
			this.sideslipListView
					.setDivider(new ColorDrawable(0xFFDEDEDE));
			this.sideslipListView.setDividerHeight(2);
		} else {
			adapter.setArticles(this.articles);
		}
	}
}
