/*
 * Shows the subscription tab with a search box on top. A logged-in user with subscriptions sees
 * their subscribed magazines, and anyone else sees recommended magazines. The lifecycle hooks pick
 * the request action by login state and send a first-page request. handleHttpResult stores the
 * response lists and calls setUI, which picks the adapter and the header panels to show. Pull-up
 * requests follow nextPage and append to whichever list is on screen. When a logged-in user has no
 * subscriptions, setUI sets isSubEmpty, switches to the recommendation action and reloads, so
 * recommendations appear under an empty-subscription panel.
 */
package com.valneria.vkan.ui.acitivty.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseListFragment;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.http.service.subscribe.HttpResultSubscribeDomain;
import com.valneria.vkan.domain.subscribe.SubscribeGroupDomain;
import com.valneria.vkan.ui.acitivty.search.SearchActivity;
import com.valneria.vkan.ui.adapter.MagazineAdapter;
import com.valneria.vkan.ui.adapter.SubscribeMagazineAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends BaseListFragment implements MagazineAdapter.RefreshSub {

    private SubscribeMagazineAdapter mSubAdapter;
    private MagazineAdapter mHotAdapter;

    /**
     * Recommended magazines from the first page, extended by later pages while the recommendation
     * list is on screen.
     */
    private List<MagazineDomain> magazineList;
    private List<SubscribeGroupDomain> subGroup;
    private List<ActionDomain> actions;
    /**
     * Subscribed magazines from the response's magazine_list; pull-up pages are appended here
     * while the subscription list is shown.
     */
    private List<MagazineDomain> subMagazines;
    private HttpResultSubscribeDomain resultDomain;
    /**
     * Next-page action from the latest response; null makes loadMoreData end pull-up loading.
     */
    private ActionDomain nextPage;
    /**
     * Action for first-page requests, chosen by login state in onFragmentVisible and onResume and
     * switched to recommendations by setUI.
     */
    private ActionDomain mAction;
    /**
     * True once a logged-in user's subscription list came back empty, so recommendations are shown
     * with the empty-subscription panel; onFragmentVisible and onResume reset it.
     */
    private Boolean isSubEmpty = false;

    /**
     * Subscription count from the last logged-in setUI; static and public, so it is shared by all
     * instances and readable from other classes.
     */
    public static int subcount;

    @Bind(R.id.et_search_input)
    EditText et_search_input;

    @Bind(R.id.ll_hot_weikan)
    LinearLayout ll_hot_weikan;

    @Bind(R.id.ll_emptysub)
    LinearLayout ll_emptysub;

    @Bind(R.id.tv_sub_vkan)
    TextView tv_sub_vkan;

    @Bind(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * Request code HTTP_LOAD_INIT is the first page, sent by loadInitData and loadNewData. Request code HTTP_LOAD_UP
     * is the next page, sent by loadMoreData. Only errCode HTTP_OK is treated as a received response.
     */
    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Indicators are stopped before the outcome is checked, so they end on success and on
        // failure alike.
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    // Kept as a field: once it is non-null, onResume reloads and onFragmentVisible
                    // no longer does.
                    resultDomain = (HttpResultSubscribeDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        subGroup = resultDomain.data.update;
                        magazineList = resultDomain.data.recommend;
                        subMagazines = resultDomain.data.magazine_list;
                        nextPage = resultDomain.data.next_page;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:

                    HttpResultSubscribeDomain resultMore = (HttpResultSubscribeDomain) data;
                    if (resultMore.api_status == 1 && resultMore.data != null) {
                        List<SubscribeGroupDomain> update = resultMore.data.update;
                        List<MagazineDomain> magazinesMore = resultMore.data.recommend;
                        List<MagazineDomain> moresubMagazines = resultMore.data.magazine_list;

                        // Same test as setUI, so new items go into the list whose adapter is on
                        // screen: subscriptions when logged in with a non-empty list, otherwise
                        // recommendations.
                        if (Constants.sLogin && !isSubEmpty) {
                            if (moresubMagazines != null && moresubMagazines.size() > 0) {

                                subMagazines.addAll(moresubMagazines);
                                mSubAdapter.notifyDataSetChanged(subMagazines);
                            } else {
                                // An empty page ends pull-up loading. Only the list on screen is
                                // checked, using the same condition as setUI.
                                onPullDownUpRefreshComplete(false);
                            }
                        } else if (magazinesMore != null && magazinesMore.size() > 0) {
                            magazineList.addAll(magazinesMore);
                            mHotAdapter.notifyDataSetChanged(magazineList);
                        } else {
                            onPullDownUpRefreshComplete(false);
                        }

                        // Replaced after every successful page, so the chain stops once a response
                        // carries no next_page.
                        nextPage = resultMore.data.next_page;
                        actions = resultMore.data.actions;
                    } else {
                        // A failed api_status marks the load-more as errored and shows the
                        // server's info text.
                        loadMoreError(true);
                        showTost(resultMore.info);
                    }

                    break;
            }
        } else {
            // Request failure: a first page only clears the loading progress, a next page is
            // marked failed, and the code and data go to the common error display.
            if (what == HttpService.HTTP_LOAD_INIT) {
                setLoadProgerss(false);
            } else if (what == HttpService.HTTP_LOAD_UP) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ctx, errCode, data);
        }

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        viewRoot = inflater.inflate(R.layout.activity_fragment_subscribe, null);
        return viewRoot;
    }

    @Override
    protected void initUI() {
        super.initUI();
        initListener();
    }

    @Override
    public void onFragmentVisible(boolean isUpdate) {

        // Cleared so a logged-in user's subscriptions are requested again rather than
        // recommendations left from an empty result.
        isSubEmpty = false;
        if (Constants.sLogin) {
            mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.SUBSCRIBE_HOME);
        } else {
            mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.RECOMEND_MAGAZINE);
        }
        // Loads only while no first page has been received; onResume handles reloads after that.
        if (resultDomain == null) {
            loadInitData();
        }
        super.onFragmentVisible(isUpdate);
    }

    @Override
    public void onResume() {

        super.onResume();
        /**友盟统计*/
        MobclickAgent.onPageStart("订阅页");
        isSubEmpty = false;
        if (Constants.sLogin) {
            mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.SUBSCRIBE_HOME);
        } else {
            mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.RECOMEND_MAGAZINE);
        }
        // Reloads only when a first page already exists, leaving the initial request to
        // onFragmentVisible.
        if (resultDomain != null) {
            loadInitData();
        }
    }

    /**
     * 友盟
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订阅页");
    }

    @Override
    protected void loadMoreData() {
        // A null nextPage means the last response had no further page, so loading ends without a
        // request.
        if (nextPage != null) {
            Http2Service.doHttp(HttpResultSubscribeDomain.class, nextPage, this, HttpService.HTTP_LOAD_UP);
        } else {
            onPullDownUpRefreshComplete(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Same first-page request as loadInitData but without showing the loading progress; the
        // result replaces the lists through the HTTP_LOAD_INIT path.
        resetLoadState();
        Http2Service.doHttp(HttpResultSubscribeDomain.class, mAction, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void loadInitData() {
        resetLoadState();
        setLoadProgerss(true);
        Http2Service.doHttp(HttpResultSubscribeDomain.class, mAction, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {

        actualListView.setBackgroundResource(R.color.color_f3);
        // Subscription view: hides the recommendation header and empty panel and shows the
        // subscription title.
        if (Constants.sLogin && !isSubEmpty) {

            ll_hot_weikan.setVisibility(View.GONE);
            ll_emptysub.setVisibility(View.GONE);
            tv_sub_vkan.setVisibility(View.VISIBLE);
            // A null list leaves the current adapter in place.
            if (subMagazines != null) {
                subcount = subMagazines.size();
                if (subcount != 0) {
                    mSubAdapter = new SubscribeMagazineAdapter(subMagazines, ctx, actions);
                    actualListView.setDivider(new ColorDrawable(0xffDEDEDE));
                    actualListView.setDividerHeight(2);
                    actualListView.setAdapter(mSubAdapter);
                } else {
                    // Example: a logged-in user with zero subscriptions. The list is cleared,
                    // isSubEmpty becomes true, mAction becomes the recommendation action and the
                    // first page is requested again. That response reaches setUI with isSubEmpty
                    // true, takes the else branch and shows recommendations under the empty panel.
                    // Setting the flag before the reload stops this from repeating.
                    actualListView.setAdapter(null);
                    if (!isSubEmpty) {
                        isSubEmpty = true;
                        mAction = CommDao.getInstance().getActionDomainByRel(RelConstants.RECOMEND_MAGAZINE);
                        loadInitData();
                    }
                }
            }
        } else {
            // The empty-subscription panel shows only after the fallback above; a logged-out user
            // sees just the recommendation header.
            if (isSubEmpty) {
                ll_emptysub.setVisibility(View.VISIBLE);
            } else {
                ll_emptysub.setVisibility(View.GONE);
            }
            tv_sub_vkan.setVisibility(View.GONE);
            ll_hot_weikan.setVisibility(View.VISIBLE);
            if (magazineList != null && magazineList.size() > 0) {
                hideEmptyMessage();
                mHotAdapter = new MagazineAdapter(magazineList, ctx, actions, "");
                // Registers this fragment as the adapter's RefreshSub, so the adapter can trigger
                // refresh.
                mHotAdapter.setRefreshSub(this);
                actualListView.setAdapter(mHotAdapter);
                actualListView.setDivider(new ColorDrawable(0xffDEDEDE));
                actualListView.setDividerHeight(2);
            } else {
                // With no recommendations a fixed empty message is shown and the previous adapter
                // stays on the list.
                showEmptyMessage("暂无数据");

            }
        }


    }

    /**
     * Flattens the grouped update lists into a new subMagazines list, stamping each magazine with
     * its group's date and flagging the first of each group. It then creates the matching adapter
     * or refreshes the existing one.
     */
    private void updateView() {

        if (Constants.sLogin) {
            subMagazines = new ArrayList<MagazineDomain>();
            if (subGroup != null && subGroup.size() > 0) {

                for (SubscribeGroupDomain sub : subGroup) {
                    if (sub.magazine_list != null && sub.magazine_list.size() > 0) {

                        sub.magazine_list.get(0).isFirst = true;
                        for (int i = 0; i < sub.magazine_list.size(); i++) {
                            MagazineDomain magazine = sub.magazine_list.get(i);
                            magazine.sub_date = sub.date;
                            subMagazines.add(magazine);
                        }
                    }
                }

                if (mSubAdapter == null) {
                    mSubAdapter = new SubscribeMagazineAdapter(subMagazines, ctx, actions);
                    actualListView.setAdapter(mSubAdapter);
                    actualListView.setDivider(null);
                } else {
                    mSubAdapter.notifyDataSetChanged(subMagazines);
                }
            }

        } else {
            if (magazineList != null && magazineList.size() > 0) {
                if (mHotAdapter == null) {
                    mHotAdapter = new MagazineAdapter(magazineList, ctx, actions, "");
                    actualListView.setAdapter(mHotAdapter);
                    actualListView.setDivider(new ColorDrawable(0xffDEDEDE));
                    actualListView.setDividerHeight(2);

                } else {
                    mHotAdapter.notifyDataSetChanged(magazineList);
                }

            }
        }
    }

    private void initListener() {
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Only the keyboard's search action is handled; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //强制隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Input is trimmed, so whitespace-only text counts as empty and shows a prompt
                    // instead of opening the search.
                    String keywords = et_search_input.getText().toString().trim();
                    if (TextUtils.isEmpty(keywords)) {
                        showTost("请输入搜索关键字");
                    } else {
                        Intent intent = new Intent(ctx, SearchActivity.class);
                        intent.putExtra("extra_keywords", keywords);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    handled = true;
                }

                return handled;
            }

        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length zero, which hides this button
                // again.
                et_search_input.setText("");
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the field holds text.
                if (s.length() != 0) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void refresh() {

        // Called through RefreshSub; onResume re-picks the action by login state and reloads once
        // a first page exists.
        onResume();
    }
}
