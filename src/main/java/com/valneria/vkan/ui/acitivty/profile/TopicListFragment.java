/*
 * Shows a paged list of topics, each row with an image, name, description, article and follower
 * counts and a subscribe toggle. loadInitData sends the request stored in the fragment arguments,
 * tagged HTTP_LOAD_INIT. handleHttpResult then keeps the first page, its actions and its next_page
 * link, and calls setUI to attach MyHotAdapter. loadMoreData follows next_page with HTTP_LOAD_UP,
 * and each non-empty page is appended to the same list the adapter reads. Tapping a row's toggle
 * sends a subscribe or unsubscribe request built from the stored actions and flips the row's flag
 * at once; tapping the row opens TopicDetailActivity.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseListFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListFragment extends BaseListFragment {

	/**
	 * Request codes for the subscribe and unsubscribe calls. Code HTTP_LOAD_INIT tags the first page and HTTP_LOAD_UP
	 * tags each later page.
	 */
	private static final int HTTP_REQUEST_SPECIAL_DINGYUE = 1001;
	private static final int HTTP_REQUEST_SPECIAL_UNDINGYUE = 1002;
	/**
	 * Last first-page response. Its data.special_list is the same list object as mHotVKDaomanlist,
	 * so the click handlers that write through result.data change the rows the adapter shows.
	 */
	private VkanTopicDomain result;
	private List<VkanTopicDomain.SpecialList> mHotVKDaomanlist;
	private MyHotAdapter adapter;

	/**
	 * Links from the first page; the toggle looks up TOPIC_SUB or TOPIC_UNSUB among them through
	 * RelConstants.getLinkAction.
	 */
	private List<ActionDomain> actions;

	/**
	 * Position of the last toggled row, set just before updateView reads it; stays -1 until a
	 * toggle is tapped.
	 */
	private int index = -1;

	private ActionDomain topicDomain;

	/**
	 * Link to the next page, replaced by each non-empty page; while null, loadMoreData reports
	 * that there is no more data.
	 */
	private ActionDomain next_page;

	/**
	 * Stores the list request in the arguments under Constants.sExtraActionDomain, where
	 * loadInitData reads it back on every load.
	 */
	public static TopicListFragment newInstance(ActionDomain topicDomain) {
		Bundle bundle = new Bundle();
		TopicListFragment fragment = new TopicListFragment();
		bundle.putSerializable(Constants.sExtraActionDomain, topicDomain);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void loadMoreData() {
		if (next_page != null) {
			HttpService.doHttp(VkanTopicDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
		} else {
			hasMoreData(false);
		}
	}

	@Override
	protected void loadNewData() {

	}

	@Override
	protected void initUI() {
		super.initUI();
		// Pull-down refresh is turned off, which matches the empty loadNewData; only pull-up
		// paging is left.
		closePullDownRefresh();
	}

	@Override
	protected void loadInitData() {
		// The progress dialog appears only before a first page has arrived, so later reloads run
		// without it.
		if (result == null) {
			showDialog();
		}
		Bundle bundle = getArguments();
		topicDomain = (ActionDomain) bundle
				.getSerializable(Constants.sExtraActionDomain);
		HttpService.doHttp(VkanTopicDomain.class, topicDomain, this, HttpService.HTTP_LOAD_INIT);
	}

	@Override
	protected void setUI() {
		// The adapter is created only for a non-empty first page; otherwise it stays null, which
		// is why HTTP_LOAD_UP checks it before notifying.
		if (mHotVKDaomanlist != null && mHotVKDaomanlist.size() != 0) {
			adapter = new MyHotAdapter(ctx);
			actualListView.setFadingEdgeLength(0);
			actualListView.setCacheColorHint(0);
			actualListView.setDividerHeight(20);
			actualListView.setDivider(null);
			actualListView.setAdapter(adapter);
		} else {
			showEmptyMessage("暂时没有数据");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible, the first page is requested again, and on success
		// setUI builds a new adapter over the fresh list.
		if (isVisibleToUser) {
			loadInitData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		// Both calls run for every response, successful or not, before the code is checked.
		onPullDownUpRefreshComplete();
		dismissDialog();
		// Only responseCode HTTP_OK is handled. Any other code just ends the loading state.
		if (responseCode == HttpService.HTTP_OK) {
			// Responses tagged 1001 and 1002 from the toggle fall to default, so the server's
			// answer never changes a row.
			switch (what) {
			case HttpService.HTTP_LOAD_INIT:
				result = (VkanTopicDomain) data;
				if (result.api_status == 1 && result.data != null) {
					mHotVKDaomanlist = result.data.special_list;
					actions = result.data.actions; // 赋值
					next_page = result.data.next_page;
					setUI();
				} else {
					showToast(result.info);
				}
				break;
			case HttpService.HTTP_LOAD_UP:
				VkanTopicDomain moreresultDomain = (VkanTopicDomain) data;
				if (moreresultDomain.api_status == 1
						&& moreresultDomain.data != null) {
					// An empty or missing page stops paging and leaves next_page unchanged.
					if (moreresultDomain.data.special_list != null
							&& moreresultDomain.data.special_list.size() > 0) {
						mHotVKDaomanlist
								.addAll(moreresultDomain.data.special_list);
						next_page = moreresultDomain.data.next_page;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						hasMoreData(false);
					}
				} else {
					showToast(moreresultDomain.info);
				}
				break;
			default:
				break;
			}

		}
	}

	public class MyHotAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private MyHotAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the list without a null check; the adapter only exists after setUI has seen
			// this list non-empty.
			return mHotVKDaomanlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final VkanTopicDomain.SpecialList specialList = mHotVKDaomanlist
					.get(position);

			ViewHolder holder;
			// A new row inflates item_topic_find and caches its child views in a ViewHolder tag; a
			// recycled row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_topic_find, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.find_vkan_item_img);
				holder.title = (TextView) convertView
						.findViewById(R.id.find_vkan_item_tv);
				holder.info = (TextView) convertView
						.findViewById(R.id.find_vkan_item_info);
				holder.dingyue = (ImageView) convertView
						.findViewById(R.id.Hot_VK_dingyu);
				holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);
				holder.tv_article = (TextView) convertView
						.findViewById(R.id.tv_article);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows without img_info show the iv_replace drawable; otherwise the image at
			// img_info.src is loaded, with iv_replace passed along.
			if (specialList.img_info == null) {
				Picasso.with(ctx).load(R.drawable.iv_replace).into(holder.img);
			} else {
				ImgUtils.loadBitmap(specialList.img_info.src,
						R.drawable.iv_replace, holder.img);
			}
			holder.title.setText(specialList.name);
			holder.info.setText(specialList.describe);

			// An is_subscribed value of 1 shows ydy and any other value shows dy; updateView
			// follows the same rule.
			if (mHotVKDaomanlist.get(position).is_subscribed == 1) {
				ImgUtils.loadResource(R.drawable.ydy, holder.dingyue);
			} else {
				ImgUtils.loadResource(R.drawable.dy, holder.dingyue);
			}

			holder.tv_article.setText(mHotVKDaomanlist.get(position).article_count
					+ " 文章");
			holder.tv_sub.setText(mHotVKDaomanlist.get(position).subscribe_count
					+ " 关注");

			// New listeners are set on every bind and capture this position, so a recycled row
			// acts on the row it shows now.
			holder.dingyue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 检查用户的登陆状态
					if (MyViewTool.checkLoginStatus(ctx)) {
						// Both branches send the request, then flip is_subscribed locally and
						// redraw the icon at once, without waiting for the response.
						if (mHotVKDaomanlist.get(position).is_subscribed == 0) {// 没订阅
							index = position;
							// 获取专题订阅api
							ActionDomain actionDomain = RelConstants
									.getLinkAction(actions,
											RelConstants.TOPIC_SUB);
							Map<String, String> params = new HashMap<String, String>();
							// The topic id is sent as a decimal string under the key "id"; for
							// example, id 57 becomes "57".
							params.put("id", String
									.valueOf(mHotVKDaomanlist.get(position).id));
							HttpService.doHttp(HttpResultDomain.class,
									actionDomain, params, TopicListFragment.this,
									HTTP_REQUEST_SPECIAL_DINGYUE);

							// Writes through result.data.special_list, the same list as
							// mHotVKDaomanlist, so updateView and later binds see the new value.
							result.data.special_list.get(index).is_subscribed = 1;
							ImageView v1 = (ImageView) v;
							updateView(v1);
						} else {
							index = position;
							// 获取专题取消订阅api
							ActionDomain actionDomain = RelConstants
									.getLinkAction(actions,
											RelConstants.TOPIC_UNSUB);
							Map<String, String> params = new HashMap<String, String>();
							params.put("id", String
									.valueOf(mHotVKDaomanlist.get(position).id));
							HttpService.doHttp(HttpResultDomain.class,
									actionDomain, params, TopicListFragment.this,
									HTTP_REQUEST_SPECIAL_UNDINGYUE);
							result.data.special_list.get(index).is_subscribed = 0;
							ImageView v1 = (ImageView) v;
							updateView(v1);
						}
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, TopicDetailActivity.class);
					// The id goes to TopicDetailActivity as a String extra named special_id.
					intent.putExtra("special_id",
							"" + result.data.special_list.get(position).id);
					startActivity(intent);

					// Called right after startActivity so that the new screen uses the right_in
					// and right_out animations.
					getActivity().overridePendingTransition(R.anim.right_in,
							R.anim.right_out);
				}
			});
			return convertView;
		}

		/**
		 * Redraws the given icon from the row at index, which the click handler sets just before
		 * calling this.
		 */
		public void updateView(ImageView v) {
			if (mHotVKDaomanlist.get(index).is_subscribed == 1) { // 已订阅
				ImgUtils.loadResource(R.drawable.ydy, v);
			} else { // 未订阅
				ImgUtils.loadResource(R.drawable.dy, v);
			}
		}
	}

	/**
	 * Per-row cache of the child views, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView info;
		public ImageView dingyue;
		TextView tv_sub;
		TextView tv_article;
	}
}
