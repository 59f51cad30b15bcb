/*
 * Shows a paged list of system messages, where each row can be deleted and a tapped row opens the
 * screen named by its action. onFragmentVisible reads the ActionDomain from the arguments and
 * sends the first request (code 100) only while no result is held. loadMoreData follows next_page
 * with code 102. handleHttpResult stores the messages, the next page and the delete action, and
 * setUI builds the adapter once. The adapter sends delete requests itself to the delete action and
 * removes the row when the server reports success.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.profile.SysMessageDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListSlideFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息界面
 */
public class SysMsgFragment extends BaseListSlideFragment {
	/**
	 * Bundle key for the ActionDomain argument that onFragmentVisible reads.
	 */
	private static final String TAG = "NoticeFragment";
	private ActionDomain mActionDomain;
	/**
	 * Bundle key for the optional result object stored by the two-argument newInstance.
	 */
	private static final String RES = "RestultFragment";
	private ActionDomain nextPage;
	private SysmsgAdapter adapter;
	private List<SysMessageDomain.MessageDomain> sysmessages;
	private SysMessageDomain resultDomain;
	/**
	 * Delete endpoint taken from the first-page response and passed to the adapter when the
	 * adapter is created.
	 */
	private ActionDomain delaction;

	public static SysMsgFragment newInstance(ActionDomain mActionDomain) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, mActionDomain);
		SysMsgFragment noticeFragment = new SysMsgFragment();
		noticeFragment.setArguments(bundle);
		return noticeFragment;
	}

	public static SysMsgFragment newInstance(ActionDomain mActionDomain, SysMessageDomain resultDomain) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, mActionDomain);
		bundle.putSerializable(RES, resultDomain);
		SysMsgFragment noticeFragment = new SysMsgFragment();
		noticeFragment.setArguments(bundle);
		return noticeFragment;
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {

		setProgerssDismiss();
		onPullDownUpRefreshComplete();
		if (errCode == 1) {
			switch (what) {
			case 100:
				resultDomain = (SysMessageDomain) data;
				if (resultDomain.api_status == 1
						&& resultDomain.data != null) {
					// A new first page replaces the list, so loadNewData restarts from page one.
					sysmessages = resultDomain.data.message_list;
					nextPage = resultDomain.data.next_page;
					delaction = resultDomain.data.actions;
					setUI();
				} else {
					setLoadProgerss(false);
					showTost(resultDomain.info);
				}
				break;
			case 102:
				SysMessageDomain resultMore = (SysMessageDomain) data;
				if (resultMore.api_status == 1
						&& resultMore.data != null) {
					List<SysMessageDomain.MessageDomain> more = resultMore.data.message_list;
					if (null != more && more.size() > 0) {
						if (sysmessages == null) {
							sysmessages = new ArrayList<SysMessageDomain.MessageDomain>();
						}
						sysmessages.addAll(more);
						nextPage = resultMore.data.next_page;
						// Further pages refresh the existing adapter directly instead of going
						// through setUI, so the empty notice is not checked again here.
						adapter.notifyDataSetChanged(sysmessages);
					} else {
						// A successful but empty page ends pull-up loading.
						onPullDownUpRefreshComplete(false);
					}
				} else {
					loadMoreError(true);
					showTost(resultMore.info);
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
	protected void loadInitData() {

		if (mActionDomain != null) {
			setLoadProgerss(true);
			Http2Service.doHttp(SysMessageDomain.class, mActionDomain, this,
					100);
		} else {
			showTost("mActionDomain null");
		}
	}

	@Override
	protected void setUI() {

		if (adapter == null) {
			adapter = new SysmsgAdapter(sysmessages, ct, delaction);
			actualListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(sysmessages);
		}

		if (adapter.getCount() == 0) {
			showEmptyMessage("暂无系统通知");
		} else {
			hideEmptyMessage();
		}
	}

	/** 可见时加载数据 **/
	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// Arguments are read here each time the fragment becomes visible. The first page is
		// requested only while no response has been stored, so later visits do not reload.
		super.onFragmentVisible(isUpdate);
		mActionDomain = (ActionDomain) getArguments().getSerializable(TAG);
		if (resultDomain == null) {
			loadInitData();
		}
	}

	@Override
	protected void initUI() {

		super.initUI();
		// Thin grey 2-pixel dividers are drawn on a light background, and sideways swipe is turned
		// on for rows.
		actualListView.setDivider(new ColorDrawable(0xffdedede));
		actualListView.setBackgroundColor(Color.parseColor("#f3f3f3"));
		actualListView.setDividerHeight(2);
		actualListView.setSideslipAble(true);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped message's action decides where to go; a row without an action does
				// nothing.
				SysMessageDomain.MessageDomain item = (SysMessageDomain.MessageDomain) adapter.getItem(position);
				ActionDomain currentdomain = item.action;
				if (currentdomain != null) {
					MyViewTool.goActivityByAction(getActivity(),
							currentdomain);
				}

			}
		});
	}

	@Override
	protected void loadMoreData() {
		if (nextPage != null) {
			Http2Service.doHttp(SysMessageDomain.class, nextPage, SysMsgFragment.this,
					102);
		} else {
			onPullDownUpRefreshComplete(false);
		}
	}

	@Override
	protected void loadNewData() {

		if (mActionDomain != null) {
			Http2Service.doHttp(SysMessageDomain.class, mActionDomain, SysMsgFragment.this,
					100);
		} else {
			showTost("mActionDomain null");
		}
	}

	/**
	 * Binds messages to item_like rows showing the text, a shortened time, an optional avatar and
	 * a delete control that posts to the delete action.
	 */
	public class SysmsgAdapter extends BaseAdapter implements IDataCallBack {
		
		private LayoutInflater inflater;
		private List<SysMessageDomain.MessageDomain> msgList;
		/**
		 * Request code for delete calls, matched in this adapter's handleHttpResult.
		 */
		private final int HTTP_REQUEST_DEL = 12;
		/**
		 * Message whose delete is pending. Each delete click overwrites it, and a successful
		 * response removes whichever message it holds at that moment.
		 */
		private SysMessageDomain.MessageDomain msgdomain;
		private ActionDomain delaction;
		private Context context;

		public SysmsgAdapter(List<SysMessageDomain.MessageDomain> msgList, Context context,
				ActionDomain mDelaction) {

			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// When a non-null list is given, msgList is the fragment's own list object, so
			// removals made here also change sysmessages.
			this.msgList = msgList == null ? new ArrayList<SysMessageDomain.MessageDomain>() : msgList;
			delaction = mDelaction;
		}

		public void notifyDataSetChanged(List<SysMessageDomain.MessageDomain> msgList) {

			this.msgList = msgList == null ? new ArrayList<SysMessageDomain.MessageDomain>() : msgList;
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return msgList.size();
		}

		@Override
		public Object getItem(int position) {

			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_like, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final SysMessageDomain.MessageDomain msg = msgList.get(position);
			holder.title.setText(msgList.get(position).content);
			// 只显示从月份到分钟的部分
			int start_index = msgList.get(position).create_time.indexOf("-");
			int end_index = msgList.get(position).create_time.lastIndexOf(":");
			if (start_index > 0 && end_index > 0) {
				holder.time.setText(msgList.get(position).create_time.substring(start_index + 1, end_index));
			}
			final UserDomain mUser = msg.send_user;
			// The avatar view is hidden when the sender has no image source and shown again
			// otherwise, because rows are recycled.
			if (mUser != null && mUser.img_info != null && !TextUtils.isEmpty(mUser.img_info.src)) {
				holder.iv_img_info.setVisibility(View.VISIBLE);
				ImgUtils.loadbitmap(ct, mUser.img_info.src, holder.iv_img_info);
			} else {
				holder.iv_img_info.setVisibility(View.GONE);
			}
			// A new listener is set on each bind, so it captures this row's message.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					msgdomain = msg;
					deleArticle(msg);
				}
			});

			return convertView;
		}

		@Override
		public void handleHttpResult(int errCode, int what, Object data) {

			if (errCode == 1) {
				switch (what) {
				case HTTP_REQUEST_DEL:
					HttpResultDomain resultDomain = (HttpResultDomain) data;
					if (resultDomain.api_status == 1) {
						msgList.remove(msgdomain);
						actualListView.ItemViewRestore();
						notifyDataSetChanged(msgList);
					}
					break;
				}
			} else {
				MyViewTool.checkCentreError(context, errCode, data);
			}

		}

		private void deleArticle(SysMessageDomain.MessageDomain msgdomain) {
			// The message id is posted as the id parameter; nothing is sent when the first page
			// supplied no delete action.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", msgdomain.id);
			if (delaction != null) {
				Http2Service.doHttp(HttpResultDomain.class, delaction, params, this, HTTP_REQUEST_DEL);
			}
		}
		
		
		public class ViewHolder {

			@ViewInject(R.id.iv_img_info)
			ImageView iv_img_info;
			@ViewInject(R.id.title)
			TextView title;
			@ViewInject(R.id.time)
			TextView time;
			@ViewInject(R.id.delete)
			View delete;
		}

	}

}
