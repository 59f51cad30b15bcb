/*
 * Shows the user's profile tab. When logged in, loadInitData requests the stored MY_HOME action
 * under request code 100. handleHttpResult keeps the reply's user, share data, actions, menu and
 * magazine list in fields and calls setUI to fill the header. onResume switches the views between
 * the logged-out and logged-in layouts, and onClick sends each row or button to another screen
 * with actions picked from actionList by rel. Replies 1320, 1321 and 11 belong to magazine cell
 * actions: they reset requesting and may remove or move the magazine at pendingPosition.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.akpupdate.ApkUpdate;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.dao.CommDBDAO;
import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.profile.HttpResultProfileDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseFragment;
import com.valneria.vkan.ui.acitivty.friend.ContactFriendsActivity;
import com.valneria.vkan.ui.acitivty.login.LoginActivity;
import com.valneria.vkan.ui.acitivty.profile.AboutActivity;
import com.valneria.vkan.ui.acitivty.profile.FeedBackActivity;
import com.valneria.vkan.ui.acitivty.profile.FollowOrFansActivity;
import com.valneria.vkan.ui.acitivty.profile.MessageActivity;
import com.valneria.vkan.ui.acitivty.profile.MySubActivity;
import com.valneria.vkan.ui.acitivty.profile.ProfileActivity;
import com.valneria.vkan.ui.acitivty.profile.settings.SettingsActivity;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.MyBitmapCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class ProfileFragment extends BaseFragment implements
		View.OnClickListener, ShareDialogWithoutReport.DialogClick {

	@ViewInject(R.id.iv_round_head)
	private ImageView iv_round_head;

	@ViewInject(R.id.btn_guanzhu)
	private TextView btn_guanzhu;

	@ViewInject(R.id.btn_fensi)
	private TextView btn_fensi;

	@ViewInject(R.id.tv_my_login)
	private TextView tv_my_login;

	@ViewInject(R.id.tv_nick)
	private TextView tv_nick;

	@ViewInject(R.id.tv_desc)
	private TextView tv_desc;

	@ViewInject(R.id.rl_my_sub)
	private RelativeLayout rl_my_sub;

	@ViewInject(R.id.rl_my_setting)
	private RelativeLayout rl_my_setting;

	@ViewInject(R.id.rl_my_meg)
	private RelativeLayout rl_my_meg;

	@ViewInject(R.id.rl_friend_rec)
	private RelativeLayout rl_friend_rec;

	@ViewInject(R.id.rl_invite_friend)
	RelativeLayout rl_invite_friend;

	@ViewInject(R.id.ll_fans)
	private View ll_fans;

	@ViewInject(R.id.iv_share)
	private ImageView iv_share;

	@ViewInject(R.id.tv_msg_tip)
	private TextView tv_msg_tip;

	@ViewInject(R.id.my_vk_user_bigv)
	ImageView my_vk_user_bigv;

	@ViewInject(R.id.rl_my_about)
	RelativeLayout rl_my_about;

	@ViewInject(R.id.rl_my_update)
	RelativeLayout rl_my_update;

	@ViewInject(R.id.rl_my_feedback)
	RelativeLayout rl_my_feedback;

	@ViewInject(R.id.rl_my_profile)
	RelativeLayout rl_my_profile;
	/**
	 * Last profile reply; null means nothing is loaded, which makes onFragmentVisible request it
	 * and keeps onResume from reloading. onResume sets it back to null when logged out.
	 */
	private HttpResultProfileDomain resultDomain;
	private UserDomain userDomain;
	private ShareDomain share;
	/**
	 * Link actions from the profile reply; onClick picks single entries by rel for the follow,
	 * fans, subscribe and settings screens and passes the whole list to MessageActivity.
	 */
	List<com.valneria.vkan.domain.ActionDomain> actionList;
	private MyBitmapCallBack mBitmapCallBack;
	protected int ImageHeight;
	protected AbsListView.LayoutParams params;
	// the user's magazine grid: its cells' listeners (MagazineAdapter) act on these
	GridView gridView;
	int padding;
	HttpResultProfileDomain.DataDomain.ContentGroupDomain menu;
	List<MagazineDomain> magazines;
	/**
	 * Set while a cell request is pending; handleHttpResult clears it on any 1320, 1321 or 11
	 * reply, success or error.
	 */
	boolean requesting;
	/**
	 * Index into magazines of the cell whose delete or pin is pending; handleHttpResult checks it
	 * against the list size before removing.
	 */
	int pendingPosition;
	final Handler handler = new ShareHandler(this);
	/**
	 * Cell whose action bar is open, or null when none is.
	 */
	private MagazineAdapter.ItemHolder selectedHolder;

	@Override
	protected void loadInitData() {

		// Only logged-in users trigger a request; commDBDAO is fetched lazily from ct because it
		// may still be null here.
		if (CommUtil.IS_LOGIN) {
			if (commDBDAO == null) {
				commDBDAO = CommDBDAO.getInstance(ct);
			}
			ActionDomain profileAction = commDBDAO.getActionDomainByRel(RelUtil.MY_HOME);
			// With no action stored under MY_HOME nothing is requested, and resultDomain stays
			// null so the next onFragmentVisible tries again.
			if (profileAction != null) {
				Http2Service.doHttp(HttpResultProfileDomain.class,
						profileAction, this, 100);
			}
		}

	}

	@Override
	protected View initView(LayoutInflater inflater) {
		this.mBitmapCallBack = new MyBitmapCallBack(R.drawable.img_head_default);
		viewRoot = inflater.inflate(R.layout.fragment_profile, null);

		return viewRoot;
	}

	@Override
	protected void initUI() {

		initOnclick();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any progress dialog still open when the tab returns to the front.
		dismissDialog();
		if (!CommUtil.IS_LOGIN) {
			btn_guanzhu.setClickable(false);
			btn_fensi.setClickable(false);
			tv_desc.setVisibility(View.GONE);
			tv_nick.setVisibility(View.GONE);
			tv_my_login.setVisibility(View.VISIBLE);
			iv_round_head.setImageResource(R.drawable.img_head_default);
			rl_invite_friend.setVisibility(View.GONE);
			rl_my_meg.setVisibility(View.GONE);
			ll_fans.setVisibility(View.GONE);
			rl_friend_rec.setVisibility(View.GONE);
			rl_my_sub.setVisibility(View.GONE);
			iv_share.setVisibility(View.GONE);
			// Dropping the reply makes the first onFragmentVisible after a new login fetch the
			// profile again instead of showing the old user.
			resultDomain = null;
		} else if (CommUtil.IS_LOGIN) {
			rl_invite_friend.setVisibility(View.VISIBLE);
			rl_my_meg.setVisibility(View.VISIBLE);
			ll_fans.setVisibility(View.VISIBLE);
			rl_friend_rec.setVisibility(View.VISIBLE);
			rl_my_sub.setVisibility(View.VISIBLE);
			tv_my_login.setVisibility(View.GONE);
			btn_guanzhu.setClickable(true);
			btn_fensi.setClickable(true);
			iv_share.setVisibility(View.VISIBLE);
			// Only an already loaded profile is refreshed here; the first load is left to
			// onFragmentVisible.
			if (resultDomain != null) {
				// reload only while the profile tab is the one being shown
				if (((MainTabActivity) getActivity())
						.NOW_ITEM == 3) {
					loadInitData();
				}
			}
		}

	}

	private void initOnclick() {

		btn_guanzhu.setOnClickListener(this);
		btn_fensi.setOnClickListener(this);
		rl_invite_friend.setOnClickListener(this);
		iv_round_head.setOnClickListener(this);
		rl_my_profile.setOnClickListener(this);
		rl_my_setting.setOnClickListener(this);
		rl_my_meg.setOnClickListener(this);
		rl_my_about.setOnClickListener(this);
		rl_my_update.setOnClickListener(this);
		rl_my_feedback.setOnClickListener(this);
		rl_friend_rec.setOnClickListener(this);
		rl_my_sub.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tv_my_login.setOnClickListener(this);

	}

	@Override
	protected void setUI() {
		if (my_vk_user_bigv != null) {
			// A title of "1" shows the badge view; any other value, including null, hides it.
			if ("1".equals(resultDomain.data.user.title)) {
				my_vk_user_bigv.setVisibility(View.VISIBLE);
			} else {
				my_vk_user_bigv.setVisibility(View.GONE);
			}
		}
		if (userDomain != null) {
			tv_nick.setVisibility(View.VISIBLE);
			tv_desc.setVisibility(View.VISIBLE);
			this.tv_my_login.setVisibility(View.GONE);
			tv_nick.setText(userDomain.nickname);

			// An empty description is replaced by a default text and written back into userDomain,
			// so screens that later get it through extra_user see the same text.
			if (TextUtils.isEmpty(userDomain.description)) {
				userDomain.description = "这个人很懒，什么都没有留下";
			}
			tv_desc.setText(userDomain.description);

			if (userDomain.img_info != null) {
				ImgUtils.loadHeadDefaultbitmap(this.ct,
						userDomain.img_info.src, iv_round_head);
			}
			btn_guanzhu.setText("关注 " + userDomain.following_count);
			btn_fensi.setText("粉丝 " + userDomain.follower_count);

			if (resultDomain != null) {
				// The unread count is copied into the global CommUtil.MSG_COUNT; for example 3
				// shows the tip, while 0 leaves the tip's visibility as it was.
				CommUtil.MSG_COUNT = resultDomain.data.new_message_count;
				if (CommUtil.MSG_COUNT != 0) {
					tv_msg_tip.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent followIntent, fansIntent;
		switch (v.getId()) {

		case R.id.iv_round_head:
			// The avatar opens the user's own profile when logged in and the login screen
			// otherwise.
			if (CommUtil.IS_LOGIN) {
				seeMyProfile();
			} else {
				IntentTool.startActivity(ct, LoginActivity.class);
			}

			break;
		case R.id.iv_share:
			// Sharing needs the share data from the profile reply. The dialog reports results to
			// shareHandler and its show and dismiss clicks to this fragment.
			if (share != null) {
				ShareDialogWithoutReport shareDialogWitnoutReport = new ShareDialogWithoutReport(
						share, ct, shareHandler);

				shareDialogWitnoutReport.setDialogClick(this);
			}
			break;

		case R.id.btn_guanzhu:
			// Opens the following list with the MY_FOLLOWING action; the MyGuanzhu flag is set
			// only here and not for the fans list.
			followIntent = new Intent(ct, FollowOrFansActivity.class);
			// 我关注的
			followIntent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,
					RelUtil.getLinkDomian(actionList, RelUtil.MY_FOLLOWING));
			followIntent.putExtra(CommUtil.EXTRA_TITLE, "我的关注");
			followIntent.putExtra("MyGuanzhu", true);
			IntentTool.startActivity(ct, followIntent);
			break;

		case R.id.btn_fensi:
			fansIntent = new Intent(ct, FollowOrFansActivity.class);
			fansIntent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,
					RelUtil.getLinkDomian(actionList, RelUtil.MY_FOLLOWER));
			fansIntent.putExtra(CommUtil.EXTRA_TITLE, "我的粉丝");
			IntentTool.startActivity(ct, fansIntent);
			break;
		case R.id.tv_my_login:
			IntentTool.startActivity(ct, LoginActivity.class);
			break;
		case R.id.rl_my_sub:
			setUmengEvent(R.string.my_subscribe, null);
			Intent subintent = new Intent(ct, MySubActivity.class);
			com.valneria.vkan.domain.ActionDomain magazineAction = RelUtil.getLinkDomian(actionList,
					RelUtil.MY_SUBSCRIBE);
			// The action extra is added only when MY_SUBSCRIBE is found, so MySubActivity can
			// start without one.
			if (magazineAction != null) {
				subintent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, magazineAction);
			}
			IntentTool.startActivity(ct, subintent);
			break;
		case R.id.rl_friend_rec:
			setUmengEvent(R.string.my_recommend, null);
			// Both message rows open MessageActivity with the whole action list, and only after
			// the login check passes; type 2 here and type 1 below select what it shows.
			if (MyViewTool.checkLoginStatus(ct)) {
				Intent msgintent1 = new Intent(ct, MessageActivity.class);
				msgintent1.putExtra("extra_messagegroup",
						(Serializable) actionList);
				msgintent1.putExtra("type", 2);
				IntentTool.startActivity(ct, msgintent1);
			}
			break;
		case R.id.rl_my_meg:
			setUmengEvent(R.string.my_msg, null);
			if (MyViewTool.checkLoginStatus(ct)) {
				Intent msgintent = new Intent(ct, MessageActivity.class);
				msgintent.putExtra("extra_messagegroup",
						(Serializable) actionList);
				msgintent.putExtra("type", 1);
				IntentTool.startActivity(ct, msgintent);
			}
			break;
		case R.id.rl_invite_friend:
			setUmengEvent(R.string.my_contacts, null);
			IntentTool.startActivity(ct, ContactFriendsActivity.class);
			break;
		case R.id.rl_my_setting:
			setUmengEvent(R.string.my_set, null);
			// Settings gets the ACCOUNT_EDIT action and the current user object.
			Intent intentset = new Intent(ct, SettingsActivity.class);
			intentset.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, RelUtil.getLinkDomian(actionList,RelUtil.ACCOUNT_EDIT));
			intentset.putExtra("extra_user", userDomain);
			IntentTool.startActivity(ct, intentset);
			break;
		case R.id.rl_my_feedback:
			feedback();
			break;
		case R.id.rl_my_update:
			update();
			break;

		case R.id.rl_my_about:
			Intent intent = new Intent(ct, AboutActivity.class);
			IntentTool.startActivity(ct, intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Compares the globally held update info with the installed version. For example, 12 against
	 * 11 starts ApkUpdate; 11 against 11 shows the up-to-date toast; a null UPDATE_APP shows the
	 * no-update toast.
	 */
	private void update() {
		if (CommUtil.UPDATE_APP != null) {
			if (CommUtil.UPDATE_APP.version > DeviceInfoTool
					.getVersion(ct)) {
				UpdateAPPDomain mDomain = CommUtil.UPDATE_APP;
				ApkUpdate apk = new ApkUpdate(ct);
				apk.UpdateApk(mDomain);
			} else {
				showTost("已是最新版本");
			}
		} else {
			showTost("未检测到更新");
		}
	}

	private void feedback() {
		Intent intent = new Intent(ct, FeedBackActivity.class);
		// The feedback action comes from the local database by MAIN_FEEDBACK rel, not from the
		// profile reply.
		ActionDomain feedBackAction = commDBDAO.getActionDomainByRel(RelUtil.MAIN_FEEDBACK);
		intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, feedBackAction);
		IntentTool.startActivity(ct, intent);
	}

	private void seeMyProfile() {
		// Checks login again, since this can run from other paths than the avatar click.
		if (!CommUtil.IS_LOGIN) {
			IntentTool.startActivity(ct, LoginActivity.class);
		} else {
			Intent intent = new Intent(ct, ProfileActivity.class);
			intent.putExtra("extra_user", userDomain);
			intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,
					RelUtil.getLinkDomian(actionList, RelUtil.ACCOUNT_EDIT));
			// Uses the fragment's own startActivity rather than IntentTool, passing the current
			// user and its ACCOUNT_EDIT action.
			startActivity(intent);
		}

	}

	// share result: 1 complete, 0 failed, -1 cancelled
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Every known outcome closes the share dialog; failure and cancel also show a toast;
			// other what values are ignored.
			switch (msg.what) {
			case 1:
				dismissDialog();
				break;
			case 0:
				dismissDialog();
				showTost("分享失败");
				break;
			case -1:
				dismissDialog();
				showTost("分享取消");
				break;
			}
		}
	};

	@Override
	public void onFragmentVisible(boolean isUpdate) {
		// The first profile load happens when the tab becomes visible, and again each time the tab
		// becomes visible while resultDomain is null.
		if (resultDomain == null) {
			loadInitData();
		}
		super.onFragmentVisible(isUpdate);
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		dismissDialog();
		// replies of a cell's delete (1320), pin (1321) and share report (11), sent by HttpRequester
		if (what == 1320 || what == 1321 || what == 11) {
			requesting = false;
			hideProgress();
			if (errCode != HttpService.HTTP_OK) {
				MyViewTool.checkCentreError(ct, errCode, data);
			} else if (what != 11 && magazines != null && pendingPosition < magazines.size()) {
				MagazineDomain magazine = magazines.remove(pendingPosition);
				if (what == 1321) {
					magazines.add(0, magazine);
				}
			}
			return;
		}
		// An errCode of 1 counts as success for the profile request; any other code goes to the
		// common error handler.
		if (errCode == 1) {
			switch (what) {
			case 100:
				// The reply is stored before its status is checked, so a reply with a failing
				// status still counts as loaded and onFragmentVisible will not request again.
				resultDomain = (HttpResultProfileDomain) data;

				if (resultDomain.api_status == 1 && resultDomain.data != null) {

					userDomain = resultDomain.data.user;
					share = resultDomain.data.share;
					actionList = resultDomain.data.actions;
					menu = resultDomain.data.menu;
					magazines = resultDomain.data.magazine_list;
					setUI();
				} else {
					showTost(resultDomain.info);
				}
				break;
			}
		} else {
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}

	@Override
	public void show() {
		// Called by the share dialog to show a progress dialog while sharing.
		showDialog("分享中");

	}

	@Override
	public void dismiss() {

	}

	@Override
	protected void showTost(String string) {
		super.showTost(string);
	}

	@Override
	protected void showRetry(boolean loading) {
		super.showRetry(loading);
	}

	/** Opens the given cell's action bar (none for null) and closes the one open before. */
	void setSelectedHolder(MagazineAdapter.ItemHolder holder) {
		// Hiding the previous bar first keeps one bar open at a time; passing the same holder
		// again hides it and then shows it again, so it stays open.
		if (selectedHolder != null) {
			selectedHolder.menuBar.setVisibility(View.GONE);
		}
		selectedHolder = holder;
		if (holder != null) {
			holder.menuBar.setVisibility(View.VISIBLE);
		}
	}

	/** Sets the fragment's open cell to holder: null closes the action bar that is open. */
	static void hideMenu(ProfileFragment fragment, MagazineAdapter.ItemHolder holder) {
		fragment.setSelectedHolder(holder);
	}

	/** The magazine grid's adapter; its cells' listeners reach the fragment through it. */
	class MagazineAdapter {
		/**
		 * The enclosing fragment, which the cells' listeners use to reach the grid state and
		 * setSelectedHolder.
		 */
		final ProfileFragment fragment = ProfileFragment.this;

		/** One grid cell, with the action bar its menu button opens. */
		class ItemHolder {
			View menuBar;
		}
	}
}
