/*
 * Shows the profile page of the user whose id arrives in the intent. setContentView binds the
 * views and builds a two-page header pager: avatar and nickname on one page, description on the
 * other. initView decides whether the id belongs to the logged-in user, requests the profile and
 * places UserVkanFragment in the content area. The current user is fetched from a "my" endpoint;
 * anyone else is fetched from the user-home endpoint with an "id" parameter. On success mUser is
 * stored and setUI fills the header. intentData must set userId before initView, and
 * setContentView must bind the views before setUI runs.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.ProfileResDomain;
import com.valneria.vkan.ui.activitys.user.UserVkanFragment;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.widgets.IndicatorView;
import com.valneria.vkan.ui.widgets.vkan.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户详情主页
 *
 * */
public class UserDetailActivity extends BaseFragmentActivity {

	private ArrayList<View> headerList;

	private ViewPager headerPager;

	private ImageView iv_user_bg;

	private ImageView iv_back;

	private TextView tv_head;

	private TextView tv_nickname;

	private HeaderLayout layout_header;

	private TextView tv_desc;

	private IndicatorView mIndicatorView;

	private String userId;

	private UserDomain mUser;

	/**
	 * 需要跳转的用户是否为当前用户
	 * */
	private boolean isUser;

	public static void start(Context context, String userId) {

		Intent starter = new Intent(context, UserDetailActivity.class);
		starter.putExtra("user_id", userId);
		context.startActivity(starter);

	}

	@Override
	protected boolean intentData() {

		// If user_id is missing, the activity is finished and false is returned.
		userId = getIntent().getStringExtra("user_id");

		boolean bak = true;

		if (userId == null) {

			finish();

			bak = false;
		}
		return bak;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) {

		setContentView(R.layout.fragment_usercenter);

		iv_user_bg = (ImageView) findViewById(R.id.iv_user_bg);

		iv_back = (ImageView) findViewById(R.id.iv_go_back);

		tv_head = (TextView) findViewById(R.id.tv_head);

		headerPager = (ViewPager) findViewById(R.id.vp_head);

		mIndicatorView = (IndicatorView) findViewById(R.id.id_indicator);

		initHeader();
	}

	@Override
	protected void initView() {

		// isUser must be set before loadInitData, because it picks both the endpoint and whether
		// the id parameter is sent.
		isUser = UserManager.getInstance().isCurrentUser(userId);

		loadInitData();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.contentview, UserVkanFragment.newInstance(userId, isUser));
		// commitAllowingStateLoss does not throw if the activity state is already saved; in that
		// case the transaction may be lost.
		transaction.commitAllowingStateLoss();
	}

	private void initHeader() {

		LayoutInflater inflater = LayoutInflater.from(ctx);

		headerList = new ArrayList<>();

		// Both pages are inflated once with no parent, and the pager adapter adds and removes
		// these same instances, so headerList is the fixed page set.
		View headView = inflater.inflate(R.layout.usercenter_header, null);

		View descView = inflater.inflate(R.layout.usercenter_header_desc, null);
		tv_nickname = (TextView) headView.findViewById(R.id.tv_nickname);

		layout_header = (HeaderLayout) headView.findViewById(R.id.vkan_head);

		tv_desc = (TextView) descView.findViewById(R.id.tv_desc);

		headerList.add(headView);
		headerList.add(descView);

		HeadViewPageAdapter headViewPageAdapter = new HeadViewPageAdapter();

		headerPager.setAdapter(headViewPageAdapter);

		mIndicatorView.setViewPager(headerPager);

		iv_back.setOnClickListener(listener);
	}

	@Override
	protected void loadInitData() {

		ActionDomain action = null;

		if (isUser) {
			action = RelConfig.getAction(Method.GET, "Api/My/my");
		} else {
			action = RelConfig.getAction(Method.GET, RelConfig.USER_HOME);
		}

		HttpCallBack callBack = new HttpCallBack() {

			@Override
			public void onSuccess(Object result) {

				dismissDialog();

				ProfileResDomain bean = (ProfileResDomain) result;

				if (bean != null) {
					int api_status = bean.api_status;
					if (api_status == 1 && bean.data != null) {

						mUser = bean.data.user;

						setUI();
					} else {
						// A non-1 status shows the server's info text; a null result is ignored
						// silently.
						showToast(bean.info);
					}
				}
			}

			@Override
			public void onFail(String err) {

				dismissDialog();

				showToast(err);

			}
		};

		if (isUser) {

			HttpService.doHttp(ProfileResDomain.class, action, null, callBack);
		} else {

			HashMap<String, String> map = new HashMap<>();

			map.put("id", userId);

			if (action != null)
				HttpService.doHttp(ProfileResDomain.class, action, map, callBack);

		}
	}

	@Override
	protected void setUI() {

		if (UserManager.getInstance().isLogin()) {

			tv_nickname.setOnClickListener(null);
		}

		if (isUser)
			tv_head.setText("我 的 收 藏");
		else {
			tv_head.setText("Ta 的 收 藏");
		}

		if (mUser != null) {

			// The background image is loaded only when a non-empty src is present; otherwise the
			// layout's default image stays.
			if (mUser.background != null && !StringUtils.isEmpty(mUser.background.src)) {

				String imgUrl = mUser.background.src;

				ImgUtils.loadBitmap(imgUrl, iv_user_bg);
			}

			layout_header.setHead(mUser); //设置用户头像

			String nickName = mUser.nickname;

			String desc = mUser.description;

			tv_nickname.setText(nickName); //用户昵称

			// An empty description falls back to a placeholder line, so the second header page is
			// never blank.
			if (!StringUtils.isEmpty(desc))
				tv_desc.setText(desc); //设置用户描述文字
			else {
				tv_desc.setText("这家伙很懒，什么都没留下");
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * The back button simply closes this profile page.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish(); //退出当前用户主页
		}
	};

	/**
	 * Pages come from headerList rather than being created on demand. instantiateItem returns the
	 * view itself, so isViewFromObject compares by identity. destroyItem detaches the view, and
	 * the same instance is added again when the user pages back.
	 */
	private class HeadViewPageAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(headerList.get(position));
		}

		@Override
		public int getCount() {
			return headerList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(headerList.get(position));
			return headerList.get(position);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected boolean toggleOverridePendingTransition() {

		return true;
	}

	/**
	 * Uses the right-side transition, as TradingRecordActivity does.
	 */
	@Override
	protected TransitionMode getOverridePendingTransitionMode() {

		return TransitionMode.RIGHT;
	}
}
