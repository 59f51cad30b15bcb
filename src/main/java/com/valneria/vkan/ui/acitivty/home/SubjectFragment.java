/*
 * Shows a pageable list of subjects fetched from the server action passed in the fragment
 * arguments, and lets a logged-in user subscribe to a subject or open its detail screen.
 * newInstance stores the action, initUI styles the list and calls loadInitData, and every response
 * comes back through handleHttpResult, keyed by a request code: 100 for the first load, 101 for
 * pull-to-refresh, 102 for the next page and HANDLE_RESULT_FOLLOW for a subscribe. The first and
 * refresh loads replace specialList, actions and next_page and build a fresh adapter, while a page
 * load appends to specialList and notifies the existing adapter. animPosition records the rows
 * whose follow button has finished its shrink animation.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFragment extends BaseListFragment {

	/**
	 * Bundle key under which newInstance stores the action and loadInitData reads it back.
	 */
	private static String KEY_SUB = "SubjectFragment";
	/**
	 * Request code for the subscribe call, kept apart from 100 to 102 so that handleHttpResult can
	 * tell the responses apart.
	 */
	private static final int HANDLE_RESULT_FOLLOW = 10086;

	/**
	 * Links from the latest first or refreshed response; the row click handlers look up the
	 * subscribe and detail actions in it by rel.
	 */
	List<ActionDomain> actions;
	/**
	 * Action for the next page, replaced by each successful response; when it is null,
	 * loadMoreData stops paging without making a request.
	 */
	private ActionDomain next_page;

	private SubJectDomain subJectDomain;
	private List<SubJectDomain.SubJectListVkanDomain> specialList;

	private ReSubListAdapter mAdapter;
	/**
	 * Positions whose follow button has finished animating out; showAnimation creates the list the
	 * first time it runs, so it is null until then.
	 */
	private List<Integer> animPosition;
	private ActionDomain mActionDomain;

	public static SubjectFragment newInstance(ActionDomain mActionDomain) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_SUB, mActionDomain);
		SubjectFragment fragment = new SubjectFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// The refresh and progress indicators are dismissed before errCode is checked, so they
		// stop on failures too.
		onPullDownUpRefreshComplete();
		setProgerssDismiss();
		if (errCode == 1) {
			switch (what) {
			case 100:
				// Any 100 response is stored, even one whose api_status is not 1, so
				// onFragmentVisible will not reload it; in that case the list keeps its old
				// contents.
				subJectDomain = (SubJectDomain) data;
				if (subJectDomain.api_status == 1) {
					specialList = subJectDomain.data.special_list;
					actions = subJectDomain.data.actions;
					next_page = subJectDomain.data.next_page;
					// setUI installs a new adapter rather than notifying the old one, so every row
					// is rebound from the replaced specialList.
					setUI();
				}
				break;
			case 101:
				subJectDomain = (SubJectDomain) data;
				if (subJectDomain.api_status == 1
						&& subJectDomain != null) {
					specialList = subJectDomain.data.special_list;
					next_page = subJectDomain.data.next_page;
					actions = subJectDomain.data.actions;
					setUI();
				} else {
					showTost(subJectDomain.info);
				}
				break;
			case 102:
				SubJectDomain moreresultDomain = (SubJectDomain) data;
				if (moreresultDomain.api_status == 1 && moreresultDomain.data != null) {
					// A missing or empty page is taken as the end of the list, and next_page is
					// left unchanged.
					if (moreresultDomain.data.special_list != null && moreresultDomain.data.special_list.size() > 0) {
						// Appending relies on specialList having been set by an earlier 100 or 101
						// response; the adapter reads this same list, so notifying it is enough.
						specialList.addAll(moreresultDomain.data.special_list);
						next_page = moreresultDomain.data.next_page;
						mAdapter.notifyDataSetChanged();
					} else {
						hasMoreData(false);
					}
				} else {
					showTost(moreresultDomain.info);
				}
				break;
			case HANDLE_RESULT_FOLLOW:
				HttpResultDomain domain = (HttpResultDomain) data;
				if (domain.sys_status == 1) {
					showTost("订阅成功");
				}
				break;
			default:
				break;
			}
		} else {
			// On any errCode other than 1, the code and data go to the shared error handler
			// instead of the switch.
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}

	@Override
	protected void loadInitData() {
		// The paging state is reset before the request, so a reload starts again from the first
		// page.
		resetLoadState();
		setLoadProgerss(true);
		Bundle args  = getArguments();
		mActionDomain = (ActionDomain) args.getSerializable(KEY_SUB);
		// A fragment built without newInstance, or with a null action, fails here as soon as its
		// data is first loaded.
		if(mActionDomain == null){
			throw new RuntimeException("必须传进来一个action");
		}
		Http2Service.doHttp(SubJectDomain.class, mActionDomain, this, 100);
	}

	@Override
	protected void initUI() {
		super.initUI();
		initListView();
		// The list view is styled before the first request, so the adapter that setUI installs
		// later lands on a list that is already set up.
		loadInitData();
	}

	public void initListView() {
		actualListView.setBackgroundResource(R.color.rec_gray_f7);
		actualListView.setSelector(R.color.rec_gray_f7);
		actualListView.setDivider(null);
	}

	@Override
	protected void setUI() {
		mAdapter = new ReSubListAdapter();
		actualListView.setAdapter(mAdapter);
	}

	@Override
	protected void loadMoreData() {
		if (next_page != null) {
			Http2Service.doHttp(SubJectDomain.class, next_page, this,
					102);
		} else {
			hasMoreData(false);
		}
	}

	@Override
	protected void loadNewData() {
		// Refresh reuses the original action, and its 101 response replaces the whole list rather
		// than appending to it.
		resetLoadState();
		Http2Service.doHttp(SubJectDomain.class, mActionDomain, this,
				101);

	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// Loads only if no 100 or 101 response has been stored yet; otherwise it just rebinds the
		// existing rows.
		if (subJectDomain == null) {
			loadInitData();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onFragmentVisible(isUpdate);
	}

	/**
	 * 设置友盟数据
	 * 
	 */
	private void setUmeng() {
		// Analytics event recorded under the special_subscribe string with a fixed type value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "ztxq");
		setUmengEvent(R.string.special_subscribe, map);
	}

	/**
	 * Binds one row per entry of the fragment's specialList, read live rather than copied.
	 */
	private class ReSubListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return specialList.size();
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
			ViewHolder holder;
			final SubJectDomain.SubJectListVkanDomain subJectList = specialList.get(position);
			// Recycled rows reuse the ViewHolder stored in the view tag, so the findViewById calls
			// run only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View
						.inflate(ct, R.layout.fragment_sublist_item, null);
				holder.tv_sub_name = (TextView) convertView
						.findViewById(R.id.tv_sub_name);
				holder.tv_sub_desc = (TextView) convertView
						.findViewById(R.id.tv_sub_desc);
				holder.iv_sub_img = (ImageView) convertView
						.findViewById(R.id.iv_sub_img);
				holder.iv_follow = (ImageView) convertView
						.findViewById(R.id.iv_follow);
				holder.tv_follow_count = (TextView) convertView
						.findViewById(R.id.tv_follow_count);
				holder.tv_article_count = (TextView) convertView
						.findViewById(R.id.tv_article_count);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_sub_name.setText(subJectList.name);
			if (TextUtils.isEmpty(subJectList.describe)) {
				holder.tv_sub_desc.setText("");
			} else {
				holder.tv_sub_desc.setText(subJectList.describe);
			}

			// With no image src, the default icon is set as the background and no load is started.
			if (TextUtils.isEmpty(subJectList.img_info.src)) {
				holder.iv_sub_img.setBackgroundResource(R.drawable.ic_icon);
			} else {
				ImgUtils.loadbitmap(ct, subJectList.img_info.src,
						holder.iv_sub_img);
			}

			if (animPosition != null && animPosition.contains(position)) {
				holder.iv_follow.setVisibility(View.GONE);
			} else {
				holder.iv_follow.setVisibility(View.VISIBLE);
			}

			// This check runs last, so is_subscribed decides the final state: 0 shows the follow
			// button and any other value hides it.
			if (subJectList.is_subscribed == 0) {
				holder.iv_follow.setVisibility(View.VISIBLE);
			} else {
				holder.iv_follow.setVisibility(View.GONE);
			}

			holder.tv_follow_count.setText(subJectList.subscribe_count + " 关注");
			holder.tv_article_count.setText(subJectList.article_count + " 文章");

			// The holder is copied to a final local so the anonymous click listener can reach this
			// row's follow button.
			final ViewHolder holder1 = holder;
			holder.iv_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyViewTool.checkLoginStatus(ct)) {
						// The item is marked subscribed before the request is sent, and
						// handleHttpResult never resets it, so later rebinds keep the button
						// hidden.
						subJectList.is_subscribed = 1;
						ActionDomain actionDomain = RelUtil.getLinkDomian(
								actions, RelUtil.FIND_SPECIAL_Y);
						Map<String, String> params = new HashMap<String, String>();
						// The subject id is sent as a string parameter to the subscribe action
						// found by rel in actions.
						params.put("id", subJectList.id + "");
						Http2Service.doHttp(HttpResultDomain.class,
								actionDomain, params, SubjectFragment.this,
								HANDLE_RESULT_FOLLOW);
						showAnimation(position, holder1.iv_follow);
						setUmeng();
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen with the detail action found by rel in actions, plus
					// this subject's id as a string extra.
					Intent intent = new Intent(ct, SubDetailActivity.class);
					ActionDomain detailaction = RelUtil.getLinkDomian(actions,
							RelUtil.DISCOVERY_FS);
					intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, detailaction);
					intent.putExtra("extra_special_id", subJectList.id + "");
					IntentTool.startActivity(ct, intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Views cached per recycled row and stored as its tag.
	 */
	private class ViewHolder {
		ImageView iv_sub_img;
		TextView tv_sub_name;
		TextView tv_sub_desc;
		TextView tv_article_count;
		TextView tv_follow_count;
		ImageView iv_follow;

	}

	/**
	 * Shrinks the view from full size to nothing around its centre over 500 ms; when the animation
	 * ends, the listener hides the view, records the position in animPosition, clears the
	 * animation and redraws.
	 */
	public void showAnimation(final int position, final View view) {
		if (animPosition == null) {
			animPosition = new ArrayList<Integer>();
		}
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);// 动画播放时间
		scaleAnimation.setFillAfter(true);// 动画播放完后停留在结束画面
		scaleAnimation.setFillAfter(false);
		view.startAnimation(scaleAnimation);

		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				animPosition.add(position);
				view.clearAnimation();
				view.invalidate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

}
