/*
 * Shows the topic screen. One GET request for the home-topic action fills four lists: hot, mine,
 * subscribed and friends. setUI shows the hot list in a horizontal strip that sits as the ListView
 * header, and stacks the other three groups, each under a section title, in that ListView.
 * Requests start from initUI, from the fragment becoming visible, and from Boolean events posted
 * on the EventBus. Every answer comes back to handleHttpResult under the tag HTTP_LOAD_INIT. Both
 * inner adapters read the fragment's list fields directly, so replacing those fields and then
 * calling notifyDataSetChanged is how new data reaches the screen.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDomain.TopicList;
import com.valneria.vkan.ui.acitivty.login.RegisterActivity;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.widgets.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 话题Fragment
 */
public class TopicFragment extends BaseFragment {
	/**
	 * These four fields are filled by TopicFragment$$ViewBinder, and ButterKnife.unbind in
	 * onDestroy clears them again.
	 */
	@Bind(R.id.listview)
	ListView listview;
	@Bind(R.id.tv_topic_desc)
	TextView tv_topic_desc;
	@Bind(R.id.tv_next_step)
	TextView tv_next_step;
	@Bind(R.id.empty)
	RelativeLayout rl_empry;

	/**
	 * Each successful response replaces these lists wholesale. Before the adapters call size() on
	 * them, setUI turns any null list into an empty one.
	 */
	private List<TopicList> hot_list;
	private List<TopicList> my_list;
	private List<TopicList> subscribe_list;
	private List<TopicList> friend_list;
	private ActionDomain mAction;
	/**
	 * listView_head lives inside headView. Both are created once in initUI, and setUI adds
	 * headView to listview as a header.
	 */
	private HorizontalListView listView_head;
	private TopicAdapter adapter;
	private HeadAdapter headAdapter;
	private TopicDomain mResult;
	private View headView;
	private View view;

