/*
 * Shows a paged list of users fetched from an ActionDomain passed in the intent, opens a user's
 * detail on row tap and toggles following from a row button. intentData reads the action, title
 * and optional "comment_id" and finishes when no action is given; initTitle sets the title bar and
 * starts loadInitData. HTTP_LOAD_INIT results replace the adapter, and HTTP_LOAD_UP results append
 * the next page reached through next_page. A follow toggle updates the row's state and icon first,
 * then sends the matching POST.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.fragment.BaseRecycleActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 用户列表
 */
public class UserListActivity extends BaseRecycleActivity {

    private ActionDomain useAction;

    private String title;

    private UserListDomain useDomain;

    /**
     * Action for the next page from the latest response; while null, loadMoreData only reports
     * that no more data exists.
     */
    private ActionDomain next_page;

    private List<UserListDomain.UserList> userList;

    /**
     * Request tag for the follow POST; its success result needs no handling.
     */
    private static final int HTTP_REQUEST_FLLOW = 10086;

    /**
     * Request tag for the unfollow POST.
     */
    private static final int HTTP_REQUEST_UNFLLOW = 100861;

    /**
     * Read from the "comment_id" extra and sent as "id" when non-empty; launches from
     * UserCenterFragment put no such extra, so their requests carry no parameters.
     */
    private String id;

    private List<ActionDomain> actions;

    @Override
    protected void initTitle() {
        MyViewTool.setTitleInfo(this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadInitData();
    }

    @Override
    protected void loadNewData() {
        // A pull-to-refresh reuses useAction with the same optional "id" parameter that loadInitData
        // adds.
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(id)) {
            map = new HashMap<>();
            map.put("id", id);
        }
        HttpService.doHttp(UserListDomain.class, useAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void loadMoreData() {
        if(next_page != null){
            HttpService.doHttp(UserListDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        }else{
            noMoreData();
        }
    }

    @Override
    protected void clickItem(View view, Object itemData, int position) {
        UserListDomain.UserList user = (UserListDomain.UserList) itemData;
        Intent intent = new Intent(this, UserDetailActivity.class);
        // NEW_TASK is added and the detail screen receives the user id as a string.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constants.sExtraUserId, "" + user.id);
        ctx.startActivity(intent);
    }

    @Override
    protected void clickChildItem(BaseQuickAdapter adapter, View view, Object itemData, int position) {
        followOrCancel((UserListDomain.UserList) itemData, (ImageView) view);
    }

    @Override
    protected boolean intentData() {
        useAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("comment_id");
        // Without a list action nothing can load, so the screen closes and the false result tells
        // the caller to stop setup.
        if(useAction == null){
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String, String> map = null;
        if (!TextUtils.isEmpty(id)) {
            map = new HashMap<>();
            map.put("id", id);
        }

        HttpService.doHttp(UserListDomain.class, useAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        // The pull-to-refresh spinner stops for every response, including failures.
        if(swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }
        if(responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    useDomain = (UserListDomain) data;
                    // A successful first load or refresh replaces the whole list with a new
                    // adapter instead of merging.
                    if (useDomain.api_status == 1) {
                        userList = useDomain.data.user_list;
                        next_page = useDomain.data.next_page;
                        actions = useDomain.data.actions;
                        mAdapter = new UserListAdapter(userList,ctx);
                        setAdapter(mAdapter);
                    }else{
                        showToast(useDomain.info);
                    }
                    break;

                case HTTP_REQUEST_FLLOW:
                    break;

                case HttpService.HTTP_LOAD_UP:
                    UserListDomain bean = (UserListDomain) data;
                    // 操作成功
                    if (bean.api_status == 1 && bean.data != null) {
                        // 列表数据为空
                        if (bean.data.user_list == null || bean.data.user_list.size() <= 0) {
                            noMoreData();
                        } else {
                            next_page = bean.data.next_page;
                            addNewDate(bean.data.user_list);
                        }
                    } else {
                        showToast(bean.info);
                    }
                    break;
            }
        }
    }

    /**
     * 关注或者取消关注
     *
     * @param user
     * @param view
     */
    private void followOrCancel(UserListDomain.UserList user, ImageView view) {

        if (MyViewTool.checkLoginStatus(ctx)) {
            // Only following_status is toggled; the icon depends on both flags. Example:
            // follower_status 1 and following_status 0 becomes 1, shows iv_follow_each and posts a
            // follow; follower_status 0 and following_status 0 becomes 1 with iv_followed; any
            // change to 0 shows iv_follow and posts an unfollow. Values other than 0 or 1 change
            // nothing.
            if (user.follower_status == 1) {//关注状态
                if (user.following_status == 1) {//已经是互相关注状态->点击变为未关注
                    user.following_status = 0;//未关注
                    view.setBackgroundResource(R.drawable.iv_follow);
                    cancelFollow(user.id + "");
                } else if (user.following_status == 0) {//被关注-》已经互相关注
                    user.following_status = 1;
                    view.setBackgroundResource(R.drawable.iv_follow_each);
                    toFollow(user.id + "");
                }
            } else if (user.follower_status == 0) {//没有关注状态
                if (user.following_status == 1) {//已经关注-》点击变为未关注
                    user.following_status = 0;//未关注
                    view.setBackgroundResource(R.drawable.iv_follow);
                    cancelFollow(user.id + "");
                } else if (user.following_status == 0) {//未关注-》变为关注状态
                    user.following_status = 1;//关注
                    view.setBackgroundResource(R.drawable.iv_followed);
                    toFollow(user.id + "");
                }
            }
        }
    }


    /**
     * 关注用户
     */
    public void toFollow(String userId) {
        // The POST action comes from RelConstants rather than the list's own actions; when it is
        // null no request is sent, though the row has already been updated.
        ActionDomain mAction = RelConstants.getAction(Method.POST, RelConstants.USER_FOLLOW);
        if (mAction != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", userId);
            HttpService.doHttp(HttpResultDomain.class, mAction, params, this, HTTP_REQUEST_FLLOW);
        }
    }

    /**
     * 取消关注用户
     */
    public void cancelFollow(String userId) {
        ActionDomain mAction = RelConstants.getAction(Method.POST, RelConstants.USER_UNFOLLOW);
        if (mAction != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", userId);
            HttpService.doHttp(HttpResultDomain.class, mAction, params, this, HTTP_REQUEST_UNFLLOW);
        }
    }
}
