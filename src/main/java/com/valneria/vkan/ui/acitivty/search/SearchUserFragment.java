/*
 * Shows the user results of a keyword search as a list with a follow button on each row. The
 * keyword arrives through onKeywordsChanged and is only sent when loadInitData or loadNewData
 * runs; both post type "3" and the keyword to the action from the fragment arguments, while
 * loadMoreData follows the next_page action from the previous reply. Every reply comes back to
 * handleHttpResult keyed by request code (100 initial, 101 refresh, 102 next page, 12 follow, 13
 * unfollow), which stores actions, user_list and next_page and calls setUI. The adapter reads the
 * shared usersDomain list, and its follow button changes following_status locally before sending
 * the follow or unfollow action found among the stored actions.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.IntentTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.search.HttpResultSearchDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.base.fragment.BaseListFragment;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

public class SearchUserFragment extends BaseListFragment  implements SearchResultActivity.KeywordsChangedInterface{
    /**
     * Search endpoint read back in initUI; loadInitData and loadNewData both post to it, so initUI
     * must run before either.
     */
    private ActionDomain actionDomain;
    private List<UserDomain> usersDomain;
    /**
     * Links returned with the latest search reply; the follow button looks up the follow and
     * unfollow actions here.
     */
    private List<ActionDomain> actions;
    /**
     * Action for the following page; when null, loadMoreData ends the pull-up at once instead of
     * requesting.
     */
    private ActionDomain nextPage;
    private SearchUserAdapter mAdapter;
    /**
     * Assigned on every 100 or 101 reply, even an unsuccessful one, so after the first reply
     * onResume no longer reloads; null means nothing has come back yet.
     */
    private HttpResultSearchDomain resultDomain;
    private String keywords = "";
    private String userid = "";
    /**
     * Keyword of the last search sent; onFragmentVisible compares it with keywords to tell whether
     * the shown list is stale.
     */
    private String lastKey = "";
    /**
     * Request codes passed as what to Http2Service and matched again in handleHttpResult.
     */
    public static final int HTTP_REQUEST_FLLOW = 12;
    public static final int HTTP_REQUEST_UNFLLOW = 13;
    private int tmppos = -1;

    /**
     * The action goes into the arguments Bundle so initUI can read it back under the same key.
     */
    public static SearchUserFragment newInstance(ActionDomain mActionDomain) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommUtil.EXTRA_ACTIONDOMAIN, mActionDomain);
        SearchUserFragment categoryfragment = new SearchUserFragment();
        categoryfragment.setArguments(bundle);
        return categoryfragment;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initUI() {
        super.initUI();
        actionDomain = (ActionDomain) getArguments().getSerializable(CommUtil.EXTRA_ACTIONDOMAIN);
        if (actionDomain == null) {
            return;
        }
    }

    /**
     * HTTP请求完成
     * @param errCode
     * @param what
     * @param data
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Progress and pull state are cleared before any branch, so every reply, including
        // failures, ends the indicators.
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        if (errCode == 1) {//无异常
            switch (what) {
                // Initial load replaces usersDomain rather than appending; a failed reply only
                // shows its info and keeps the previous list.
                case 100:
                    resultDomain = (HttpResultSearchDomain) data;
                    if (resultDomain == null || resultDomain.api_status != 1 || resultDomain.data == null) {
                        if (resultDomain != null) showTost(resultDomain.info);
                    } else {
                        actions = resultDomain.data.actions;
                        usersDomain = resultDomain.data.user_list;
                        nextPage = resultDomain.data.next_page;
                        setUI();
                    }
                    break;
                // Pull-down refresh is handled exactly like the initial load.
                case 101:
                    resultDomain = (HttpResultSearchDomain) data;
                    if (resultDomain == null || resultDomain.api_status != 1 || resultDomain.data == null) {
                        if (resultDomain != null) showTost(resultDomain.info);
                    } else {
                        actions = resultDomain.data.actions;
                        usersDomain = resultDomain.data.user_list;
                        nextPage = resultDomain.data.next_page;
                        setUI();
                    }
                    break;
                // Next page appends; for example 20 shown users plus a page of 20 gives 40 rows
                // and one adapter refresh. An empty page ends the pull-up and leaves nextPage as
                // it was.
                case 102:
                    HttpResultSearchDomain tempResult = (HttpResultSearchDomain) data;
                    if (tempResult.api_status != 1 || tempResult.data == null) {
                        loadMoreError(true);
                        showTost(tempResult.info);
                    } else {
                        List<UserDomain> more = tempResult.data.user_list;
                        if (more == null ||  more.size () <= 0) {
                            onPullDownUpRefreshComplete(false);
                        } else {
                            nextPage = tempResult.data.next_page;
                            // Expects usersDomain to have been set by an earlier 100 or 101 reply.
                            usersDomain.addAll(more);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                    break;
                // Follow and unfollow replies only report failure; the status already changed by
                // the adapter stays as set.
                case HTTP_REQUEST_FLLOW:
                    HttpResultDomain fllowresultDomain = (HttpResultDomain) data;
                    if (fllowresultDomain == null || fllowresultDomain.api_status != 1) {//可根据实际情况显示
                        if (fllowresultDomain != null) showTost(fllowresultDomain.info);
                    }
                    break;
                case HTTP_REQUEST_UNFLLOW:
                    HttpResultDomain unflowresultDomain = (HttpResultDomain) data;
                    if (unflowresultDomain == null || unflowresultDomain.api_status != 1) {//可根据实际情况显示
                        if (unflowresultDomain != null) showTost(unflowresultDomain.info);
                    }
                    break;
            }
        } else {
            // On a transport error only the initial load hides the full progress view and only a
            // page load marks load-more failure.
            if (what == 100) {
                setLoadProgerss(false);
            } else if (what == 102) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ct, errCode, data);
        }
    }

    @Override
    public void onResume() {
        // Reload only when no reply has arrived yet, so returning to the screen keeps the current
        // results.
        if (resultDomain != null) {

        } else {
            loadInitData();
        }
        super.onResume();
    }

    /**
     * 加载初始数据
     */
    @Override
    protected void loadInitData() {
        setLoadProgerss(true);
        resetLoadState();
        HashMap<String, String> params = new HashMap<String, String>();//post自定义表单对象
        // lastKey is recorded when the request is sent, not when it answers, so onFragmentVisible
        // will not resend the same keyword while it is in flight.
        lastKey = keywords;
        params.put("type","3");
        params.put("keyword",keywords);
        Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 100);
    }
    /**
     * 加载更多响应
     */
    @Override
    protected void loadMoreData() {
        if (nextPage!=null) {
            Http2Service.doHttp(HttpResultSearchDomain.class, nextPage, this, 102);
        } else {
            onPullDownUpRefreshComplete(false);
        }
    }
    /**
     * Pull-down refresh: same request as loadInitData but without the progress view or load-state
     * reset, answered under code 101.
     */
    @Override
    protected void loadNewData() {
        HashMap<String, String> params = new HashMap<String, String>();//post自定义表单对象
        lastKey = keywords;
        params.put("type","3");
        params.put("keyword",keywords);
        Http2Service.doHttp(HttpResultSearchDomain.class, actionDomain, params, this, 101);

    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {
        // Example: "a" was searched, then onKeywordsChanged sets keywords to "ab" while lastKey is
        // still "a", so the next visibility reloads.
        if (resultDomain == null || isUpdate || !lastKey.equals(keywords)) {
            loadInitData();
        }
        super.onFragmentVisible(isUpdate);
    }

    @Override
    protected void setUI() {
        // A missing or empty list notifies an existing adapter, shows the empty message and
        // returns before the listeners are touched.
        if (usersDomain == null || usersDomain.size() == 0) {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            showEmptyMessage("没有搜索结果");
            return;
        }
        hideEmptyMessage();
        // The adapter is built and styled once; later calls only notify it of the changed list.
        if (mAdapter == null) {
            mAdapter = new SearchUserAdapter();
            actualListView.setAdapter(mAdapter);
            actualListView.setBackgroundResource(R.color.color_f3);
            actualListView.setDivider(new ColorDrawable(0xffdedede));
            actualListView.setDividerHeight(2);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The listener is set again on every call and reads usersDomain at click time, so appended
        // pages are covered; arg2 is the row index into that list.
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                setUmengEvent(R.string.other_info, null);
                Intent intent = new Intent(ct, UserDetailActivity.class);
                intent.putExtra(CommUtil.EXTRA_USER_ID, usersDomain.get(arg2).id);
                IntentTool.startActivity(ct, intent);
            }
        });
    }

    @Override
    public void onKeywordsChanged(String key) {
        this.keywords = key;
    }



    /**
     * Reads the fragment's usersDomain directly; getItem returns null and getItemId 0, so callers
     * index usersDomain themselves.
     */
    private class SearchUserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return usersDomain != null ?usersDomain.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row without a holder tag is inflated again instead of cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ct).inflate(R.layout.item_follow_fans, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserDomain domain = usersDomain.get(position);
            holder.btn_follow.setVisibility(View.VISIBLE);
            // following 0 gives "gz"; both statuses 1 give "xhgz"; follower 0 with following 1
            // gives "ygz". Any other pair leaves a recycled row's previous tag and background, and
            // the tag decides what a click sends.
            if (domain.following_status == 0) {
                holder.btn_follow.setTag("gz");
                holder.btn_follow.setBackgroundResource(R.drawable.gz);
            } else if (domain.follower_status == 1 && domain.following_status == 1) {
                holder.btn_follow.setTag("xhgz");
                holder.btn_follow.setBackgroundResource(R.drawable.xhgz);
            } else if (domain.follower_status == 0 && domain.following_status == 1) {
                holder.btn_follow.setTag("ygz");
                holder.btn_follow.setBackgroundResource(R.drawable.ygz);
            }

            holder.tv_name.setText(domain.nickname);
            holder.tv_desc.setText(domain.description);
            ImgUtils.loadbitmap(ct, domain.img_info.src, holder.iv_round_head);
            final ViewHolder finalHolder = holder;
            holder.btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless the login check passes.
                    if (MyViewTool.checkLoginStatus(ct)) {
                        tmppos = position;
                        // "gz" means not yet following, so a click follows; any other tag
                        // unfollows.
                        if (finalHolder.btn_follow.getTag().equals("gz")) {
                            ActionDomain fllowaction = RelUtil.getLinkDomian(actions, RelUtil.USER_FOLLOW);
                            if (fllowaction != null) {
                                HashMap<String, String> params = new HashMap<String, String>();//post自定义表单对象

                                params.put("id", domain.id);
                                // The status is changed and the list redrawn before the request is
                                // sent, so the button switches at once; a missing action skips all
                                // of this.
                                usersDomain.get(position).following_status=1;
                                mAdapter.notifyDataSetChanged();
                                Http2Service.doHttp(HttpResultDomain.class, fllowaction, params, SearchUserFragment.this, HTTP_REQUEST_FLLOW);
                            }
                        } else {
                            ActionDomain fllowaction = RelUtil.getLinkDomian(actions, RelUtil.USER_UNFOLLOW);
                            if (fllowaction != null) {
                                HashMap<String, String> params = new HashMap<String, String>();//post自定义表单对象
                                params.put("id", domain.id);
                                usersDomain.get(position).following_status=0;
                                mAdapter.notifyDataSetChanged();
                                Http2Service.doHttp(HttpResultDomain.class, fllowaction, params, SearchUserFragment.this, HTTP_REQUEST_UNFLLOW);
                            }
                        }
                    }
                }
            });
            // The whole row also opens the user's detail page, alongside the list's own item
            // listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUmengEvent(R.string.other_info, null);
                    Intent intent = new Intent(ct, UserDetailActivity.class);
                    intent.putExtra(CommUtil.EXTRA_USER_ID, domain.id);
                    IntentTool.startActivity(ct, intent);
                }
            });

            convertView.setBackgroundColor(getResources().getColor(R.color.color_f3));
            return convertView;
        }


        public class ViewHolder {
            @ViewInject(R.id.iv_round_head)
            CircleImageView iv_round_head;

            @ViewInject(R.id.btn_follow)
            TextView btn_follow;

            @ViewInject(R.id.tv_name)
            TextView tv_name;

            @ViewInject(R.id.tv_desc)
            TextView tv_desc;
        }
    }





}
