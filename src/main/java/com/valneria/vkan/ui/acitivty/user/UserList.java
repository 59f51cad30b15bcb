/*
 * Shows a list of users loaded from the server through the action passed in the launching intent,
 * with pull-down refresh and paging. Every request comes back through handleHttpResult, keyed by a
 * request code: 100 for the first load, 101 for refresh and 102 for the next page. Codes 100 and
 * 101 replace userList, next_page and actions and then call setUI, while 102 appends to userList.
 * The adapter draws each row from userList. The follow button on a row changes the user's status
 * and icon at once, then sends a follow or unfollow request using an action looked up in the
 * latest actions list.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.base.BaseListFragmentActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class UserList extends BaseListFragmentActivity {
    /**
     * Intent action, reused unchanged by both the first load and every refresh.
     */
    private ActionDomain useAction;
	private UserDomain useDomain;
	private List<UserDomain.Data.UserList> userList;
	private List<ActionDomain> actions;
	/**
	 * Action for the next page; loadMoreData treats null as the end of the list.
	 */
	private ActionDomain next_page;
	private UserListAdapter mAdapter;
	/**
	 * Request code for follow requests; its result is only cast in handleHttpResult.
	 */
	private static final int HTTP_REQUEST_FLLOW = 10086;
	@Override
	public void handleHttpResult(final int errCode, final int what,
			Object data) {
		// These run before any error check, so the loading indicators close on success and on
		// failure alike.
		DismissDialog();
		onPullDownUpRefreshComplete();
		setProgerssDismiss();
		if (errCode == 1) {
			switch (what) {
			// The first load checks sys_status, while refresh and paging check api_status.
			case 100:// 用户列表
				useDomain = (UserDomain) data;
				if (useDomain.sys_status == 1) {
					userList = useDomain.data.user_list;
					next_page = useDomain.data.next_page;
					actions = useDomain.data.actions;
					setUI();
				} else {
					showTost(useDomain.info);
				}
				break;
			// Pull-down refresh: replaces the whole list, so rows loaded by earlier paging are
			// dropped.
			case 101:
				useDomain = (UserDomain) data;
				if (useDomain.api_status == 1
						&& useDomain != null) {
					userList = useDomain.data.user_list;
					next_page = useDomain.data.next_page;
					actions = useDomain.data.actions;
					setUI();
				} else {
					showTost(useDomain.info);
				}
				break;
			// Paging result: users are appended and next_page advances only when the page is
			// non-empty; an empty page switches off further loading instead.
			case 102:
				UserDomain moreuseDomain = (UserDomain) data;
				if (moreuseDomain.api_status == 1
						&& moreuseDomain.data != null) {
					if (moreuseDomain.data.user_list != null
							&& moreuseDomain.data.user_list.size() > 0) {
						// Appends into the same list the adapter reads, so notifyDataSetChanged is
						// enough to show the new rows.
						userList.addAll(moreuseDomain.data.user_list);
						next_page = moreuseDomain.data.next_page;
						mAdapter.notifyDataSetChanged();
					} else {
						hasMoreData(false);
					}
				} else {
					showTost(moreuseDomain.info);
				}
				break;

			// Follow and unfollow results need no UI work here, because the click handler already
			// updated the icon and status.
			case HTTP_REQUEST_FLLOW:
				HttpResultDomain domain = (HttpResultDomain) data;
				break;
			case HTTP_REQUEST_UNFLLOW:
				domain = (HttpResultDomain) data;
				break;
			}
		} else {
			// Any errCode other than 1 is passed to MyViewTool with the raw data.
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}

	@Override
	protected boolean intentData() {
		// Returns false and finishes the activity when the intent carries no action, since every
		// load depends on useAction.
		boolean ishas;
		useAction = (ActionDomain) getIntent().getSerializableExtra(
        		CommUtil.EXTRA_ACTIONDOMAIN);
        if (useAction == null) {
            finish();
            ishas = false;
        }else {
        	ishas = true;
        }
        return ishas;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_list);
	}

	@Override
	protected void initUI() {
		MyViewTool.setTitileInfo(this, "热门用户列表", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadInitData();
	}

	@Override
	protected void loadInitData() {
		setLoadProgerss(true);
		// Request code 100 routes the response to the first-load branch of handleHttpResult.
		Http2Service.doHttp(UserDomain.class, useAction, this, 100);

	}

	@Override
	protected void setUI() {
		// setUI runs after each successful first load or refresh; it sets the listener again but
		// creates the adapter only once.
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(0);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(UserList.this,
						UserDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The clicked position is used directly as an index into userList, and the user id
				// is sent as a string extra.
				intent.putExtra(CommUtil.EXTRA_USER_ID, userList.get(position).id + "");
				ct.startActivity(intent);
			}
		});
		actualListView.setDivider(null);
		if (mAdapter == null) {
			mAdapter = new UserListAdapter();
			actualListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadMoreData() {
		// A null next_page means the previous page carried no next link, so no request is made.
		if (next_page != null) {
			Http2Service.doHttp(UserDomain.class, next_page,
					this, 102);
		} else {
			hasMoreData(false);
		}
	}

	@Override
	protected void loadNewData() {
		// The load state is reset before refreshing, so paging can run again after an earlier
		// end-of-list.
		resetLoadState();
		Http2Service.doHttp(UserDomain.class, useAction,
				this, 101);
	}

	private class UserListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count comes straight from userList; the adapter is only built in setUI after
			// that list has been assigned.
			return userList.size();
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
			final UserDomain.Data.UserList user = userList.get(position);
			ViewHolder holder = null;
			final ViewHolder holderForClick;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ct, R.layout.item_user, null);
				holder.iv_user_follow = (ImageView) convertView
						.findViewById(R.id.iv_user_follow);
				holder.iv_user_v = (ImageView) convertView.findViewById(R.id.iv_user_v);
				holder.iv_user_img = (CircleImageView) convertView
						.findViewById(R.id.iv_user_img);
				holder.tv_article_count = (TextView) convertView
						.findViewById(R.id.tv_article_count);
				holder.tv_fans_count = (TextView) convertView
						.findViewById(R.id.tv_fans_count);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_user_name.setText(user.nickname);
			ImgUtils.loadbitmap(ct, user.img_info.src, holder.iv_user_img);
			// A user with both statuses 1 gets the mutual icon, and following 1 with follower 0
			// gets the followed icon. Every other pair gets the plain follow icon; for example,
			// following 0 with follower 1 gives iv_follow.
			if (user.following_status == 1 && user.follower_status == 1) {
				holder.iv_user_follow.setBackgroundResource(R.drawable.iv_follow_each);
			} else if (user.following_status == 1 && user.follower_status == 0) {
				holder.iv_user_follow.setBackgroundResource(R.drawable.iv_followed);
			} else {
				holder.iv_user_follow
						.setBackgroundResource(R.drawable.iv_follow);
			}
			if (TextUtils.isEmpty(user.article_count + "")) {
				holder.tv_article_count.setText("0 文章");
			} else {
				holder.tv_article_count.setText(
						user.article_count + " 文章");
			}
			if (TextUtils.isEmpty(user.follower_count + "")) {
				holder.tv_fans_count.setText("0 粉丝");
			} else {
				holder.tv_fans_count.setText(user.follower_count + " 粉丝");
			}
			// A title above zero shows the badge; zero or less hides it with GONE, so it takes no
			// space.
			if (user.title > 0) {
				holder.iv_user_v.setVisibility(View.VISIBLE);
			} else {
				holder.iv_user_v.setVisibility(View.GONE);
			}
			
			// The listener below needs a final reference, and holder may be reassigned.
			holderForClick = holder;
			// The listener is attached again on every getView, because a recycled row may have
			// shown a different user.
			holder.iv_user_follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the user is not logged in, the click changes nothing.
					if (MyViewTool.checkLoginStatus(ct)) {
						// follower_status only picks which icon follows a new follow. For example,
						// follower 1 and following 0 becomes following 1 with the mutual icon,
						// then toFollow is called.
						if (user.follower_status == 1) {
							if (user.following_status == 1) {
								user.following_status = 0;
								holderForClick.iv_user_follow
										.setBackgroundResource(R.drawable.iv_follow);
								cancelFolow(user.id + "");
							} else if (user.following_status == 0) {
								user.following_status = 1;
								holderForClick.iv_user_follow
										.setBackgroundResource(R.drawable.iv_follow_each);
								toFollow(user.id + "");
							}

						} else if (user.follower_status == 0) {
							if (user.following_status == 1) {
								user.following_status = 0;
								holderForClick.iv_user_follow
										.setBackgroundResource(R.drawable.iv_follow);
								cancelFolow(user.id + "");
							} else if (user.following_status == 0) {
								user.following_status = 1;
								holderForClick.iv_user_follow
										.setBackgroundResource(R.drawable.iv_followed);
								toFollow(user.id + "");
							}

						}
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Request code for unfollow requests, routed to its own case in handleHttpResult.
	 */
	private static final int HTTP_REQUEST_UNFLLOW = 100861;

	private class ViewHolder {
		CircleImageView iv_user_img;
		TextView tv_article_count;
		TextView tv_fans_count;
		TextView tv_user_name;
		ImageView iv_user_follow;
		ImageView iv_user_v;

	}

	/**
	 * Finds the follow action in the actions list from the last first load or refresh; if none is
	 * found, no request is sent.
	 */
	public void toFollow(String userid) {
		ActionDomain fllowaction = RelUtil.getLinkDomian(actions,
				RelUtil.USER_FOLLOW);
		if (fllowaction != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userid);
			Http2Service.doHttp(HttpResultDomain.class, fllowaction, params, this,
					HTTP_REQUEST_FLLOW);
		}
	}

	/**
	 * Works like toFollow but looks up the unfollow action and uses the unfollow request code.
	 */
	public void cancelFolow(String userid) {
		ActionDomain action = RelUtil.getLinkDomian(actions,
				RelUtil.USER_UNFOLLOW);
		if (action != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", userid);
			Http2Service.doHttp(HttpResultDomain.class, action, params, this,
					HTTP_REQUEST_UNFLLOW);
		}
	}
}
