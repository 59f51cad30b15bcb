/*
 * Lets the user choose and order their channels: a draggable grid holds the chosen channels and a
 * second grid holds the rest. The base class lifecycle calls loadInitData, which requests both
 * lists; handleHttpResult stores them and setUI binds them to two MenuGridViewAdapter instances,
 * and taps move a ChannelDomain between the two shared lists. Both the title back button and the
 * hardware back key run onPressBack, which collects the chosen ids in grid order. When logged in
 * it posts them to the server; otherwise it hands the ordered list to the static listener, which
 * must be set through setChanelistener before the user leaves.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.channel.ChannelDomain;
import com.valneria.vkan.domain.http.service.channel.HttpResultChannelManagerDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.widgets.DragGridBaseAdapter;
import com.valneria.vkan.ui.widgets.DragGridView;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelManagerActivity extends BaseFragmentActivity {

	@ViewInject(R.id.drag_gv)
	DragGridView drag_gv;
	@ViewInject(R.id.gv_more)
	GridView gv_more;
	public static final String EXTRA_MY_CHANNEL_LIST = "extra_my_channel_list";
	/**
	 * Channel list passed in by the caller under EXTRA_MY_CHANNEL_LIST; setUI uses it only when
	 * the server response gave no my_category list.
	 */
	private List<ChannelDomain> beforeList;
	/**
	 * Rebuilt by every getMyChannelIds call from the chosen grid in its current order, including
	 * entries with id -1, and handed to the listener when the user is not logged in.
	 */
	private ArrayList<ChannelDomain> afterList;
    /**
     * Static, so one listener is shared by every instance of this screen and outlives it; both
     * exit paths call it, so it must be set before the user leaves.
     */
    private static ChangeChanelListener  chanelistener;
	private String mChannelIds = "";
	MenuGridViewAdapter take_adapter;
	MenuGridViewAdapter untake_adapter;
	/**
	 * These are the same list objects the adapters hold, so taps and drag reordering change the
	 * adapters and these fields together.
	 */
	List<ChannelDomain> take_sub_list;
	List<ChannelDomain> untake_sub_list;
	/**
	 * Request code for saving the new order; the initial load uses 100.
	 */
	private static final int HTTP_CHANGE_CHANNEL = 11;
	/**
	 * Action links from the load response; onPressBack picks the category-edit link from them to
	 * save.
	 */
	List<ActionDomain> actions;

	HttpResultDomain updatechanelDomain;
	HttpResultChannelManagerDomain resultDomain;
	private ActionDomain actionDomain;

	public static void setChanelistener(ChangeChanelListener chanelistenerl) {
		chanelistener = chanelistenerl;
	}

	/**
	 * Callback to the opener: loginchange after the server accepted the new order, unloginchange
	 * with the ordered chosen list when the user is not logged in.
	 */
	public interface ChangeChanelListener {
		 void loginchange();
		 void unloginchange(ArrayList<ChannelDomain> ids);
	}

	private void initTitle() {
		MyViewTool.setTitileInfo(this,  "组合你的个性化栏目", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});

	}

	@Override
	protected void initUI() {
		initTitle();
		loadInitData();
	}

	void onPressBack() {
		// Called before the branch because it also rebuilds afterList, which the not-logged-in
		// branch hands to the listener.
		final String now_ids = getMyChannelIds();
		/*如果当前状态是登录*/
		if (CommUtil.IS_LOGIN) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ids", now_ids);
			// When logged in the screen stays open; handleHttpResult closes it only after
			// api_status 1, so a rejected save leaves the user here.
			showDialog();
			ActionDomain tempAction = RelUtil.getLinkDomian(actions,
					RelUtil.CATEGORY_EDIT);
			LogUtils.e(">>>>>>>>>>>>>>>>>>>>>>>>>>tempAction" + tempAction);
			Http2Service.doHttp(HttpResultDomain.class, tempAction, params,
					this, HTTP_CHANGE_CHANNEL);
		} else if(!CommUtil.IS_LOGIN){
			
			chanelistener.unloginchange(afterList);
			finish();

		}else{
			finish();

		} 
	
	}

	/**
	 * Walks the chosen adapter in display order, leaving id -1 out of the string but keeping every
	 * entry in afterList. Example: ids 3, -1, 7 give "3,7" and a three-item afterList. With no
	 * adapter or an empty one it returns an empty string and leaves afterList as it was.
	 */
	private String getMyChannelIds() {
		String ids = "";
		if (take_adapter != null && take_adapter.getCount() != 0) {
			StringBuilder sb = new StringBuilder();
             afterList=new  ArrayList<ChannelDomain>(); 
			for (int i = 0; i < take_adapter.getCount(); i++) {
				if (take_adapter.getItemId(i) != -1) {
					sb.append(take_adapter.getItemId(i) + ",");
				}
				afterList.add(take_adapter.getItem(i));
			}
			ids = sb.toString();
			// Strips the trailing comma; the guard matters because every entry could be -1,
			// leaving the builder empty.
			if (ids.length() > 0) {
				ids = ids.substring(0, ids.length() - 1);
			}
		}
		return ids;
	}

	/**
	 * take_mode true moves the channel out of the chosen list and sets actived 0; false moves it
	 * in and sets actived 1. The added item goes to the end of its list, and both adapters are
	 * notified because both lists changed.
	 */
	protected void itemClickUpdateGridView(ChannelDomain channelDomain,
			boolean take_mode) {
		if (take_mode) {
			channelDomain.actived = 0;
			untake_sub_list.add(channelDomain);
			take_sub_list.remove(channelDomain);
		} else {
			channelDomain.actived = 1;
			untake_sub_list.remove(channelDomain);
			take_sub_list.add(channelDomain);
		}
		take_adapter.notifyDataSetChanged();
		untake_adapter.notifyDataSetChanged();
	}

	boolean clickAble(ChannelDomain domain) {
		// Channels named 推荐 or with id -1 stay fixed in the chosen grid; tapping them does
		// nothing.
		if ("推荐".equals(domain.name) || domain.id == -1) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes the back key through the save path instead of closing directly; returning
			// true consumes the key.
			onPressBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void loadInitData() {
		  setLoadProgerss(true);
		// Request code 100 links this response to the load case in handleHttpResult.
		Http2Service.doHttp(HttpResultChannelManagerDomain.class, actionDomain,
				this, 100);
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// Progress is dismissed for both requests; errCode 1 means the call completed, other codes
		// go to MyViewTool.checkCentreError, and api_status 1 means the server accepted it.
		setProgerssDismiss();
		if (errCode == 1) {
			switch (what) {
			case HTTP_CHANGE_CHANNEL:
				updatechanelDomain = (HttpResultDomain) data;
				if (updatechanelDomain.api_status == 1) {
					chanelistener.loginchange();
					finish();
				} else {
					Toast.makeText(ct, "提交失败了", Toast.LENGTH_SHORT).show();
				}
				break;
			case 100:
				resultDomain = (HttpResultChannelManagerDomain) data;
				if (resultDomain.api_status == 1 && resultDomain.data != null) {
					// The adapters are built over these list objects themselves, so later edits
					// act on the response data.
					take_sub_list = resultDomain.data.my_category;
					untake_sub_list = resultDomain.data.category;
					actions = resultDomain.data.actions;
					setUI();
				} else {
					showTost(resultDomain.info);
				}
				break;

			default:
				break;
			}
		} else
			MyViewTool.checkCentreError(ct, errCode, data);
	}

	/**
	 * Backs both grids and reports each channel's numeric id as its item id, which getMyChannelIds
	 * reads. mHidePosition, set through setHideItem, names the slot drawn invisible; -1 hides
	 * none.
	 */
	class MenuGridViewAdapter extends BaseAdapter implements DragGridBaseAdapter {
		List<ChannelDomain> list;
		int mHidePosition = -1;
		boolean take_mode;

		public MenuGridViewAdapter(List<ChannelDomain> list, boolean take_mode) {
			this.list = list;
			this.take_mode = take_mode;
		}

		public boolean isTake_mode() {
			return take_mode;
		}

		public void setList(List<ChannelDomain> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public ChannelDomain getItem(int location) {
			return list.get(location);
		}

		public long getItemId(int position) {
			return list.get(position).id;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_activity_channel_btn, null);
				viewHolder.btn_menu = (Button) convertView
						.findViewById(R.id.btn_menu);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ChannelDomain channelDomain = list.get(position);
			viewHolder.btn_menu.setText(channelDomain.name);
			// The 推荐 channel is drawn disabled in its own color; the else branch resets both,
			// because a recycled view may come from that channel.
			if ("推荐".equals(channelDomain.name)) {
				viewHolder.btn_menu.setTextColor(0xffD70000);
				viewHolder.btn_menu.setEnabled(false);
			} else {
				viewHolder.btn_menu.setEnabled(true);
				viewHolder.btn_menu.setTextColor(0xff000000);
			}
			// Visibility is set on every call, since a recycled view may still be invisible from
			// an earlier hidden slot.
			if (position == mHidePosition) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Moves the item at oldPosition to newPosition by bubbling it with adjacent swaps,
		 * shifting those between by one. Example: [A,B,C,D] from 0 to 2 gives [B,A,C,D], then
		 * [B,C,A,D]; the final set writes A into slot 2, where the swaps already put it.
		 */
		public void reorderItems(int oldPosition, int newPosition) {
			ChannelDomain temp_from = list.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(list, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(list, i, i - 1);
				}
			}
			list.set(newPosition, temp_from);
		}

		public void setHideItem(int hidePosition) {
			this.mHidePosition = hidePosition;
			// Redraws at once so the hidden slot changes on screen.
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		private Button btn_menu;
	}

	/**
	 * Reads the action for the first load and the caller's chosen list; without the action the
	 * screen closes and false is returned.
	 */
	@Override
	protected boolean intentData() {
		Intent intent = getIntent();
		actionDomain = (ActionDomain) intent
				.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
		beforeList = (List<ChannelDomain>) intent
				.getSerializableExtra(EXTRA_MY_CHANNEL_LIST);
		if (actionDomain == null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_channel_manager);
	}

	@Override
	protected void setUI() {
		// When the server gave no chosen list, falls back to beforeList and drops from the other
		// list every channel whose id is in it, so none shows in both grids. Example: before ids
		// {1,2} and other ids {2,3} leave other {3}.
		if (take_sub_list == null && beforeList != null && beforeList.size() > 0) {
			take_sub_list = beforeList;
			if (untake_sub_list != null && untake_sub_list.size() > 0) {
				List<ChannelDomain> list = new ArrayList<ChannelDomain>();
				for(ChannelDomain channel:untake_sub_list){
					boolean boo = false;
					for(ChannelDomain c:beforeList){
						if(channel.id == c.id){
							boo = true;
						}
					}
					if(!boo){
						list.add(channel);
					}
				}
				untake_sub_list = list;
			}
		}
		take_adapter = new MenuGridViewAdapter(take_sub_list, true);
		drag_gv.setAdapter(take_adapter);
		drag_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexing take_sub_list by the tap position matches the grid because the adapter
				// shares this list.
				ChannelDomain channelDomain = take_sub_list.get(position);
				boolean take_mode = clickAble(channelDomain);
				if (take_mode)
					itemClickUpdateGridView(channelDomain, take_mode);
			}
		});
		untake_adapter = new MenuGridViewAdapter(untake_sub_list, false);
		gv_more.setAdapter(untake_adapter);
		gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChannelDomain channel = untake_sub_list.get(position);
				// Taps in the second grid always add the channel, with no fixed-channel check.
				boolean take_mode = false;
				itemClickUpdateGridView(channel, take_mode);
			}
		});
		// Also fills afterList from the freshly bound chosen grid.
		mChannelIds = getMyChannelIds();
	}
}
