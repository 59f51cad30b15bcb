/*
 * Shows a paged list of forwarded-article messages and opens the article when a row is tapped.
 * loadInitData reads the ActionDomain from the arguments and requests the first page with request
 * code 100. loadMoreData follows the stored next_page action with code 102. handleHttpResult
 * routes both responses, keeping the collected items in sysmessages and the next-page action in
 * nextPage, then calls setUI. setUI builds the adapter once and afterwards only hands it the
 * current list. initUI starts the first load unless a result is already held.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.profile.SysMessageDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.RecMsgDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListSlideFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 用户转发消息界面
 */
public class ForwardFragment extends BaseListSlideFragment {
	/**
	 * Bundle key for the ActionDomain argument; newInstance writes it and loadInitData reads it
	 * back.
	 */
	private static final String TAG = "ZanFragment";
	private ActionDomain mActionDomain;
	/**
	 * Bundle key under which the two-argument newInstance stores the extra result object.
	 */
	private static final String RES = "ZanResult";
	protected CommDao mCommDao;
	/**
	 * Action for the following page, replaced by each successful page response; while it is null,
	 * loadMoreData reports that there is no more data.
	 */
	private ActionDomain nextPage;
	private SysmsgAdapter	adapter;
	/**
	 * Collected list items; pages that arrive with code 102 are appended to this list in place.
	 */
	private List<RecMsgDomain.ListItemDomain> sysmessages;
	/**
	 * Last first-page response; a non-null value makes initUI redraw from memory instead of
	 * requesting again.
	 */
	private RecMsgDomain resultDomain;

