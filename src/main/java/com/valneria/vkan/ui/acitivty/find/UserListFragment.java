/*
 * Screen listing active users, loaded page by page from an action passed in the intent. intentData
 * reports whether the intent carried that action, and loadInitData sends nothing without it;
 * initView records the signed-in user's id and starts the first request. Every response comes back
 * through handleHttpResult, which stores the user list, the next-page action and the actions used
 * for follow requests, then calls setUI to create or refresh MyHotAdapter. Rows read their display
 * fields from resultDomain and their follow state from userList. A tap on the follow icon flips
 * that state at once and sends the matching follow or unfollow request.
 */
package com.valneria.vkan.ui.acitivty.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.find.FindHotUserListDomain;
import com.valneria.vkan.domain.find.HotUserDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 活跃用户
 */
public class UserListFragment extends BaseListFragmentActivity<Object> {

    /**
     * Same list object as resultDomain.data.user_list after a first or pull-down load, so
     * appending next pages here also extends the list the rows read text and images from.
     */
    private List<HotUserDomain> userList;
    /**
     * Action for the following page; null when the server gives none, which makes loadMoreData end
     * paging.
     */
    private ActionDomain next_page;
    /**
     * Link actions from the latest first or pull-down load, searched for the follow and unfollow
     * actions.
     */
    private List<ActionDomain> actions;
    private FindHotUserListDomain resultDomain;
    /**
     * Signed-in user's id, or null when nobody is signed in; used to hide the follow icon on the
     * user's own row.
     */
    private String currentId;

    /**
     * Request codes for follow and unfollow calls. handleHttpResult has no case for them, so their
     * responses are not processed beyond closing the refresh and progress states.
     */
    public static final int HTTP_REQUEST_FLLOW = 12;
    public static final int HTTP_REQUEST_UNFLLOW = 13;
    private MyHotAdapter adapter;
    /**
     * Row of the latest follow icon tap, read by updatView to pick the icon.
     */
    private int index;
    private ActionDomain findACation;

    @Override
    protected void initView() {
        ViewTool.setTitileInfo(this, "活跃用户", null,
                R.id.tv_title_info, R.id.iv_back);
        UserDomain mUserDomain = UserDao.getUserDao().getCurrUser();
        if (mUserDomain != null) {
            currentId = mUserDomain.id;
        }
        loadInitData();
    }

