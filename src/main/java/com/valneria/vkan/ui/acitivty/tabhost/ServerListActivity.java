/*
 * Lets the user pick or type the server endpoint the app talks to. intentData builds a fixed list
 * of two endpoints. initView reads the saved endpoint into ip_host, shows the list with that entry
 * in red and prefills the text box. Tapping a row and pressing the confirm button both go through
 * changeServerPath. When the endpoint differs from ip_host, it clears the stored user, the default
 * account and the saved preferences, stores and switches to the new endpoint, then restarts the
 * app from its launch intent.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.ActivityManager;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpServicePath;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.PathConstants;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.IpSwitchUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;

import java.sql.SQLException;
import java.util.ArrayList;

public class ServerListActivity extends BaseFragmentActivity{

	@Bind(R.id.lv_main)
	ListView lv_main;
	@Bind(R.id.btn_sure)
	Button btn_sure;
	@Bind(R.id.et_test_path)
	EditText et_test_path;
	/**
	 * Fixed endpoints filled by intentData. initListView hands this list to the adapter and row
	 * clicks read it by position, so intentData must run before initView.
	 */
	ArrayList<String> list;
	/**
	 * Endpoint saved under sSwitchIp, or HttpServicePath.MAIN when none is saved; both the rows
	 * and changeServerPath compare against it.
	 */
	private String ip_host;
	
	@Override
	protected boolean intentData() {
		list = new ArrayList<>();
		list.add("http://api.service.example/api.php/launch");
		list.add("http://dev.service.example/app/trunk/public/api.php/launch");
		return true;
	}
	
	@Override
	protected void setUI() {
		
	}
	
	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.server_list_activity);
	}

	@Override
	protected void initView() {
		initTitle();
		initListView();
		initBottom();
	}

	private void initListView() {
		// Read before setAdapter because getView calls ip_host.equals for every row.
		ip_host = SharedPreferencesTool.getSharedPreferences(ctx, PathConstants.sSwitchIp,HttpServicePath.MAIN);
		ServerListAdapter adapter = new ServerListAdapter(list);
		lv_main.setAdapter(adapter);
        lv_main.setDivider(null);
        lv_main.setSelector(R.drawable.listview_transparent_selector);
	}

	private void initBottom() {
		et_test_path.setText(ip_host);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so leading or trailing spaces don't fail the prefix and suffix checks.
				String test_path = et_test_path.getText().toString().trim();
				changeServerPath(test_path);
			}
		});
	}
	
	private void initTitle() {
		ViewTool.setTitileInfo(this, "服务器选择", null, R.id.tv_title_info,R.id.iv_back);
	}

	void changeServerPath(String path) {
		if(TextUtils.isEmpty(path)){
			showTost("测试地址不能为空！");
			return;
		}
		if(!path.startsWith("http://")||!path.endsWith("/launch")){
			showTost("测试地址格式不正确！");
			return;
		}
		// An unchanged endpoint skips the whole reset and just closes the screen.
		if(!path.equals(ip_host)) {
			UserDao.getUserDao().delAllUser();
			SharedPreferencesTool.getSharedPreferences(ctx,Constants.sLoginToken, "");
			try {
				Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById("s_default_id");
				if (CheckHelper.notNull(mAccount)) {
					OrmModelFactory.getModelDao(Account.class).delete(mAccount);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Constants.sLogin = false;
			// Preferences are cleared before the new endpoint is written, so sSwitchIp survives
			// the reset; swapping these two lines would wipe it.
			SharedPreferencesTool.clearEditor(ctx);
			SharedPreferencesTool.setEditor(ctx, PathConstants.sSwitchIp, path);
			IpSwitchUtils.SwitchIp(path);
			// Every open activity is closed, then the package's launch intent starts the app again
			// against the new endpoint.
			ActivityManager.getActivityManager().finishAllActivity();
			Intent intent = App._context.getPackageManager().getLaunchIntentForPackage("com.valneria.vkan");
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void loadInitData() {
		
	}
	
	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		
	}

	class ServerListAdapter extends BaseAdapter{
		final ServerListActivity activity = ServerListActivity.this;
		private ArrayList<String> mlist;
		private LayoutInflater inflater;
		
		public ServerListAdapter(ArrayList<String> list) {
			// A null list becomes an empty one, so getCount returns 0 and no rows are drawn.
			mlist=(list==null?new ArrayList<String>():list);
			inflater=LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call; the recycled view passed in arg1 is not reused.
			View view = inflater.inflate(R.layout.include_list_item_layout,null);
			TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
			tv_item_name.setText(mlist.get(position));
			// The row that holds the current endpoint is drawn in red.
			if(ip_host.equals(mlist.get(position))){
				tv_item_name.setTextColor(Color.RED);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the activity's list, which is the same object passed to this adapter
					// in initListView.
					if(list!= null && list.get(position) != null){
						String path = list.get(position);
						changeServerPath(path);
					}
				}
			});
			return view;
		}
	}
}