	public static ForwardFragment newInstance(ActionDomain mActionDomain) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, mActionDomain);
		ForwardFragment contentFragment = new ForwardFragment();
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	public static ForwardFragment newInstance(ActionDomain mActionDomain, SysMessageDomain resultdomain) {

		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG, mActionDomain);
		bundle.putSerializable(RES, resultdomain);
		ForwardFragment contentFragment = new ForwardFragment();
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
				resultDomain = (RecMsgDomain) data;
				if (resultDomain.api_status == 1
						&& resultDomain.data != null) {
					// Replaces the list rather than appending to it, so a pull-down refresh starts
					// the list over from page one.
					sysmessages = resultDomain.data.list;
					nextPage = resultDomain.data.next_page;
					setUI();
				} else {
					setLoadProgerss(false);
					showTost(resultDomain.info);
				}
				break;
			case 102:
				RecMsgDomain resultMore = (RecMsgDomain) data;
				if (resultMore.api_status == 1
						&& resultMore.data != null) {
					if (null != resultMore.data.list
							&& resultMore.data.list.size() > 0) {
						// The first page may have carried no list, so an empty one is created
						// before appending.
						if (sysmessages == null) {
							sysmessages = new ArrayList<RecMsgDomain.ListItemDomain>();
						}
						sysmessages.addAll(resultMore.data.list);
						nextPage = resultMore.data.next_page;
						setUI();
					} else {
						// A successful but empty page ends paging, even when a next_page action
						// was set before.
						hasMoreData(false);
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
	protected void loadMoreData() {

		if (nextPage != null) {
			Http2Service.doHttp(RecMsgDomain.class, nextPage, ForwardFragment.this,
					102);
		} else {
			hasMoreData(false);
		}
	}

	@Override
	protected void loadNewData() {

		// Clears the paging state before requesting page one again with code 100.
		resetLoadState();
		loadInitData();
	}

	

	@Override
	protected void loadInitData() {

		// Arguments are read again on each call, so loadNewData repeats the request built from the
		// same action.
		mActionDomain = (ActionDomain) getArguments().getSerializable(TAG);
		setLoadProgerss(true);
		Http2Service.doHttp(RecMsgDomain.class, mActionDomain, ForwardFragment.this,
				100);
	}

	@Override
	protected void setUI() {

		if (adapter == null) {
			adapter = new SysmsgAdapter(sysmessages, ct);
			actualListView.setDivider(getResources().getDrawable(R.color.color_background));
			// setDividerHeight takes pixels, so this 30-pixel gap looks different on screens of
			// different density.
			actualListView.setDividerHeight(30);
			actualListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged(sysmessages);
		}

		if (adapter.getCount() == 0) {
			showEmptyMessage("暂无转发消息");
		} else {
			hideEmptyMessage();
		}
	}

	@Override
	protected void initUI() {

		super.initUI();
		// Rows in this list cannot be swiped sideways.
		actualListView.setSideslipAble(false);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter's item at the tapped position supplies article_id, which is sent as
				// extra_article_id to ArticleDetailActivity.
				RecMsgDomain.ListItemDomain item = (RecMsgDomain.ListItemDomain) adapter.getItem(position);
				Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
				intent.putExtra("extra_article_id", item.article_id);
				IntentTool.startActivity(getActivity(), intent);
			}
		});

		// When the view is rebuilt while resultDomain is still held, the adapter is dropped so
		// that setUI attaches a new one to the current list view and styles the divider again.
		if (resultDomain == null) {
			loadInitData();
		} else {
			adapter = null;
			setUI();
		}
	}

	/**
	 * Binds list items to fragment_foward_item rows, showing the sender avatar, nickname, article
	 * title and send date.
	 */
	public class SysmsgAdapter extends BaseAdapter implements IDataCallBack {
		
		/**
		 * df parses create_time in the device's default zone, while df2 prints only month and day
		 * in GMT+8. The printed day can therefore differ from the stored day when the device zone
		 * is not GMT+8.
		 */
		DateFormat df2 = new SimpleDateFormat("MM-dd");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private ActionDomain delaction;
		private LayoutInflater inflater;
		private List<RecMsgDomain.ListItemDomain> msgList;
		private final int HTTP_REQUEST_DEL = 12;
		private SysMessageDomain.MessageDomain msgdomain;
		private Context context;

		public SysmsgAdapter(List<RecMsgDomain.ListItemDomain> msgList, Context context) {

			this.inflater = LayoutInflater.from(context);
			// A null list becomes an empty one, so getCount and getItem never see null.
			this.msgList = msgList == null ? new ArrayList<RecMsgDomain.ListItemDomain>() : msgList;
			df2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		}

		public void notifyDataSetChanged(List<RecMsgDomain.ListItemDomain> msgList) {

			this.msgList = msgList == null ? new ArrayList<RecMsgDomain.ListItemDomain>() : msgList;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A recycled view without a holder tag is inflated again, so a row is reused only when
			// its holder exists.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fragment_foward_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RecMsgDomain.ListItemDomain msg = msgList.get(position);
			UserDomain mUser = msg.user;
			// The avatar is cleared when there is no image source, so a recycled row does not keep
			// the previous sender's image.
			if (mUser != null && mUser.img_info != null && !TextUtils.isEmpty(mUser.img_info.src)) {
				ImgUtils.loadbitmap(ct, mUser.img_info.src, holder.iv_img_info);
			} else {
				holder.iv_img_info.setImageDrawable(null);
			}

			if (msg.article != null) {

				holder.tv_content.setText(msg.article.title);
			} else {
				holder.tv_content.setText("");
			}
			if (mUser != null) {
				holder.tv_sender_name.setText(mUser.nickname);
			}

			try {
				// A create_time shaped like yyyy-MM-dd HH:mm:ss is shown as its MM-dd part
				// followed by the label 推荐; a value that fails to parse leaves the field blank.
				holder.tv_sender_time.setText(df2.format(df.parse(msg.create_time))+" 推荐");
			} catch (ParseException e) {
				holder.tv_sender_time.setText("");
				e.printStackTrace();
			}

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

		public class ViewHolder {

			@ViewInject(R.id.iv_img_info)
			ImageView iv_img_info;
			@ViewInject(R.id.tv_sender_name)
			TextView tv_sender_name;
			@ViewInject(R.id.tv_sender_time)
			TextView tv_sender_time;
			@ViewInject(R.id.tv_content)
			TextView tv_content;
		}

	}

	@Override
	public void onFragmentVisible(boolean isUpdate) {

		super.onFragmentVisible(isUpdate);
	}
}
