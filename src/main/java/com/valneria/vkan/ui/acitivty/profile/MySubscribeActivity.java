/*
 * Shows a pull-to-refresh, paged list of magazine subscriptions for the user described by the
 * intent's ActionDomain, titled as the user's own list or someone else's. Every request is
 * answered in handleHttpResult, which dispatches on the request code: 100 and 101 replace the
 * list, 102 appends a page, and 31 and 32 apply subscribe and unsubscribe outcomes to the row at
 * selectedIndex. The magazines list is shared state: network results change it, and
 * SubscribeAdapter reads the current field whenever it draws rows.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ioc.core.ViewInjector;
import com.ioc.core.view.annotation.InjectView;
import com.valneria.vkan.R;
import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.comm.helper.ActionRouter;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.subscribe.HttpResultMySubscribeDomain;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.List;

/**
 * 我的订阅
 * 
 */
public class MySubscribeActivity extends BaseListFragmentActivity {

	private SubscribeAdapter adapter;
	private List<MagazineDomain> magazines;
	/**
	 * Each holds the most recent response of its kind: firstResult for codes 100 and 101,
	 * moreResult for code 102.
	 */
	private HttpResultMySubscribeDomain firstResult, moreResult;

	/**
	 * userAction requests the first page; nextPage is the next-page action from the latest result
	 * and is null when no page follows.
	 */
	private ActionDomain userAction, nextPage;

	List<ActionDomain> actions;

	/**
	 * When true, a successful unsubscribe removes the row; when false, it only clears the row's
	 * flag.
	 */
	private boolean isMyself = true;

	@Override
	protected boolean shouldLoadData() {
		// Without this action there is nothing to request, so the activity finishes and loadData
		// is skipped.
		userAction = (ActionDomain) getIntent().getSerializableExtra(AppConstants.extraActionDomain);
		isMyself = getIntent().getBooleanExtra("extra_is_myself", true);
		if (userAction == null) {
			finish();
			return false;
		}
		else {
			return true;
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_my_subscribe);
	}

	@Override
	protected void loadData() {
		setTitle();
		reload();
	}

	private void setTitle() {
		ActionRouter.setupTitleBar(this, isMyself ? "我的订阅" : "TA的订阅", null);
	}

	boolean loading = false;
	/**
	 * Row that codes 31 and 32 update; at -1, a result changes no row but its message is still
	 * shown.
	 */
	int selectedIndex = -1;

	@Override
	public void handleHttpResult(int tag, int what, Object obj) {
		// Loading state, the refresh indicator and the progress view are reset before any
		// branching, so they clear on both success and failure.
		loading = false;
		onPullDownUpRefreshComplete();
		hideProgress();
		if (tag == 1) {
			switch (what) {
			case 101:
			// Codes 100 and 101 are both handled as a fresh first page, so a pull-down refresh
			// replaces the whole list rather than merging into it.
			case 100:
				firstResult = (HttpResultMySubscribeDomain) obj;
				if (firstResult.api_status == 1 && firstResult.data != null) {
					magazines = firstResult.data.magazine_list;
					nextPage = firstResult.data.next_page;
					actions = firstResult.data.actions;
					updateAdapter();
				}
				else {
					showTost(firstResult.info);
					showRetry(false);
				}

				break;

			case 102:
				// 上拉
				moreResult = (HttpResultMySubscribeDomain) obj;
				if (moreResult.api_status == 1 && moreResult.data != null) {
					List<MagazineDomain> list = moreResult.data.magazine_list;
					if (list != null && list.size() > 0) {
						nextPage = moreResult.data.next_page;
						// Appends to the list from the first page, so a first-page result must
						// already have set magazines and created the adapter.
						magazines.addAll(list);
						adapter.notifyDataSetChanged();
					}
					else {
						// An empty page ends pull-up loading and leaves nextPage unchanged.
						onPullDownUpRefreshComplete(false);
					}
				}
				else {
					loadMoreError(true);
					showTost(moreResult.info);
				}
				break;

			case 31:
				// 订阅
				HttpResultDomain h = (HttpResultDomain) obj;
				if (h.api_status == 1 && selectedIndex != -1) {
					magazines.get(selectedIndex).is_subscribed = 1;
					adapter.notifyDataSetChanged();
				}
				showTost(h.info);
				break;

			case 32:
				// 取消订阅
				HttpResultDomain cancel = (HttpResultDomain) obj;
				if (cancel.api_status == 1 && selectedIndex != -1) {
					if (isMyself) {
						// Removing shifts later rows up; in a list of 5, removing index 2 leaves 4
						// rows, and the old index 3 becomes 2.
						magazines.remove(selectedIndex);
						adapter.notifyDataSetChanged();
					}
					else {
						magazines.get(selectedIndex).is_subscribed = 0;
						adapter.notifyDataSetChanged();
					}
				}
				showTost(cancel.info);
				break;
			}

		}
		else {
			// Only failures of the initial load (100) and load-more (102) change the list's
			// visible state; every failure is passed to ActionRouter.handleError.
			if (what == 100) {
				showRetry(false);
			}
			else if (what == 102) {
				loadMoreError(true);
			}
			ActionRouter.handleError(context, tag, obj);
		}
	}