	/**
	 * The fragment gets an empty Bundle as arguments, because nothing here reads them.
	 */
	public static TopicFragment newInstance() {
		Bundle args = new Bundle();
		TopicFragment fragment = new TopicFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		// The dialog is dismissed before the response code is checked, so it closes on both the
		// success path and the error path.
		dismissDialog();
		if (responseCode == HttpService.HTTP_OK) {
			switch (what) {
			case HttpService.HTTP_LOAD_INIT:
				mResult = (TopicDomain) data;
				// The lists are updated only when api_status is 1 and data is present. Any other
				// answer leaves the lists and the screen as they were.
				if (mResult.api_status == 1) {
					if (mResult.data != null) {
						hot_list = mResult.data.hot_list;
						my_list = mResult.data.my_list;
						subscribe_list = mResult.data.subscribe_list;
						friend_list = mResult.data.friend_list;
						setUI();
					}
				}
				break;
			}
		} else {
			// Any response code other than HTTP_OK goes to MyViewTool.checkCentreError together
			// with the raw data.
			MyViewTool.checkCentreError(ctx, responseCode, data);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		// Registers for the Boolean events handled in onEventMainThread, and onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		view = inflater.inflate(R.layout.fragment_topic, null);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a change to visible starts a load, and that load runs before the super call.
		if (isVisibleToUser) {
			needLoadData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 需要加载数据
	 */
	private void needLoadData() {
		// The progress dialog shows only while hot_list is null or empty, which in practice means
		// the first load. When the fragment already has data, the reload runs without a dialog.
		boolean is_empty = ListUtils.isEmpty(hot_list);
		if (is_empty) {
			showDialog();
			loadInitData();
		} else {
			loadInitData();
		}
	}

	/**
	 * 登录状态变化时调用
	 */
	@Subscribe
	public void onEventMainThread(Boolean ischanged) {
		// An event carrying false is ignored. A true event rewrites the empty-panel texts for the
		// current login state and reloads, and setUI then works out the panel again from the new
		// lists.
		if (ischanged) {
			if (Constants.sLogin) {
				tv_topic_desc.setText("您没有创建和关注任何话题.快去发现有意思的内容吧");
				tv_next_step.setText("去发现");
			} else {
				tv_topic_desc.setText("您还没有登录,快去登录吧");
				tv_next_step.setText("去登录");
			}
			loadInitData();
		}
	}

	@Override
	protected void loadInitData() {
		// The tag HTTP_LOAD_INIT passed here must match the case in handleHttpResult.
		mAction = RelConstants
				.getAction(Method.GET, RelConstants.HOME_TOPIC);
		HttpService.doHttp(TopicDomain.class, mAction, this,
				HttpService.HTTP_LOAD_INIT);
	}

	@Override
	protected void initUI() {

		// headView is inflated once, here. initListener needs listView_head, so it has to run
		// after the lookup below.
		headView = View.inflate(ctx, R.layout.activity_topic_head, null);
		listView_head = (HorizontalListView) headView
				.findViewById(R.id.listview_head);
		initListener();
		loadInitData();

	}

	private void initListener() {
		listView_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {

				setUmengEvent(R.string.hottopic,null);
				// The strip's adapter covers hot_list, so the clicked position indexes hot_list
				// directly. The numeric id becomes a String by concatenation before toTopicDetail
				// is called.
				toTopicDetail(hot_list.get(position).id + "");

			}
		});

	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// Each visibility callback reloads the data through needLoadData before the super call
		// runs.
		needLoadData();
		super.onFragmentVisible(isUpdate);
	}

	@Override
	protected void setUI() {

		// A response may leave out any of the lists. Swapping null for an empty list lets
		// getCount, getView and the size() calls below work without null checks.
		if (hot_list == null) {
			hot_list = new ArrayList<TopicList>();
		}
		if (my_list == null) {
			my_list = new ArrayList<TopicList>();
		}
		if (subscribe_list == null) {
			subscribe_list = new ArrayList<TopicList>();
		}
		if (friend_list == null) {
			friend_list = new ArrayList<TopicList>();

		}
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// On the first call the adapter is created and attached. Later calls only notify it,
		// because the adapter reads hot_list live.
		if (headAdapter == null) {
			headAdapter = new HeadAdapter();
			listView_head.setAdapter(headAdapter);
		} else {
			headAdapter.notifyDataSetChanged();
		}

		// The header is added only when none exists yet, because every addHeaderView call would
		// add another copy to the ListView.
		if (listview.getHeaderViewsCount() == 0) {
			listview.addHeaderView(headView);
		}
		final int msy_count = my_list.size();
		final int sub_count = subscribe_list.size();
		final int fr_count = friend_list.size();
		// The three lower groups decide the empty panel, and the hot list does not count. For
		// example, counts of 2, 0 and 1 give a total of 3, so the panel is hidden. A total of 0
		// shows the panel with texts that depend on the login state.
		int msy_count1 = msy_count + sub_count + fr_count;
		if (adapter == null) {
			adapter = new TopicAdapter();

			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (msy_count1>0){
			rl_empry.setVisibility(View.GONE);
		}else {
			rl_empry.setVisibility(View.VISIBLE);
			if (Constants.sLogin) {
				tv_topic_desc.setText("您没有创建和关注任何话题.快去发现有意思的内容吧");
				tv_next_step.setText("去发现");
			} else {
				tv_topic_desc.setText("您还没有登录,快去登录吧");
				tv_next_step.setText("去登录");
			}
			// The click reads Constants.sLogin at click time, not when the listener was set. If
			// the user is logged in, the host is cast to MainTabActivity and switched to tab 1.
			// Otherwise RegisterActivity opens.
			tv_next_step.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Constants.sLogin) {
						((MainTabActivity)getActivity()).switchTab(1);
					} else {
						Intent intent = new Intent(ctx,
								RegisterActivity.class);
						startActivity(intent);
					}
				}
			});
		}

	}

	/**
	 * One strip item per hot_list entry. getItem and getItemId are not relied on, because the
	 * click listener reads hot_list by position.
	 */
	private class HeadAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return hot_list.size();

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			TopicList topicList = hot_list.get(position);
			// A new row is inflated only when none is recycled. Its ViewHolder is stored in the
			// view tag, so reused rows skip the findViewById calls.
			if (convertView == null) {
				convertView = View.inflate(ctx,
						R.layout.activity_topic_head_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_article_count.setText(topicList.article_count + "文章");
			holder.tv_sub_count.setText(topicList.subscribe_count + "关注");
			// The name is trimmed before display, so name must not be null here.
			holder.tv_vkan_name.setText(topicList.name.trim());
			// An entry with no img_info shows only the iv_replace drawable. Otherwise the src URL
			// is loaded, with iv_replace passed along.
			if (topicList.img_info!=null) {
				ImgUtils.loadBitmap(topicList.img_info.src,
						R.drawable.iv_replace, holder.iv_vkan_img);
			}else {
				ImgUtils.loadResource( R.drawable.iv_replace, holder.iv_vkan_img);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView iv_vkan_img;
			TextView tv_article_count;
			TextView tv_vkan_name;
			TextView tv_sub_count;

			public ViewHolder(View view) {
				iv_vkan_img = (ImageView) view.findViewById(R.id.iv_magazine);
				tv_article_count = (TextView) view
						.findViewById(R.id.tv_article_count);
				tv_vkan_name = (TextView) view.findViewById(R.id.tv_name);
				tv_sub_count = (TextView) view.findViewById(R.id.tv_sub_count);
			}
		}
	}

	/**
	 * Flattens three lists into a single index range, in this order: my_list, then subscribe_list,
	 * then friend_list. The count is the sum of the three sizes.
	 */
	private class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return my_list.size() + subscribe_list.size() + friend_list.size();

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
		public View getView(final int position, View convertView,
		                    ViewGroup parent) {
			final int my_count = my_list.size();
			final int sub_count = subscribe_list.size();
			final int fr_count = friend_list.size();
			TopicList topicList;

			// Example with sizes 2, 3 and 1. Positions 0–1 come from my_list. Positions 2–4 come
			// from subscribe_list at index position-2. Position 5 is friend_list index 0.
			if (position < my_count) {
				topicList = my_list.get(position);

			} else if (position < my_count + sub_count) {
				topicList = subscribe_list.get(position - my_count);

			} else {
				topicList = friend_list.get(position - my_count - sub_count);

			}

			ViewHolderItem holder;
			if (convertView == null) {
				convertView = View.inflate(ctx, R.layout.fragment_topic_item,
						null);
				holder = new ViewHolderItem(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderItem) convertView.getTag();
			}
			// A section title shows on the first row of each group; with sizes 2, 3 and 1 that is
			// rows 0, 2 and 5. The count checks stop an empty group from putting its title on the
			// next group's first row. The friend branch needs no check, because position
			// my_count+sub_count exists only when friend_list has items. The else branch hides the
			// title left over on recycled rows.
			if (position == 0 && my_count > 0) {
				holder.rl_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("我 的 话 题");

			} else if (position == my_count && sub_count > 0) {
				holder.rl_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("我 关 注 的 话 题");

			} else if (position == my_count + sub_count) {
				holder.rl_title.setVisibility(View.VISIBLE);
				holder.tv_title.setText("好 友 话 题");

			} else {

				holder.rl_title.setVisibility(View.GONE);

			}

			holder.tv_vkan_name.setText(topicList.name);
			if (topicList.img_info != null) {
				ImgUtils.loadBitmap(topicList.img_info.src,
						R.drawable.iv_replace, holder.iv_topic_img);
			} else {
				ImgUtils.loadResource(R.drawable.iv_replace,
						holder.iv_topic_img);

			}
			holder.tv_article_count
					.setText(topicList.article_count + "文章");
			holder.tv_sub_count.setText(topicList.subscribe_count + "关注");
			holder.tv_vkan_desc.setText(topicList.describe);

			// Shows at most two article titles. With one article, the divider and the second title
			// are hidden. Every branch sets visibility explicitly, because recycled rows keep the
			// state of their last item.
			if (topicList.article_list != null
					&& topicList.article_list.size() > 0) {
				holder.ll_article.setVisibility(View.VISIBLE);
				if (topicList.article_list.size() == 1) {
					holder.view_line.setVisibility(View.GONE);
					holder.tv_article_second.setVisibility(View.GONE);
					holder.tv_article_first
							.setText(topicList.article_list.get(0).title);

				} else {
					holder.view_line.setVisibility(View.VISIBLE);
					holder.tv_article_second.setVisibility(View.VISIBLE);
					holder.tv_article_first
							.setText(topicList.article_list.get(0).title);
					holder.tv_article_second
							.setText(topicList.article_list.get(1).title);

				}
			} else {
				holder.ll_article.setVisibility(View.GONE);

			}
			final TopicList list = topicList;
			// The listeners are set again on every getView call, replacing those of a recycled
			// row. The click uses the captured position to pick a mytopic, taketopic or
			// friendtopic event, with the same group split as above.
			holder.rl_topic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (position < my_count) {
						setUmengEvent(R.string.mytopic,null);
					} else if (position < my_count + sub_count) {
						setUmengEvent(R.string.taketopic,null);
					} else {
						setUmengEvent(R.string.friendtopic,null);
					}

					toTopicDetail(list.id + "");

				}
			});
			// Opens the first preview article by the id of article_list.get(0). The second
			// listener uses get(1), and its view shows only when the list has at least two
			// entries.
			holder.tv_article_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),ArticleDetailActivity.class);
					intent.putExtra(Constants.sExtraArticleId,list.article_list.get(0).id);
					startActivity(intent);
				}
			});
			holder.tv_article_second.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),ArticleDetailActivity.class);
					intent.putExtra(Constants.sExtraArticleId,list.article_list.get(1).id);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the fragment_topic_item views for one list row, and is kept in that row's tag.
	 */
	static class ViewHolderItem {
		RelativeLayout rl_topic;
		RelativeLayout rl_title;

		TextView tv_title;
		ImageView iv_topic_img;
		TextView tv_vkan_name;
		TextView tv_article_count;
		TextView tv_sub_count;
		TextView tv_vkan_desc;
		TextView tv_article_first;
		TextView tv_article_second;
		View view_line;
		LinearLayout ll_article;

		public ViewHolderItem(View view) {
			iv_topic_img = (ImageView) view.findViewById(R.id.iv_topic_img);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_vkan_name = (TextView) view.findViewById(R.id.tv_name);
			tv_article_count = (TextView) view.findViewById(R.id.tv_article_count);
			tv_sub_count = (TextView) view.findViewById(R.id.tv_sub_count);
			tv_vkan_desc = (TextView) view.findViewById(R.id.tv_vkan_desc);
			tv_article_first = (TextView) view.findViewById(R.id.tv_article_first);
			tv_article_second = (TextView) view.findViewById(R.id.tv_article_second);
			view_line = view.findViewById(R.id.view_line);
			ll_article = (LinearLayout) view.findViewById(R.id.ll_article);
			rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
			rl_topic = (RelativeLayout) view.findViewById(R.id.rl_topic);
		}
	}

	/**
	 * The topic id goes to TopicDetailActivity as the String extra "special_id". Both the hot
	 * strip and the list rows open topics through this method.
	 */
	public void toTopicDetail(String id) {
		Intent intent = new Intent(ctx, TopicDetailActivity.class);
		intent.putExtra("special_id", id);
		startActivity(intent);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the four bound view fields through TopicFragment$$ViewBinder.unbind.
		ButterKnife.unbind(this);
	}
}
