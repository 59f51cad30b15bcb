/*
 * Shows magazine search results in a pull-to-refresh list. Requests and replies follow the article
 * tab's tags: 100 loads the first page, 101 refreshes and 102 appends a page. Each row also has a
 * subscribe toggle. A tap records the row in index, looks up the subscribe or unsubscribe action
 * in the actions list from the last reply, and sends a request tagged 32 or 31. On success, that
 * row's subscribed flag and count are changed locally and the list is redrawn. The inner adapter
 * reads magazineList directly, so every reassignment or append of that field shows up on the next
 * notify.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMagazineFragment extends BaseListFragment implements SearchResultActivity.KeywordsChangedInterface,IDataCallBack{

	/**
	 * Fields are filled by ViewUtils.inject from the ids in their annotations; tv_btn_sub is bound
	 * to the tv_update_time view and serves as the subscribe toggle, using its selected state.
	 */
	class ViewHolder {
		@ViewInject(R.id.iv_vkan_img)
		ImageView iv_vkan_img;

		@ViewInject(R.id.tv_vkan_name)
		TextView tv_vkan_name;

		@ViewInject(R.id.tv_vkan_desc)
		TextView tv_vkan_desc;

		@ViewInject(R.id.tv_update_time)
		TextView tv_btn_sub;

	}
	/**
	 * Tags for subscribe replies, kept apart from 100–102 so handleHttpResult can route them in
	 * the same switch.
	 */
	private static final int HANDLE_RESULT_UNSUBSCIBE = 31;
	private static final int HANDLE_RESULT_SUBSCIBE = 32;

	private SearchMagazineAdapter mAdapter;
	private HttpResultSearchDomain resultDomain;
	private List<MagazineDomain> magazineList;
	private ActionDomain actionDomain;
	private  String keywords="";
	private ActionDomain nextPage;
	/**
	 * Link actions from the latest 100 or 101 reply; page replies do not replace them. The
	 * subscribe and unsubscribe endpoints are looked up here.
	 */
	private List<ActionDomain> actions;
	/**
	 * Row of the most recent subscribe toggle; there is one field, so each reply is applied to the
	 * row of the latest tap.
	 */
	private int index;
	private String userid="";
	private HttpResultDomain subresultDomain;
	private String lastKey="";

	public static SearchMagazineFragment newInstance(ActionDomain mActionDomain){
		Bundle bundle=new Bundle();
		bundle.putSerializable(CommUtil.EXTRA_ACTIONDOMAIN,mActionDomain);
		SearchMagazineFragment categoryFragment=new SearchMagazineFragment();
		categoryFragment.setArguments(bundle);
		return categoryFragment;
	}


	@Override
	protected void initUI() {
		super.initUI();
		actionDomain=(ActionDomain)getArguments().getSerializable(CommUtil.EXTRA_ACTIONDOMAIN);
		if (actionDomain==null)return;

	}


	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		 
		setProgerssDismiss();
		onPullDownUpRefreshComplete();
		if (errCode==1){

			switch (what){
				case HANDLE_RESULT_UNSUBSCIBE:
					subresultDomain = (HttpResultDomain) data;

					// Example: a magazine with subscribe_count 10 and is_subscribed 1 gets a
					// successful unsubscribe → count 9, flag 0, and on redraw the button is bound
					// as not selected.
					if (subresultDomain.api_status == 1) {

						magazineList.get(index).is_subscribed = 0;
						magazineList.get(index).subscribe_count--;
						mAdapter.notifyDataSetChanged();
					} else {
						ToastSingle.showToast(ct, subresultDomain.info);
					}
					break;
				case HANDLE_RESULT_SUBSCIBE:
					subresultDomain = (HttpResultDomain) data;
					if (subresultDomain.api_status == 1) {
						magazineList.get(index).is_subscribed = 1;
						magazineList.get(index).subscribe_count++;
						mAdapter.notifyDataSetChanged();
					} else {
						ToastSingle.showToast(ct, subresultDomain.info);
					}
					break;
				// Unlike the article tab, first-page and refresh replies also replace actions, so
				// later toggles use the newest endpoints.
				case 100:
					resultDomain=(HttpResultSearchDomain)data;
					if (resultDomain.api_status==1&&resultDomain.data!=null){

						magazineList=resultDomain.data.magazine_list;
						nextPage=resultDomain.data.next_page;
						actions=resultDomain.data.actions;
						setUI();


					}else{
						showTost(resultDomain.info);
					}
					break;
				case 101:
					resultDomain=(HttpResultSearchDomain)data;
					if (resultDomain.api_status==1&&resultDomain.data!=null){
						magazineList=resultDomain.data.magazine_list;
						nextPage=resultDomain.data.next_page;
						actions=resultDomain.data.actions;
						setUI();
					}else{
						showTost(resultDomain.info);
					}
					break;
				case 102:
					HttpResultSearchDomain tempResult=(HttpResultSearchDomain)data;
					if (tempResult.api_status==1&&tempResult.data!=null){
						List<MagazineDomain> more=tempResult.data.magazine_list;
						if (more==null||more.size()<=0){
							onPullDownUpRefreshComplete(false);
						}else{
							nextPage=tempResult.data.next_page;
							// A plain notifyDataSetChanged is enough because the adapter reads
							// magazineList itself.
							magazineList.addAll(more);
							mAdapter.notifyDataSetChanged();
						}
					}else{
						loadMoreError(true);
						showTost(tempResult.info);
					}
					break;
			}
		}else{
			if (what==100) {
				setLoadProgerss(false);
			}else if (what==102){
				loadMoreError(true);
			}
			MyViewTool.checkCentreError(ct,errCode,data);

		}

	}
	
	@Override
	public void onResume() {
		if (resultDomain==null){
			loadInitData();
		} 
		super.onResume();
	}

	@Override
	 protected void loadInitData() {
		setLoadProgerss(true);
        resetLoadState();

		Map<String, String> params=new HashMap<String, String>();
		// Recorded at send time so onFragmentVisible can detect a keyword change made after this
		// request.
		lastKey=keywords;
		// type=1表示搜索杂志，type=2表示搜索文章
		params.put("type","1");
		params.put("keyword",keywords);
		Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 100);

	}

	@Override
	protected void loadMoreData() {
		if (nextPage!=null) {
			Http2Service.doHttp(HttpResultSearchDomain.class, nextPage, this, 102);
		} else {
			onPullDownUpRefreshComplete(false);
		}
	}

	@Override
	protected void loadNewData() {
		Map<String, String> params = new HashMap<String, String>();
		lastKey=keywords;

		params.put("type","1");
		params.put("keyword",keywords);
		// Same parameters as loadInitData but without resetting the load state or showing the
		// loading view, and tagged 101.
		Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 101);

	}


	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// Reloads when nothing has loaded yet, when the caller asks for an update, or when the
		// keyword changed since the last request.
		if (resultDomain==null||isUpdate||!lastKey.equals(keywords)){
			loadInitData();
		}
		super.onFragmentVisible(isUpdate);
	}

	@Override
	protected void setUI() {
		if (magazineList != null && magazineList.size() != 0) {
			hideEmptyMessage();
			if (mAdapter==null) {
				mAdapter=new SearchMagazineAdapter();
				actualListView.setAdapter(mAdapter);
				actualListView.setBackgroundResource(R.color.color_f3);
				actualListView.setDivider(new ColorDrawable(0xffdedede));
				actualListView.setDividerHeight(2);


			}else{
				mAdapter.notifyDataSetChanged();
			}


		} else {
			showEmptyMessage("没有搜索结果");
			if (mAdapter!=null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onKeywordsChanged(String key) {
		keywords=key;
	}

	private class SearchMagazineAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null guard: before the first reply the list shows no rows instead of failing.
			return magazineList == null ? 0 : magazineList.size();
		}

		@Override
		public Object getItem(int position) {
			return magazineList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; nothing relies on stable ids.
			return position;
		}

		@Override
		public View getView(final  int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view is used only if it carries a holder tag; otherwise a new row is
			// inflated with no parent, injected and tagged.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ct).inflate(R.layout.item_hot_magazine_layout, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}
			convertView.setBackgroundColor(getResources().getColor(R.color.color_f3));
			final MagazineDomain magazine = magazineList.get(position);
			// Without img_info the image is cleared, so a recycled row does not keep the previous
			// magazine's picture.
			if(magazine.img_info != null){
				ImgUtils.loadbitmap(ct, magazine.img_info.src, holder.iv_vkan_img);
			} else {
				holder.iv_vkan_img.setImageDrawable(null);
			}
			holder.tv_vkan_name.setText(magazine.title);
			holder.tv_vkan_desc.setText(magazine.description);
			// The selected state mirrors is_subscribed == 1, and the click handler reads it back
			// to choose between subscribing and unsubscribing.
			holder.tv_btn_sub.setSelected(magazine.is_subscribed == 1);
			holder.tv_btn_sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When checkLoginStatus returns false, no request is sent.
					if (MyViewTool.checkLoginStatus(ct)){

						if (!v.isSelected()){
							// index is set before the request so the reply updates this row;
							// position is final so the listener captures the row it was bound for.
							index=position;
							ActionDomain actionDomain= RelUtil.getLinkDomian(actions,RelUtil.MAGAZINE_SUBSCRIBE);

							Map<String, String> params=new HashMap<String, String>();
							// The id is sent as a string built by concatenation.
							params.put("id",magazineList.get(position).id+"");
							Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SearchMagazineFragment.this, HANDLE_RESULT_SUBSCIBE);
						}else{
							index=position;
							ActionDomain actionDomain= RelUtil.getLinkDomian(actions,RelUtil.MAGAZINE_UNSUBSCRIBE);
							Map<String, String> params=new HashMap<String, String>();
							params.put("id",magazineList.get(position).id+"");
							Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, SearchMagazineFragment.this, HANDLE_RESULT_UNSUBSCIBE);

						}}}});

			// The magazine is captured at bind time, so a tap opens the item shown in that row
			// when it was last bound.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ct, VkanMainActivity.class);
					intent.putExtra(CommUtil.EXTRA_MAGAZINE_ID, magazine.id);
					IntentTool.startActivity(ct, intent);
				}
			});
			return convertView;
		}

	}
}
