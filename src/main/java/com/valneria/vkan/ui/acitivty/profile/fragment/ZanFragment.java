/*
 * Shows a paged list of the articles the user liked, using LikeAdapter. The first page is
 * requested with code 100 from onResume or onFragmentVisible while no response is stored, and
 * loadMoreData follows next_page with code 102. handleHttpResult keeps the articles in articleList
 * and hands them to setUI or to the adapter. Pull-down refresh is turned off in initUI.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.profile.ProfileLikeDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListSlideFragment;
import com.valneria.vkan.ui.adapter.LikeAdapter;

import java.util.List;

/**
 * 点赞页面
 */
public class ZanFragment extends BaseListSlideFragment {
	private static final String TAG = "ZanFragment";
	private ActionDomain mActionDomain;
	protected CommDao mCommDao;
	/**
	 * Created on the first non-empty result; it stays null while the list is empty.
	 */
	private LikeAdapter mAdapter;
	private ActionDomain nextPage;
	private ProfileLikeDomain resultDomain;
	public List<ArticleDomain> articleList;

	public static ZanFragment newInstance(ActionDomain mActionDomain) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, mActionDomain);
		ZanFragment contentFragment = new ZanFragment();
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {

		setProgerssDismiss();
		onPullDownUpRefreshComplete();
		if (errCode == 1) {
			switch (what) {
			case 100:
				resultDomain = (ProfileLikeDomain) data;
				if (resultDomain.api_status == 1
						&& resultDomain.data != null) {
					articleList = resultDomain.data.article_list;
					nextPage = resultDomain.data.next_page;
					setUI();
				} else {
					setLoadProgerss(false);
					showTost(resultDomain.info);
				}
				break;
			case 102:
				ProfileLikeDomain moreDomain = (ProfileLikeDomain) data;
				if (moreDomain.api_status == 1
						&& moreDomain.data != null) {
					List<ArticleDomain> moreArtile = moreDomain.data.article_list;
					if (null != moreArtile && moreArtile.size() > 0) {
						nextPage = moreDomain.data.next_page;
						// Appends into the list the adapter was given, then passes that list again
						// through setArticles.
						articleList.addAll(moreArtile);
						mAdapter.setArticles(articleList);
					} else {
						// A successful but empty page ends pull-up loading.
						onPullDownUpRefreshComplete(false);
					}
				} else {
					loadMoreError(true);
					showTost(moreDomain.info);
				}
				break;
			}

		} else {
			if (what == 100) {
				setLoadProgerss(false);
			} else if (what == 102) {
				loadMoreError(true);
			}
			MyViewTool.checkCentreError(ct, errCode, data);
		}

	}

	@Override
	protected void loadMoreData() {

		// Without a next page, no request is sent.
		if (nextPage != null) {
			Http2Service
					.doHttp(ProfileLikeDomain.class, nextPage, ZanFragment.this,
							102);
		}
	}

	@Override
	protected void loadNewData() {

	}

	

	@Override
	protected void loadInitData() {

		mActionDomain = (ActionDomain) getArguments().getSerializable(TAG);
		setLoadProgerss(true);
		Http2Service.doHttp(ProfileLikeDomain.class, mActionDomain, ZanFragment.this,
				100);
	}

	@Override
	protected void setUI() {

		if (articleList == null || articleList.size() == 0) {
			showEmptyMessage("暂无点赞列表");
			return;
		}

		hideEmptyMessage();
		if (mAdapter == null) {
			mAdapter = new LikeAdapter(articleList, ct);
			actualListView.setAdapter(mAdapter);
			actualListView.setDivider(new ColorDrawable(0xffdedede));
			actualListView.setDividerHeight(2);
		} else {
			mAdapter.setArticles(articleList);
		}

	}

	@Override
	protected void initUI() {

		super.initUI();
		// Pull-down refresh is turned off, which matches the empty loadNewData.
		closePullDownRefresh();
		actualListView.setSideslipAble(false);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Both onResume and onFragmentVisible start the first load while resultDomain is null,
		// because resultDomain is set only when a response arrives.
		if (resultDomain == null) {
			loadInitData();
		}
	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {

		if (resultDomain == null) {
			loadInitData();
		}
		super.onFragmentVisible(isUpdate);
	}
}
