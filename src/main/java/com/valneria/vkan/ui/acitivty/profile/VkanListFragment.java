/*
 * Shows a paged list of magazines, each row with an image, title, description, article and
 * subscriber counts and a subscribe toggle. onResume calls loadInitData while no first page is
 * stored, and that call sends the request from the fragment arguments, tagged HTTP_LOAD_INIT.
 * handleHttpResult keeps the magazine list, actions and next_page, then calls setUI to attach
 * MyHotAdapter. loadMoreData follows next_page with HTTP_LOAD_UP and appends each non-empty page
 * to hotMagazineList. The toggle sends MAGAZINE_SUBSCRIBE or MAGAZINE_UNSUBSCRIBE from the stored
 * actions and flips the row's flag at once; tapping a row opens VkanMainActivity.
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
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindHotVKListDomain;
import com.valneria.vkan.domain.find.HotVKDomain;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VkanListFragment extends BaseListFragment {

	/**
	 * Request codes for the subscribe and unsubscribe calls. Code HTTP_LOAD_INIT tags the first page and HTTP_LOAD_UP
	 * tags each later page.
	 */
	private static final int HTTP_REQUEST_SPECIAL_DINGYUE = 1001;
	private static final int HTTP_REQUEST_SPECIAL_UNDINGYUE = 1002;

	/**
	 * First-page response. It is set whenever a first page arrives with HTTP_OK, even when
	 * api_status is not 1, and its data.magazine_list is the same list object as hotMagazineList.
	 */
	private FindHotVKListDomain resultDomain;
	private MyHotAdapter adapter;

	private List<ActionDomain> actions;

	private List<HotVKDomain> hotMagazineList;

	/**
	 * Position of the last toggled row, set just before updateView reads it; stays -1 until a
	 * toggle is tapped.
	 */
	private int index = -1;

	private ActionDomain vkanAction;

	/**
	 * Link to the next page, replaced by each non-empty page; while null, loadMoreData reports
	 * that there is no more data.
	 */
	private ActionDomain next_page;

	public static VkanListFragment newInstance(ActionDomain vkanAction) {
		Bundle bundle = new Bundle();
		VkanListFragment fragment = new VkanListFragment();
		bundle.putSerializable(Constants.sExtraActionDomain, vkanAction);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void loadMoreData() {
		if (next_page != null) {
			HttpService.doHttp(FindHotVKListDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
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
		// Shows the dialog on every call; handleHttpResult closes it for any response.
		showDialog();
		Bundle bundle = getArguments();
		vkanAction = (ActionDomain) bundle
				.getSerializable(Constants.sExtraActionDomain);
		HttpService.doHttp(FindHotVKListDomain.class, vkanAction, this, HttpService.HTTP_LOAD_INIT);
	}

	@Override
	protected void setUI() {
		// The list styling is applied on every call, before the empty check.
		actualListView.setFadingEdgeLength(0);
		actualListView.setCacheColorHint(0);
		actualListView.setDividerHeight(20);
		actualListView.setDivider(null);
		if (hotMagazineList != null && hotMagazineList.size() != 0) {
			adapter = new MyHotAdapter(ctx);
			actualListView.setAdapter(adapter);
		} else {
			showEmptyMessage("暂时没有数据");
		}
	}

	@Override
	public void onResume() {
		if (resultDomain == null) { // 没有数据时读取
			// Once resultDomain is set, including by a response whose api_status is not 1,
			// returning to this screen does not request the first page again.
			loadInitData();
		}
		super.onResume();
	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {
		dismissDialog();
		// Only responseCode HTTP_OK is handled. Any other code just closes the dialog.
		if (responseCode == HttpService.HTTP_OK) {
			// Responses tagged 1001 and 1002 from the toggle fall to default, so the server's
			// answer never changes a row.
			switch (what) {
			case HttpService.HTTP_LOAD_INIT:
				resultDomain = (FindHotVKListDomain) data;
				if (resultDomain.api_status == 1 && resultDomain.data != null) {
					hotMagazineList = resultDomain.data.magazine_list;
					actions = resultDomain.data.actions; // 赋值
					next_page = resultDomain.data.next_page;
					setUI();
				} else {
					showToast(resultDomain.info);
				}
				break;
			case HttpService.HTTP_LOAD_UP:
				FindHotVKListDomain entity = (FindHotVKListDomain) data;
				if (entity.api_status == 1 && entity.data != null) {
					if (entity.data.magazine_list != null
							&& entity.data.magazine_list.size() > 0) {
						// hotMagazineList is the first page's list object, so appending here also
						// grows resultDomain.data.magazine_list, which the click handlers index
						// into.
						hotMagazineList.addAll(entity.data.magazine_list);
						next_page = entity.data.next_page;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty or missing page stops paging and leaves next_page unchanged.
						hasMoreData(false);
					}
				} else {
					showToast(entity.info);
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
			// Returns 0 when CheckHelper.isNull reports the list; otherwise returns its size.
			return CheckHelper.isNull(hotMagazineList) ? 0 : hotMagazineList
					.size();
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

			ViewHolder holder;
			// A new row inflates item_topic_find and caches its child views in a ViewHolder tag; a
			// recycled row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_topic_find, null);
				holder.img = (ImageView) convertView
						.findViewById(R.id.find_vkan_item_img); // 杂志图片
				holder.title = (TextView) convertView
						.findViewById(R.id.find_vkan_item_tv);// 标题
				holder.info = (TextView) convertView
						.findViewById(R.id.find_vkan_item_info);// 简介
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
			if (hotMagazineList.get(position).img_info == null) {
				Picasso.with(ctx).load(R.drawable.iv_replace).into(holder.img);
			} else {
				ImgUtils.loadBitmap(hotMagazineList.get(position).img_info.src,
						R.drawable.iv_replace, holder.img);
			}
			holder.title.setText(hotMagazineList.get(position).title);
			holder.info.setText(hotMagazineList.get(position).description);

			// An is_subscribed value of 1 shows ydy and any other value shows dy; updateView
			// follows the same rule.
			if (hotMagazineList.get(position).is_subscribed == 1) {
				ImgUtils.loadResource(R.drawable.ydy, holder.dingyue);
			} else {
				ImgUtils.loadResource(R.drawable.dy, holder.dingyue);
			}

			holder.tv_article.setText(hotMagazineList.get(position).article_count
					+ " 文章");
			holder.tv_sub.setText(hotMagazineList.get(position).subscribe_count
					+ " 订阅");

			// New listeners are set on every bind and capture this position, so a recycled row
			// acts on the row it shows now.
			holder.dingyue.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 检查用户的登陆状态
					if (MyViewTool.checkLoginStatus(ctx)) {
						// Both branches send the request, then flip is_subscribed locally and
						// redraw the icon at once, without waiting for the response.
						if (hotMagazineList.get(position).is_subscribed == 0) {// 没订阅
							index = position;
							// 获取杂志api
							ActionDomain actionDomain = RelConstants
									.getLinkAction(actions,
											RelConstants.MAGAZINE_SUBSCRIBE);
							Map<String, String> params = new HashMap<String, String>();
							// Concatenating with "" gives the decimal string; for example, id 88
							// becomes "88".
							params.put("id", "" + hotMagazineList.get(position).id);
							HttpService.doHttp(HttpResultDomain.class,
									actionDomain, params, VkanListFragment.this,
									HTTP_REQUEST_SPECIAL_DINGYUE);

							// Writes through resultDomain.data.magazine_list, the same list as
							// hotMagazineList, so updateView and later binds see the new value.
							resultDomain.data.magazine_list.get(index).is_subscribed = 1;
							ImageView v1 = (ImageView) v;
							updateView(v1);
						} else {
							index = position;
							// 获取杂志api
							ActionDomain actionDomain = RelConstants
									.getLinkAction(actions,
											RelConstants.MAGAZINE_UNSUBSCRIBE);
							Map<String, String> params = new HashMap<String, String>();
							params.put("id", "" + hotMagazineList.get(position).id);
							HttpService.doHttp(HttpResultDomain.class,
									actionDomain, params, VkanListFragment.this,
									HTTP_REQUEST_SPECIAL_UNDINGYUE);
							resultDomain.data.magazine_list.get(index).is_subscribed = 0;
							ImageView v1 = (ImageView) v;
							updateView(v1);
						}
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, VkanMainActivity.class);
					// The magazine id goes to VkanMainActivity as an int extra under
					// Constants.sExtraMagazineId.
					intent.putExtra(Constants.sExtraMagazineId,
							resultDomain.data.magazine_list.get(position).id);
					startActivity(intent);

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
			if (hotMagazineList.get(index).is_subscribed == 1) { // 已订阅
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
