/*
 * Shows one user's profile header (background, avatar, follow, fan and subscription counts,
 * nickname, description) above a two-page pager of that user's content fragments, either for the
 * logged-in user or for another user chosen by the "user_id" argument. initUI decides isUserSelf
 * and builds the child fragments. loadInitData or loadUserData then requests the profile with tag
 * HTTP_LOAD_INIT, and handleHttpResult stores the user, its action links and its setting links
 * before setUI fills the header and wires the clicks. Later refreshes use tag UPDATE_USER_INFO and
 * only rewrite the header through updateUI. setUI and every click handler read userDomain,
 * userActions and settings, so they depend on a successful HTTP_LOAD_INIT result having arrived
 * first.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.ImgInfo;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.profile.HttpResultProfileDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.ui.acitivty.profile.MySubActivity;
import com.valneria.vkan.ui.acitivty.profile.ProfileActivity;
import com.valneria.vkan.ui.acitivty.profile.SettingsActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.EditPictureActivity;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment {

    /**
     * HTTP request tag for the profile refresh. Its result only updates text and images through
     * updateUI and does not rebuild the pager the way tag HTTP_LOAD_INIT does.
     */
    private static final int UPDATE_USER_INFO = 1003;

    /**
     * Bundle key under which newInstance stores the viewed user's id and initUI reads it back.
     */
    private static final String KEY_USERID="user_id";

    private ImageView iv_user_head, iv_user_bg;

    private TextView tv_followCount;

    private TextView tv_fansCount;

    private TextView tv_subCount;

    private TextView tv_nickname;

    private TextView tv_desc;

    private View iv_setting;

    private ImageView iv_guanzhu;

    private LinearLayout ll_sub;

    private LinearLayout ll_guanzhu;

    private LinearLayout ll_fans;

    private ImageView iv_v;

    private UserDomain userDomain;

    private HttpResultProfileDomain resultDomain;

    private TextView tv_login;

    private ArrayList<ActionDomain> settings;


    /**
     * Request tag for the follow call; handleHttpResult takes no action on its result.
     */
    private static final int USER_FLLOW = 1002;

    private List<ActionDomain> userActions;

    /**
     * Request code for SettingsActivity only; on return onActivityResult reloads the own profile
     * or switches tab when logged out.
     */
    private static final int SETTING = 1044;

    /**
     * Request code shared by every other screen launched from the header; on return the header is
     * refreshed through updateUserInfo.
     */
    private static final int FORUPDATE = 1004;

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private AppBarLayout appBar;

    private ArrayList<BaseFragment> mFragments;

    private UserCenterViewpagerAdapter mAdapter;

    private ArrayList<String> listTitle;

    /**
     * Last isUpdate value stored by onFragmentVisible; while it is true and the user is logged
     * out, onFragmentVisible does nothing.
     */
    private boolean is_form_tab;

    /**
     * Starts true so loadInitData targets the own home if it runs before initUI; initUI resets it
     * from the argument and loadUserData forces it back to true.
     */
    private boolean isUserSelf = true;

    /**
     * Background URL loaded by setUI; updateUI compares against it to skip reloading an unchanged
     * image.
     */
    private String bgImg;

    /**
     * Avatar URL loaded by setUI, compared in updateUI the same way as bgImg.
     */
    private String headImg;

    private String userId;

    /**
     * GET action chosen by the last full load; updateUserInfo reuses it, so a refresh hits the
     * same MY_HOME or USER_HOME endpoint.
     */
    private ActionDomain profileAction;

    /**
     * User from the latest UPDATE_USER_INFO result, read only by updateUI; userDomain keeps the
     * one from the full load.
     */
    private UserDomain updateUser;

    /**
     * @param userId 用户id
     */
    public static UserCenterFragment newInstance(String userId) {
        // A null id, or one equal to Constants.sCurrUsrId, makes initUI treat the fragment as the
        // logged-in user's own center.
        Bundle args = new Bundle();
        args.putString(KEY_USERID, userId);
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {

        // Another user's home uses USER_HOME with an "id" parameter; the own home uses MY_HOME
        // with no parameters.
        if(!isUserSelf){
            profileAction=RelConstants.getAction(Method.GET,RelConstants.USER_HOME);

        }else{
            profileAction=RelConstants.getAction(Method.GET,RelConstants.MY_HOME);
        }

        if(isUserSelf){
            HttpService.doHttp(HttpResultProfileDomain.class, profileAction, this, HttpService.HTTP_LOAD_INIT);
        }else{
            HashMap<String,String> params=new HashMap<>();
            params.put("id",userId);
            if (profileAction!=null) {
                HttpService.doHttp(HttpResultProfileDomain.class,profileAction,params,this,HttpService.HTTP_LOAD_INIT);
            }
        }

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_usercenter, null);
        findView(view);
        return view;
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {

        // Cases: isUpdate true with no result yet loads the own profile only when logged in;
        // isUpdate true with a result refreshes the header; isUpdate false with no result runs
        // loadInitData; isUpdate false with a result does nothing. For example, first shown while
        // logged out with isUpdate true: the block runs, is_form_tab becomes true, no request is
        // sent, and later calls skip the block until login.
        if(Constants.sLogin || (!is_form_tab)) {
            is_form_tab = isUpdate;
            if(resultDomain == null && isUpdate){
                if (Constants.sLogin) {
                    loadUserData();
                }
            }else if(resultDomain != null && isUpdate) {
                updateUserInfo();
            }else if (resultDomain == null) {
                loadInitData();
            }
        }
    }

    private void loadUserData() {
        // Forces own-user mode whatever the argument held, then requests the own home with
        // HTTP_LOAD_INIT so setUI runs again.
        isUserSelf=true;
        profileAction=RelConstants.getAction(Method.GET,RelConstants.MY_HOME);
        HttpService.doHttp(HttpResultProfileDomain.class, profileAction, this, HttpService.HTTP_LOAD_INIT);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Same endpoint as the last full load, but the tag routes the response to updateUI instead
        // of setUI, so the pager is left alone.
        HttpService.doHttp(HttpResultProfileDomain.class, profileAction, this, UPDATE_USER_INFO);
    }

    private void findView(View view) {
        iv_user_bg = (ImageView) view.findViewById(R.id.iv_user_bg);
        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        tv_followCount = (TextView) view.findViewById(R.id.tv_fllowcount);
        tv_fansCount = (TextView) view.findViewById(R.id.tv_fanscount);
        tv_subCount = (TextView) view.findViewById(R.id.tv_subcount);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        iv_setting = view.findViewById(R.id.iv_setting);
        iv_guanzhu = (ImageView) view.findViewById(R.id.btn_guanzhu);
        ll_sub = (LinearLayout) view.findViewById(R.id.ll_sub);
        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
        ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
        iv_v = (ImageView) view.findViewById(R.id.iv_v);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        // Example: argument "42" while Constants.sCurrUsrId is "42" gives isUserSelf true; "7"
        // gives false; a missing argument also gives true.
        userId= (String) getArguments().get(KEY_USERID);
        if(userId!=null&&!userId.equals(Constants.sCurrUsrId)){
           isUserSelf=false;
        }else{
            isUserSelf=true;
        }
        // The pages are built once here; setUI only wraps this same list in a new adapter, and
        // their order must match the titles added in setUI.
        mFragments = new ArrayList<>();
        UserVkanFragment userVkanFragment=UserVkanFragment.newInstance(userId,isUserSelf);
        mFragments.add(userVkanFragment);
        mFragments.add(UserTopicFragment.newInstance(userId,isUserSelf));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void setUI() {

        // setUI runs again on every successful HTTP_LOAD_INIT result. Each run rebuilds the titles and
        // the adapter and re-registers the click listeners.
        listTitle = new ArrayList<>();
        // listTitle positions must line up with mFragments, since getPageTitle reads it by the
        // same index.
        if(isUserSelf){
            listTitle.add("我的微刊");
            listTitle.add("我的话题");
        }else{
            listTitle.add("Ta的微刊");
            listTitle.add("Ta的话题");
        }

        // The child fragment manager keeps the pages nested under this fragment.
        mAdapter = new UserCenterViewpagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // The background loads only when its src is non-empty; otherwise bgImg keeps its earlier
        // value.
        if(userDomain.background != null && !StringUtils.isEmpty(userDomain.background.src)){
            bgImg = userDomain.background.src;
            ImgUtils.loadBitmap(bgImg, iv_user_bg);
        }


        if (userDomain.img_info != null) {
            headImg=userDomain.img_info.src;
            ImgUtils.loadBitmap(headImg,iv_user_head);
        }
        String fansCount = String.valueOf(userDomain.follower_count);
        String followCount = String.valueOf(userDomain.following_count);
        // Regular and special subscriptions are summed; for example 3 and 2 show "5".
        String subCount = String.valueOf(userDomain.subscribe_count+userDomain.special_subscribe_count);
        String nickName = userDomain.nickname;
        String desc = userDomain.description;
        tv_fansCount.setText(fansCount);
        tv_followCount.setText(followCount);
        tv_subCount.setText(subCount);
        tv_nickname.setText(nickName);
        // An empty or missing description falls back to R.string.tv_default_desc.
        if(!StringUtils.isEmpty(desc))
            tv_desc.setText(desc);
        else
            tv_desc.setText(getResources().getString(R.string.tv_default_desc));

        // The badge is hidden only when title is exactly "0"; null or any other value shows it.
        if("0".equals(userDomain.title))
            iv_v.setVisibility(View.GONE);
        else
            iv_v.setVisibility(View.VISIBLE);

        // For another user the follow button is shown only while following_status is 0, and the
        // setting icon keeps its layout visibility.
        if (isUserSelf){
            iv_setting.setVisibility(View.VISIBLE);
            iv_guanzhu.setVisibility(View.GONE);
        }else{
            iv_guanzhu.setVisibility(userDomain.following_status == 0 ? View.VISIBLE:View.GONE);
        }

        // setOnClickListener keeps one listener per view, so running this again on each reload
        // replaces the previous handlers.
        initListener();
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {

        // Only the own background is editable; the editor receives both the edit and the
        // default-background links from userActions.
        iv_user_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserSelf) {
                    Intent intent = new Intent(ctx, EditPictureActivity.class);
                    intent.putExtra("EDITBACKGROUND", RelConstants.getLinkAction(userActions,RelConstants.EDIT_BACKGROUND));
                    intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkAction(userActions, RelConstants.DEFAULT_BACKGROUND));
                    startActivityForResult(intent, FORUPDATE);
                }
            }
        });


        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow link is looked up from userActions at click time, so it reflects the
                // latest full load.
                ActionDomain actionDomain = RelConstants.getLinkAction(userActions,RelConstants.USER_CENTER_FOLLOW);
                follow(actionDomain, userDomain);
            }
        });

        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUmengEvent(R.string.fans, null);
                Intent intent = new Intent(ctx, UserListActivity.class);
                // The MY_ or USER_ follower link is picked by isUserSelf, and the title and self
                // flag go along so the list screen can label itself.
                ActionDomain tmpAction = RelConstants.getLinkAction(userActions,isUserSelf ? RelConstants.MY_FOLLOWER:RelConstants.USER_FOLLOWER);
                intent.putExtra("title",isUserSelf?"我的粉丝":"TA的粉丝");
                intent.putExtra(Constants.sExtraActionDomain, tmpAction);
                intent.putExtra(Constants.sExtraMySelf, isUserSelf);
                startActivityForResult(intent, FORUPDATE);
            }
        });


        ll_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUmengEvent(R.string.myfollow, null);
                Intent intent = new Intent(ctx, UserListActivity.class);
                ActionDomain tmpAction = RelConstants.getLinkAction(userActions, isUserSelf ? RelConstants.MY_FOLLOWING:RelConstants.USER_FOLLOWING);
                intent.putExtra("title",isUserSelf?"我的关注":"TA的关注");
                intent.putExtra(Constants.sExtraActionDomain, tmpAction);
                intent.putExtra(Constants.sExtraMySelf, isUserSelf);
                startActivityForResult(intent, FORUPDATE);
            }
        });

        ll_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUmengEvent(R.string.mysub, null);
                Intent intent = new Intent(ctx, MySubActivity.class);
                // The subscription screen receives two links, the subscribed items and the
                // subscribed topics, each chosen by isUserSelf.
                ActionDomain vkanDomain = RelConstants.getLinkAction(userActions, isUserSelf ? RelConstants.MY_SUBSCRIBE:RelConstants.USER_SUBSCRIBE);
                ActionDomain topicDomain = RelConstants.getLinkAction(userActions, isUserSelf ? RelConstants.MY_TOPIC:RelConstants.USER_TOPIC);
                intent.putExtra("my.subscribe", vkanDomain);
                intent.putExtra("my.subscribe_special", topicDomain);
                intent.putExtra(Constants.sExtraMySelf, isUserSelf);
                startActivityForResult(intent, FORUPDATE);
            }
        });

        iv_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUserSelf) {
                    // Only the own avatar opens the profile editor, which gets the user and the
                    // ACCOUNT_EDIT link from the settings list.
                    Intent intent = new Intent(ctx.getApplicationContext(), ProfileActivity.class);
                    intent.putExtra("extra_user", userDomain);
                    intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkAction(settings, RelConstants.ACCOUNT_EDIT));
                    startActivityForResult(intent, FORUPDATE);
                }
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUmengEvent(R.string.setting, null);
                // Returns through SETTING rather than FORUPDATE so onActivityResult can tell
                // whether the user logged out there.
                Intent intent = new Intent(ctx.getApplicationContext(), SettingsActivity.class);
                intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkAction(settings, RelConstants.ACCOUNT_EDIT));
                intent.putExtra("extra_user", userDomain);
                startActivityForResult(intent, SETTING);
            }
        });
    }

    /**
     *
     * @param actionDomain 关注
     * @param userDomain 用户对象
     */
    private void follow(ActionDomain actionDomain, UserDomain userDomain) {

        // Once the login check passes, the button is hidden before any request is sent and is not
        // shown again here on any result.
        if (MyViewTool.checkLoginStatus(getActivity())) {
            iv_guanzhu.setVisibility(View.GONE);
            if (actionDomain!=null){
                iv_guanzhu.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", userDomain.id);
                HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, USER_FLLOW);
            }
        }

    }


    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        // Only responseCode HTTP_OK is handled. The dialog is dismissed first for any code.
        if(responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    // Stored even when api_status reports failure, so onFragmentVisible then
                    // treats the fragment as loaded and only refreshes.
                    resultDomain = (HttpResultProfileDomain)data;


                    // api_status 1 with a data body marks success; anything else shows the
                    // server's info text.
                    if(resultDomain.api_status == 1 && resultDomain.data != null) {

                        userDomain = resultDomain.data.user;
                        ShareDomain shareDomain = resultDomain.data.share;
                        userActions = resultDomain.data.actions;
                        settings = resultDomain.data.setting;
                        setUI();
                    }else{
                        showToast(resultDomain.info);
                    }
                    break;
                case USER_FLLOW:
                    break;

                case UPDATE_USER_INFO:
                    HttpResultProfileDomain updateData = (HttpResultProfileDomain) data;

                    // updateUI runs only when the response carries a user, since it dereferences
                    // updateUser throughout.
                    if (updateData.api_status == 1 && updateData.data != null) {
                        updateUser = updateData.data.user;
                        if (updateUser != null) {
                            updateUI();
                        }

                    } else {
                        showToast(updateData.info);
                    }
                    break;
            }
        }
    }

    private void updateUI() {
        ImgInfo background = updateUser.background;
        // The background reloads only when the new src is non-empty and differs from the one
        // loaded by setUI.
        if (background != null && !TextUtils.isEmpty(background.src)&&!background.src.equals(bgImg))
            ImgUtils.loadBitmap(updateUser.background.src, iv_user_bg);
        ImgInfo headImgInfo = updateUser.img_info;

        // The avatar reload shows R.drawable.img_head_default while loading.
        if (headImgInfo != null&&!headImgInfo.src.equals(headImg))
            ImgUtils.loadBitmap(headImgInfo.src, R.drawable.img_head_default, iv_user_head);
        // Unlike setUI, no default text is applied here, so the fields take the refreshed values
        // exactly as sent.
        tv_fansCount.setText(updateUser.follower_count + "");
        tv_followCount.setText(updateUser.following_count + "");
        tv_subCount.setText((updateUser.subscribe_count + updateUser.special_subscribe_count) + "");
        tv_nickname.setText(updateUser.nickname);
        tv_desc.setText(updateUser.description);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, including a cancel, triggers the header refresh.
        if (requestCode == FORUPDATE) {
            // 更新用户信息
            updateUserInfo();
        }

        // After settings a logged-in user gets a full reload; otherwise the host is cast to
        // MainTabActivity and switched to tab index 3.
        if (requestCode == SETTING) {
            if (Constants.sLogin) {
                loadUserData();
            } else {
                // 未登录状态，切换标签页
                ((MainTabActivity)getActivity()).switchTab(3);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Empties the page and title lists before the fragment goes away.
        if(mFragments!=null){mFragments.clear();}
        if(listTitle!=null){listTitle.clear();}
        if(mAdapter!=null){
            mAdapter=null;
        }
        super.onDestroy();
    }

    /**
     * Reads mFragments and listTitle at each call, so both must hold the same number of entries;
     * the page count comes from mFragments.
     */
    private class UserCenterViewpagerAdapter extends FragmentPagerAdapter{

        public UserCenterViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle.get(position);
        }
    }
}
