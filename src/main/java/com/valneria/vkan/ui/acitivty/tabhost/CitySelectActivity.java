/*
 * Lets the user pick a city from a server list and shows where the device is currently located.
 * initUI shows the locating block and calls loadInitData, which spins iv_locating and requests the
 * city list with code 100. handleHttpResult keeps the reply in resultDomain and in the static
 * CommUtil.RESULTLOCATIONDOMAIN, and falls back to that cached reply when a request fails. setUI
 * then picks one of three current-city states and binds the list. Tapping a row other than the
 * saved city stores its name and id in shared preferences and opens MainTabActivity.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.PathUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.city.CityDomain;
import com.valneria.vkan.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseFragmentActivity {

	@ViewInject(R.id.tv_cancle)
	TextView tv_cancle;

	@ViewInject(R.id.ll_current_fail)
	View ll_current_fail;
	@ViewInject(R.id.ll_current_locating)
	View ll_current_locating;
	@ViewInject(R.id.tv_recurrent)
	TextView tv_recurrent;
	@ViewInject(R.id.ll_current)
	View ll_current;
	@ViewInject(R.id.tv_current_city)
	TextView tv_current_city;

	@ViewInject(R.id.tv_current_unopen)
	TextView tv_current_unopen;
	@ViewInject(R.id.ll_current_unopen)
	View ll_current_unopen;
	@ViewInject(R.id.lv_main)
	private ListView lv_main;
	ActionDomain actionDomain = null;
	@ViewInject(R.id.iv_locating)
	ImageView iv_locating;
	private Animation animation;

	private HttpResultLocationDomain resultDomain;
	private List<CityDomain> list;

	private void initTitle() {
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected boolean intentData() {
		// Without a SELF_LOCATION action the activity finishes and returns false; in the shown
		// code the field is only assigned here.
		actionDomain = commDBDAO.getActionDomainByRel(RelUtil.SELF_LOCATION);
		if (actionDomain==null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void setUI() {
		// The locating block is hidden before exactly one of the fail, unopen or normal blocks is
		// shown.
		ll_current_locating.setVisibility(View.GONE);
		if (resultDomain!=null) {
			// With no current city the retry link calls loadInitData again, which restarts the
			// animation and re-sends the request.
			if (resultDomain.data.current==null) {
				ll_current_fail.setVisibility(View.VISIBLE);
				tv_recurrent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadInitData();
					}
				});
			}else{
				// A current city with id 0 goes to the unopen block with its name, and any other
				// id goes to the normal block.
				if (resultDomain.data.current.id==0) {
					ll_current_unopen.setVisibility(View.VISIBLE);
					tv_current_unopen.setText(resultDomain.data.current.name);
				}else{
					ll_current.setVisibility(View.VISIBLE);
					tv_current_city.setText(resultDomain.data.current.name);
				}
			}
			// Only the first reply's list is kept, so a later setUI (after a retry or a fallback)
			// rebinds the same list.
			if (list==null) {
				list = resultDomain.data.list;
			}
			// This is read before the adapter is made, because getView and the row click both
			// compare each row against it.
			city_id = SharedPreferencesTool.getSharedPreferences(ct, PathUtil.SP_CITY_ID, "");
			CityAdapter adapter = new CityAdapter();
			lv_main.setAdapter(adapter);
			lv_main.setDivider(null);
			lv_main.setSelector(R.drawable.listview_transparent_selector);
		}
	}
	@Override
	protected void loadInitData() {
		animation = AnimationUtils.loadAnimation(this, R.anim.location);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		iv_locating.startAnimation(animation);
		// This local shadows the field. Without a CITY_LIST action no request is sent and the
		// locating block stays visible.
		ActionDomain actionDomain = commDBDAO.getActionDomainByRel(RelUtil.CITY_LIST);
		if (actionDomain==null) {
			DismissDialog();
		}else{
			// Code 100 is the case that handleHttpResult handles.
			Http2Service.doHttp(HttpResultLocationDomain.class, actionDomain, this, 100);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_city);
	}

	@Override
	protected void initUI() {
		initTitle();
		ll_current_locating.setVisibility(View.VISIBLE);
		loadInitData();
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// errCode 1 means the call went through. api_status 1 replaces the static cache; any other
		// status reuses the cache if present, or shows a toast.
		if (errCode==1) {
		switch (what) {
				case 100:
					resultDomain = (HttpResultLocationDomain) data;
					if (resultDomain.api_status==1) {
						CommUtil.RESULTLOCATIONDOMAIN = resultDomain;
						setUI();
					}else{
						if (CommUtil.RESULTLOCATIONDOMAIN!=null) {
							resultDomain = CommUtil.RESULTLOCATIONDOMAIN;
							setUI();
						}else{
							showTost("服务器异常");
						}
					}
					break;
				default:
					break;
				}
		}else{
			// On failure the cached reply, if any, is still shown before the error is reported.
			if (CommUtil.RESULTLOCATIONDOMAIN!=null) {
				resultDomain = CommUtil.RESULTLOCATIONDOMAIN;
				setUI();
			}
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}
	String city_id;
	class CityAdapter extends BaseAdapter{
		final CitySelectActivity activity = CitySelectActivity.this;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows reuse the ViewHolder kept in their tag, so injection only happens when
			// a row is first inflated.
			if (convertView!=null) {
				viewHolder = (ViewHolder) convertView.getTag();
			}else{
				convertView = inflater.inflate(R.layout.include_list_item_layout, null);
				viewHolder = new ViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			}
			final CityDomain domain=list.get(position);
			// The ids are compared as strings. For example, domain.id 12 becomes "12"; if that
			// equals the saved city_id the arrow is shown.
			if (city_id.equals(domain.id+"")) {
				viewHolder.iv_arrow.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_arrow.setVisibility(View.GONE);
			}
			// The last row (index size-1) hides its bottom line.
			if (position==(list.size()-1)) {
				//不显示底线
				viewHolder.tv_bottom_line.setVisibility(View.GONE);
			}else{
				viewHolder.tv_bottom_line.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_item_name.setText(domain.name);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the saved city just closes. Any other city is saved first, then the
					// main tabs are opened.
					if (city_id.equals(domain.id+"")) {
						finish();
					}else{
						SharedPreferencesTool.setEditor(ct, PathUtil.SP_CITY_NAME, domain.name);
						SharedPreferencesTool.setEditor(ct, PathUtil.SP_CITY_ID, domain.id+"");
						IntentTool.startActivity(ct, MainTabActivity.class);
						finish();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.iv_arrow)
			ImageView iv_arrow;
			@ViewInject(R.id.tv_item_name)
			TextView tv_item_name;
			@ViewInject(R.id.tv_bottom_line)
			TextView tv_bottom_line;
			
		}

	}

}
