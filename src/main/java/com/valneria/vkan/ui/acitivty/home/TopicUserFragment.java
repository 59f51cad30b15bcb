/*
 * Shows the managers and users of one topic, whose id is read from the fragment arguments. Control
 * runs from initUI to loadInitData, which sends a request. The reply comes back through
 * handleHttpResult with HTTP_LOAD_INIT, which stores the two lists and the next-page action and
 * then calls setUI. setUI appends the users after the managers in one list and passes the manager
 * count to TopicUserAdapter as the split index. Scrolling to the end calls loadMore, which fetches
 * the stored next-page action. Tapping a row opens the user's detail screen, and tapping the
 * follow button toggles the follow state locally and sends a follow or unfollow request.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicUserFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout ll_empty;
    private TextView list_empty;

    private TopicUserAdapter mAdapter;
    private List<SubUserDomain.UserListBean> managerList;
    private List<SubUserDomain.UserListBean> userList;
    /**
     * Request codes passed as `what` for follow and unfollow. handleHttpResult has no case for
     * them, so a successful reply does nothing more; the icon and flag have already been changed
     * in followOrCancel.
     */
    private static final int sReqFollow = 1002;
    private static final int sReqUnFollow = 1003;
    /**
     * Passed as the first argument to openLoadMore. Nothing in this class changes it.
     */
    private int page_index = 1;

    /**
     * Action for fetching the next page, taken from the last reply that carried data. When it is
     * null, a load-more request ends paging instead of sending a request.
     */
    private ActionDomain nextPage;

    /**
     * Stores the topic id under Constants.sKeyContent, which is the key loadInitData reads back.
     */
    public static TopicUserFragment newInstance(String topicId) {
        Bundle args = new Bundle();
        args.putString(Constants.sKeyContent, topicId);
        TopicUserFragment fragment = new TopicUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void loadInitData() {
        // The reply arrives in handleHttpResult with what HTTP_LOAD_INIT.
        java.util.HashMap<String, String> map = new HashMap<>();
        // Assumes the fragment was built through newInstance. Without arguments, `args` is null
        // and the next line throws.
        Bundle args = getArguments();
        String topicId = (String) args.get(Constants.sKeyContent);
        map.put("id", topicId);

        final Class<SubUserDomain> c = SubUserDomain.class;
        ActionDomain userAction = RelConstants.getAction(Method.GET, RelConstants.sSubUserDetail);
        // Uses the fragment as the callback, so the reply arrives in handleHttpResult.
        HttpService.doHttp(c, userAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params from the XML are not applied by
        // this call.
        View view = inflater.inflate(R.layout.fragment_topic_base_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        list_empty = (TextView) view.findViewById(R.id.empty);
        return view;
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUI() {
        loadInitData();
    }

    /**
     * 设置UI
     */
    @Override
    protected void setUI() {
        // Shows the empty message only when both lists are null or empty. One non-empty list is
        // enough to build the adapter.
        if (ListUtils.isEmpty(managerList) && ListUtils.isEmpty(userList)) {
            showEmptyMessage("暂时没有数据");
        } else {
            // Either list can be null in the reply, so each is replaced with an empty list before
            // it is merged.
            if (managerList == null) {
                managerList = new ArrayList<>();
            }
            if (userList == null) {
                userList = new ArrayList<>();
            }
            // The manager count is captured before the users are appended, so it stays the split
            // index. For example, 2 managers and 4 users give size 2 and a combined list of 6.
            final int size = managerList.size();
            managerList.addAll(userList);
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            mAdapter = new TopicUserAdapter(managerList, size, ctx);
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // This local named userList shadows the field of the same name and holds only
                    // the tapped row.
                    SubUserDomain.UserListBean userList = mAdapter.getData().get(i);
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, userList.id + "");
                    ctx.startActivity(intent);
                }
            });
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Reads the row from the adapter passed to the callback, so index i refers to
                    // the current adapter data.
                    SubUserDomain.UserListBean user = (SubUserDomain.UserListBean) baseQuickAdapter.getData().get(i);
                    if (view.getId() == R.id.iv_user_follow) {
                        followOrCancel(user, (ImageView) view);
                    }
                }
            });
            recyclerView.setAdapter(mAdapter);
            // Enables load-more before the listener is attached. The listener is what routes
            // load-more requests to loadMore.
            mAdapter.openLoadMore(page_index, true);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            });
        }
    }

    /**
     * 关注 或者 取消关注
     */
    private void followOrCancel(SubUserDomain.UserListBean user, ImageView ivFollow) {
        // Nothing happens unless the login check passes, so the icon and flag change only for a
        // logged-in user.
        if (MyViewTool.checkLoginStatus(ctx)) {
            // Flips following_status and sets the icon that TopicUserAdapter would pick for the
            // new state, then sends the matching request. For example, follower 1 with following 0
            // becomes following 1 with the mutual icon and calls toFollow. Status values other
            // than 0 or 1 change nothing.
            if (user.follower_status == 1) {
                if (user.following_status == 1) {
                    user.following_status = 0;
                    ivFollow.setBackgroundResource(R.drawable.iv_follow);
                    cancelFollow(user.id + "");
                } else if (user.following_status == 0) {
                    user.following_status = 1;
                    ivFollow.setBackgroundResource(R.drawable.iv_follow_each);
                    toFollow(user.id + "");
                }
            } else if (user.follower_status == 0) {
                if (user.following_status == 1) {
                    user.following_status = 0;
                    ivFollow.setBackgroundResource(R.drawable.iv_follow);
                    cancelFollow(user.id + "");
                } else if (user.following_status == 0) {
                    user.following_status = 1;
                    ivFollow.setBackgroundResource(R.drawable.iv_followed);
                    toFollow(user.id + "");
                }
            }
        }
    }

    /**
     * 取消关注
     */
    public void cancelFollow(String id) {
        // If no unfollow action is configured, nothing is sent, but the local flag and icon have
        // already been flipped.
        ActionDomain action = RelConstants.getAction(Method.POST, RelConstants.USER_UNFOLLOW);
        if (null != action) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            HttpService.doHttp(HttpResultDomain.class, action, params,
                    this, sReqUnFollow);
        }
    }

    /**
     * 关注
     */
    public void toFollow(final String id) {
        ActionDomain mAction = RelConstants.getAction(Method.POST, RelConstants.USER_FOLLOW);
        if (null != mAction) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", id);
            HttpService.doHttp(HttpResultDomain.class, mAction, params,
                    this, sReqFollow);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Shows the progress dialog only when a request is actually sent. handleHttpResult
        // dismisses it for every reply.
        if (nextPage != null) {
            showDialog();
            HttpService.doHttp(SubUserDomain.class, nextPage, this, HttpService.HTTP_LOAD_UP);
        } else {
            // Passing false tells the adapter there is no more data to load.
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    /**
     * 处理请求的结果
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        // Only responseCode HTTP_OK is handled here; any other goes to checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    SubUserDomain userResult = (SubUserDomain) data;
                    // The lists and next page are stored only when api_status is 1 and data is
                    // non-null; otherwise the server's info text is shown and the screen stays
                    // unbuilt.
                    if (userResult.api_status == 1 && userResult.data != null) {
                        userList = userResult.data.user_list;
                        managerList = userResult.data.manager;
                        nextPage = userResult.data.next_page;
                        setUI();
                    } else {
                        showToast(userResult.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    SubUserDomain userMoreResult = (SubUserDomain) data;
                    if (userMoreResult.api_status == 1 && userMoreResult.data != null) {
                        // Appends a non-empty page to the adapter and advances nextPage. An empty
                        // page stops loading more and leaves nextPage as it was.
                        if (userMoreResult.data.user_list != null && userMoreResult.data.user_list.size() > 0) {
                            mAdapter.notifyDataChangedAfterLoadMore(userMoreResult.data.user_list, true);
                            userList.addAll(userMoreResult.data.user_list);
                            nextPage = userMoreResult.data.next_page;
                        } else {
                            mAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(false);
                        showToast(userMoreResult.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /**
     * 显示空页面信息
     */
    public void showEmptyMessage(String s) {
        // Rewrites the text only when a non-empty message differs from the current one.
        if (!TextUtils.isEmpty(s) && !list_empty.getText().toString().equals(s)) {
            list_empty.setText(s);
        }
        if (ll_empty != null) {
            ll_empty.setVisibility(View.VISIBLE);
        }
        if (list_empty.getVisibility() != View.VISIBLE) {
            list_empty.setVisibility(View.VISIBLE);
        }
    }
}