	@Override
	protected void reload() {
		showRetry(true);
		// The load state is reset before the first-page request, so paging starts again from
		// userAction.
		resetLoadState();
		HttpRequester.request(HttpResultMySubscribeDomain.class, userAction, this, 100);
	}

	protected void updateAdapter() {
		// The adapter is created and attached once, with a 2-pixel divider; later results only
		// notify it, because it reads the current magazines field.
		if (adapter == null) {
			adapter = new SubscribeAdapter();
			actualListView.setAdapter(adapter);

			actualListView.setDivider(new ColorDrawable(0xffdedede));
			actualListView.setDividerHeight(2);
		}
		else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadMoreData() {
		if (nextPage != null) {
			HttpRequester.request(HttpResultMySubscribeDomain.class, nextPage, this, 102);
		}
		else {
			// With no next page, pull-up loading ends at once and sends no request.
			onPullDownUpRefreshComplete(false);
		}
	}

	@Override
	protected void loadNewData() {
		HttpRequester.request(HttpResultMySubscribeDomain.class, userAction, this, 101);
	}

	class SubscribeAdapter extends BaseAdapter {
		// The activity that MagazineOpenClickListener and MagazineSubscribeClickListener reach.
		final MySubscribeActivity activity = MySubscribeActivity.this;
		public SubscribeAdapter() {

		}

		@Override
		public int getCount() {
			return magazines.size();
		}

		@Override
		public Object getItem(int position) {
			return magazines.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubscribeViewHolder holder = null;
			// A recycled view without a holder tag is inflated again, so the holder cast below
			// only runs on views this adapter tagged.
			if (convertView == null || convertView.getTag() == null) {
				holder = new SubscribeViewHolder();
				convertView = inflater.inflate(R.layout.item_my_subscribe, null);
				ViewInjector.inject(holder, convertView);
				convertView.setTag(holder);// 绑定ViewHolder对象
			}
			else {
				holder = (SubscribeViewHolder) convertView.getTag();// 取出ViewHolder对象
			}

			MagazineDomain magazine = magazines.get(position);

			if (magazine.img_info != null) {
				finalBitmap.display(holder.coverView, magazine.img_info.src);
			} else {
				// Clears the cover so a recycled row does not keep the previous magazine's image.
				holder.coverView.setImageDrawable(null);
			}

			holder.subscribeButton.setText(magazine.is_subscribed == 1 ? "已订阅" : "订阅");

			holder.subscribeButton.setSelected(magazine.is_subscribed == 1);

			holder.titleView.setText(magazine.title);
			holder.subNumView.setText("订阅:" + magazine.subscribe_count);

			// Listeners are rebuilt on every bind, so they carry this row's position and magazine
			// and not those of the recycled view.
			holder.subscribeButton.setOnClickListener(new MagazineSubscribeClickListener(SubscribeAdapter.this, position, magazine));
			convertView.setOnClickListener(new MagazineOpenClickListener(SubscribeAdapter.this, magazine));
			return convertView;
		}

		class SubscribeViewHolder {

			@InjectView(R.id.iv_magazine_img)
			ImageView coverView;

			@InjectView(R.id.tv_magazine_title)
			TextView titleView;

			@InjectView(R.id.tv_sub_num)
			TextView subNumView;

			@InjectView(R.id.btn_subscribe)
			TextView subscribeButton;
		}

	}

}
