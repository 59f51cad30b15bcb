/*
 * Hosts a UserCenterFragment for one user inside R.id.contentview. intentData reads the user id
 * from the intent; if it is missing, the activity finishes and returns false. Otherwise initView
 * creates the fragment for that id and commits it. The activity's own loadInitData, setUI and
 * handleHttpResult are empty.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.domain.profile.HttpResultProfileDomain;
import com.valneria.vkan.ui.acitivty.user.UserCenterFragment;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BaseFragmentActivity {

	private UserCenterFragment fragment;
	private String userId;
	// the user's content menu and profile pages, read and kept in step by UserDetailTabCheckListener
	// and UserDetailPageChangeListener
	HttpResultProfileDomain.DataDomain.ContentGroupDomain menu;
	List<View> pageViews = new ArrayList<View>();
	int currentPage;
	boolean hasNext, hasPrevious;

	@Override
	protected boolean intentData() {
		userId = getIntent().getStringExtra(Constants.sExtraUserId);
		if (userId == null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_detail);
	}

	@Override
	protected void initView() {
		setDefaultFragment();
	}

	@Override
	protected void loadInitData() {

	}

	@Override
	protected void setUI() {

	}

	@Override
	public void handleHttpResult(int responseCode, int what, Object data) {

	}

	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		fragment = UserCenterFragment.newInstance(userId);
		transaction.replace(R.id.contentview, fragment);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		// fragment is assigned in initView, so this depends on initView having run. The fragment
		// gets onFragmentVisible(false) before the base onResume runs.
		fragment.onFragmentVisible(false);
		super.onResume();
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		// Returns true alongside the TransitionMode.RIGHT value below, for the base class's screen
		// transition settings.
		return true;
	}

	@Override
	protected TransitionMode getOverridePendingTransitionMode() {
		return TransitionMode.RIGHT;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