    @Override
    protected boolean intentData() {
        findACation = (ActionDomain) getIntent().getSerializableExtra(
                Constants.sExtraActionDomain);
        return findACation != null;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_hotuserl);
    }

    @Override
    protected void loadInitData() {
        // Without an action from the intent nothing is requested and the load progress is never
        // shown.
        if (findACation != null) {
            setLoadProgress(true);
            // Method codes: HTTP_LOAD_INIT is the first load, HTTP_LOAD_DOWN reloads the same action on pull-down, and
            // HTTP_LOAD_UP fetches next_page. handleHttpResult branches on them.
            Http2Service.doHttp(FindHotUserListDomain.class,
                    findACation, this,
                    HttpService.HTTP_LOAD_INIT);// 活跃用户
        }
    }

    @Override
    protected void setUI() {
        actualListView.setFadingEdgeLength(0);
        actualListView.setCacheColorHint(0);
        actualListView.setDivider(null);
        // The adapter is created on the first successful load, after userList has been assigned,
        // and later loads only redraw it.
        if (adapter == null) {
            adapter = new MyHotAdapter(ctx);
            actualListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void loadMoreData() {
        // next_page comes from the last load; when it is null the base list is told there is no
        // more data instead of sending a request.
        if (next_page != null) {
            Http2Service.doHttp(FindHotUserListDomain.class,
                    next_page, this,
                    HttpService.HTTP_LOAD_UP);// 活跃用户
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Paging state is reset before reloading the original action, since a pull-down replaces
        // the list rather than appending to it.
        resetLoadState();
        Http2Service.doHttp(FindHotUserListDomain.class,
                findACation, this,
                HttpService.HTTP_LOAD_DOWN);// 活跃用户

    }

    @Override
    public void handleHttpResult(int resultType, int method, Object result) {
        // Both the pull refresh and the progress dialog are closed for every result, including
        // failures and the follow requests.
        onPullDownUpRefreshComplete();
        setProgerssDismiss();
        // Responses are only parsed when resultType is HTTP_OK.
        if (resultType == HttpService.HTTP_OK) {
            switch (method) {
                case HttpService.HTTP_LOAD_INIT:// 活跃用户
                    resultDomain = (FindHotUserListDomain) result;
                    // api_status 1 with data present counts as success; otherwise the server's
                    // info text is shown and the current list stays.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        userList = resultDomain.data.user_list;
                        next_page = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_DOWN:// 活跃用户
                    FindHotUserListDomain newResultDomain = (FindHotUserListDomain) result;
                    if (newResultDomain.api_status == 1 && newResultDomain.data != null) {
                        // The stored result is replaced only when the reload succeeds, so a failed
                        // pull-down keeps the rows already shown.
                        resultDomain = newResultDomain;
                        userList = resultDomain.data.user_list;
                        next_page = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();

                    } else {
                        showTost(newResultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:// 活跃用户
                    FindHotUserListDomain moreresultDomain = (FindHotUserListDomain) result;
                    if (moreresultDomain.api_status == 1 && moreresultDomain.data != null) {
                        // A successful page with an empty or missing user list ends paging,
                        // leaving next_page unchanged.
                        if (moreresultDomain.data.user_list != null && moreresultDomain.data.user_list.size() > 0) {
                            // Appending to userList also grows resultDomain.data.user_list,
                            // because both refer to the same list, so new rows get their text and
                            // images from the same data.
                            userList.addAll(moreresultDomain.data.user_list);
                            next_page = moreresultDomain.data.next_page;
                            setUI();
                        } else {
                            hasMoreData(false);
                        }
                    } else {
                        showTost(moreresultDomain.info);
                    }
                    break;
            }
            if (resultType == HttpService.HTTP_SYS_ERROR && method == HttpService.HTTP_LOAD_INIT) {
                setLoadProgress(false);
            }
        }

    }

    /**
     * Adapter over userList that builds each row by hand with findViewById and a ViewHolder tag.
     * getItem returns the position, not the user.
     */
    public class MyHotAdapter extends BaseAdapter {
        ImageView dingyue;
        private LayoutInflater mInflater = null;

        private MyHotAdapter(Context context) {
            super();
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater
                        .inflate(R.layout.activity_find_hotuser_item, null);
                holder.img = (CircleImageView) convertView
                        .findViewById(R.id.find_hotuser_CircleImageView);
                holder.img.setBorderColor(R.color.color_category_head);
                holder.img.setBorderWidth(1);
                holder.bigv = (ImageView) convertView.findViewById(R.id.user_bigv);
                holder.title = (TextView) convertView
                        .findViewById(R.id.find_hotuser_nicname);
                holder.info = (TextView) convertView
                        .findViewById(R.id.find_hotuser_nicname_info);
                holder.guanzhu = (ImageView) convertView.findViewById(R.id.wodedingyue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hides the follow icon on the signed-in user's own row; with nobody signed in
            // currentId is null and every row shows it. Each user id must be non-null.
            if (userList.get(position).id.equals(currentId)) {
                holder.guanzhu.setVisibility(View.GONE);
            } else {
                holder.guanzhu.setVisibility(View.VISIBLE);
                // Three icon states: following and followed back, following only, and not
                // following.
                if (userList.get(position).following_status == 1) {
                    if (userList.get(position).follower_status == 1) {
                        ImgUtils.loadResource(ctx, R.drawable.xhgz, holder.guanzhu);
                    } else {
                        ImgUtils.loadResource(ctx, R.drawable.ygz, holder.guanzhu);
                    }
                } else {
                    ImgUtils.loadResource(ctx, R.drawable.gz, holder.guanzhu);
                }
            }
            // The icon changes before any response arrives: following_status is flipped at once,
            // and updatView redraws the tapped icon from the new value. When the link action is
            // missing nothing is sent, but the flag and icon still change.
            holder.guanzhu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MyViewTool.checkLoginStatus(ctx)) {

                        ActionDomain fllowaction;
                        // Any status other than 0 is treated as following, so the tap unfollows.
                        if (userList.get(position).following_status == 0) {
                            // index is set before the status write so updatView reads this row.
                            index = position;
                            fllowaction = RelConstants.getLinkDomian(actions,
                                    RelConstants.USER_FOLLOW);
                            if (fllowaction != null) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("id", userList.get(position).id + "");
                                Http2Service.doHttp(
                                        HttpResultDomain.class,
                                        fllowaction, params, UserListFragment.this,
                                        HTTP_REQUEST_FLLOW);
                            }

                            userList.get(position).following_status = 1;
                            dingyue = (ImageView) v;
                            updatView(dingyue);
                        } else {
                            fllowaction = RelConstants.getLinkDomian(
                                    actions,
                                    RelConstants.USER_UNFOLLOW);
                            index = position;
                            if (fllowaction != null) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("id", userList.get(position).id + "");
                                Http2Service.doHttp(
                                        HttpResultDomain.class,
                                        fllowaction, params, UserListFragment.this,
                                        HTTP_REQUEST_UNFLLOW);
                            }

                            userList.get(index).following_status = 0;
                            dingyue = (ImageView) v;
                            updatView(dingyue);
                        }
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setUmengEvent(R.string.other_info, null);
                    Intent intent = new Intent(ctx, UserDetailActivity.class);
                    // The id is read from resultDomain's list, which holds the same users as
                    // userList.
                    String userId = "" + resultDomain.data.user_list.get(position).id;
                    intent.putExtra(Constants.sExtraUserId, userId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            // Each user is expected to carry img_info; an empty or null src falls back to the
            // default head image.
            if(TextUtils.isEmpty(resultDomain.data.user_list
                    .get(position).img_info.src)){
                ImgUtils.loadResource(ctx, R.drawable.img_head_default, holder.img);
            }else{
                ImgUtils.loadHeadDefaultbitmap(ctx, resultDomain.data.user_list
                        .get(position).img_info.src, holder.img);
            }
            // Missing nickname and description fall back to fixed placeholder texts.
            if (resultDomain.data.user_list
                    .get(position).nickname == null) {
                holder.title
                        .setText("未知");
            } else {
                holder.title
                        .setText(resultDomain.data.user_list
                                .get(position).nickname);
            }
            if (resultDomain.data.user_list
                    .get(position).description == null) {
                holder.info
                        .setText("这个人很懒什么都没做");
            } else {
                holder.info
                        .setText(resultDomain.data.user_list
                                .get(position).description);

            }
            // Any positive title shows the badge; 0 or below hides it, which also resets recycled
            // rows.
            if (resultDomain.data.user_list
                    .get(position).title > 0) {
                holder.bigv.setVisibility(View.VISIBLE);
            } else {
                holder.bigv.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Redraws a follow icon from the state of the row at index, not from the view's own row,
         * so index must already point at the tapped row.
         */
        public void updatView(View v) {
            if (userList.get(index).following_status == 1) {
                if (userList.get(index).follower_status == 1) {
                    ImgUtils.loadResource(ctx, R.drawable.xhgz, (ImageView) v);
                } else {
                    ImgUtils.loadResource(ctx, R.drawable.ygz, (ImageView) v);
                }
            } else {
                ImgUtils.loadResource(ctx, R.drawable.gz, (ImageView) v);
            }
        }
    }

    /**
     * Row views cached on each item's tag, filled once when the row is inflated.
     */
    static class ViewHolder {
        public CircleImageView img;
        public TextView title;
        public TextView info;
        public ImageView guanzhu;
        public ImageView bigv;
    }

}
