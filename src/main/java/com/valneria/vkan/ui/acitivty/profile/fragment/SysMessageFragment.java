/*
 * Shows the system notice list in a slide list with pull refresh and sliding turned off. The first
 * page is fetched with the action passed to newInstance, on any visibility change while no
 * response is held. Later pages follow the next_page action from each reply. Both requests report
 * to handleHttpResult, told apart by request codes 100 and 102, which fill the adapter or show
 * retry, load-more errors and toasts.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.http.service.profile.HttpResultSysMessageDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseSlideListFragment;
import com.valneria.vkan.ui.adapter.SysMessageAdapter;
import com.zalvolor.app.sdk.domain.ActionDomain;

import java.util.List;

/**
 * 系统通知
 */
public class SysMessageFragment extends BaseSlideListFragment {
	/**
	 * Set from each successful page; when it is null there is no further page, and loadMoreData
	 * only ends the load.
	 */
	private ActionDomain nextPageAction;
	private SysMessageAdapter messageAdapter;
	private HttpResultSysMessageDomain response;
	private List<HttpResultSysMessageDomain.SysmessageDomain> messages;
	private ActionDomain noticeAction;
	/**
	 * The action is stored under the key NoticeFragment, which reload reads back.
	 */
	public static SysMessageFragment newInstance(ActionDomain mActionDomain){
		Bundle bundle=new Bundle();
		bundle.putSerializable("NoticeFragment", mActionDomain);
		 SysMessageFragment  fragment=new SysMessageFragment();
		 fragment.setArguments(bundle);
		 return fragment;
	}
	@Override
	protected void loadData() {
		super.loadData();
		disablePullRefresh();
		sideslipListView.setSideslipAble(false);
	}

	@Override
	protected void reload() {
		noticeAction = (ActionDomain) getArguments().getSerializable("NoticeFragment");
		if(noticeAction != null){
			HttpRequester.request(HttpResultSysMessageDomain.class, noticeAction, this, 100);
			
		}else{
			showTost("mActionDomain null");
		}
	}

	@Override
	protected void loadMoreData() {
		if (nextPageAction != null) {
			HttpRequester.request(HttpResultSysMessageDomain.class, nextPageAction, this, 102);
		} else {
			finishRefresh(false);
		}
	}

	@Override
	protected void refreshData() {
	}

	@Override
	public void handleHttpResult(int actionType, int requestCode, Object result) {
		hideProgress();
		stopRefreshing();
		if (actionType == 1) {
			switch (requestCode) {
			case 100:
				response = (HttpResultSysMessageDomain) result;
				// response is kept even when api_status is not 1, so onVisibilityChanged will not
				// refetch after a server-side failure. Only a non-1 actionType leaves it null for
				// another try.
				if (response.api_status == 1 && response.data != null) {
					messages = response.data.message_list;
					nextPageAction = response.data.next_page;
					showMessages();
				} else {
					showRetry(false);
					showTost(response.info);
				}
				break;
			case 102:
				HttpResultSysMessageDomain domain = (HttpResultSysMessageDomain) result;
				if (domain.api_status == 1 && domain.data != null) {
					List<HttpResultSysMessageDomain.SysmessageDomain> list = domain.data.message_list;
					if (list != null && list.size() > 0) {
						// Pages are appended to one list: after a first page of 10 and a next page
						// of 5, the adapter gets all 15.
						messages.addAll(list);
						nextPageAction = domain.data.next_page;
						messageAdapter.setSysMessages(messages);
					} else {
						finishRefresh(false);
					}
				} else {
					setLoadMoreError(true);
					showTost(domain.info);
				}
				break;
			default:
				break;
			}
		} else {
			if (requestCode == 100) {
				showRetry(false);
			} else if (requestCode == 102) {
				setLoadMoreError(true);
			}
			ActionRouter.handleError(context, actionType, result);
		}
	}

	protected void showMessages() {
		if (messages == null || messages.size() == 0) {
			showEmpty("暂无系统通知");
		} else {
			hideEmpty();
			// The adapter and divider are set up once; later calls only hand the list to the
			// existing adapter.
			if (messageAdapter == null) {
				messageAdapter = new SysMessageAdapter(messages, context);
				sideslipListView.setAdapter(messageAdapter);
				sideslipListView.setDivider(new ColorDrawable(0xFFDEDEDE));
				sideslipListView.setDividerHeight(2);
			} else {
				messageAdapter.setSysMessages(messages);
			}
		}
	}



	@Override
	public void onVisibilityChanged(boolean visible) {
		if (response == null) {
			reload();
		}
		super.onVisibilityChanged(visible);
	}


}
