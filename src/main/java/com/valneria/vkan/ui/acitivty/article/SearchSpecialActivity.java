/*
 * Lets the user pick a topic to submit an article to: it fetches hot keywords and recommended
 * topics first, then shows them in a popup below the search bar. Tapping a keyword tag or using
 * the keyboard's search action runs a topic search. Its results fill the base class's
 * pull-to-refresh list, and loadMoreData appends further pages by following the server's next-page
 * link. Two SpecialSearchAdapter instances hold the selection: mAdapter backs the recommended list
 * in the popup and adapter backs the search results. onClick takes the topic id from whichever one
 * has a selection and posts the submission. Emptying the search text brings the popup back and
 * empties the results.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valneria.vkan.R;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.SpecialApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.article.KeyWorkDomain;
import com.valneria.vkan.domain.article.SpecialKeyWordDomain;
import com.valneria.vkan.domain.base.ResultEntity;
import com.valneria.vkan.domain.theme.SearchSpecialListDomain;
import com.valneria.vkan.domain.theme.SpecialDomain;
import com.valneria.vkan.support.flowlayout.FlowLayout;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.SpecialSearchAdapter;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.view.AutoClearEditText;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchSpecialActivity extends BaseListFragmentActivity {

    @Bind(R.id.searchStock)
    AutoClearEditText searchStock;
    @Bind(R.id.cancel)
    ImageView cancel;
    @Bind(R.id.tv_separate)
    TextView tvSeparate;
    @Bind(R.id.tv_result_count)
    TextView tvResultCount;
    @Bind(R.id.ll_header)
    LinearLayout ll_header;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Most recent non-empty text typed in the search field; emptying the field does not reset it,
     * so the search action still sends the previous text.
     */
    private String keywords;
    /**
     * Latest search page from the server; loadMoreData reads next_page.href from it. It stays null
     * until a search succeeds.
     */
    private SearchSpecialListDomain mSearchSpecialListDomain;
    private SpecialSearchAdapter mAdapter;
    /**
     * Hot keyword tags from the initial request; a tag's position in the flow layout indexes
     * straight into this list.
     */
    public List<KeyWorkDomain> search_words;
    /**
     * Rows of the current search result; each new search replaces it and loadMoreData appends to
     * it.
     */
    private List<SpecialDomain> lists;
    private PopupWindow mSearchWindow;
    private TagFlowLayout mFlowLayout;
    /**
     * Main-thread handler used to defer building the popup; onDestroy removes its pending
     * callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Recommended topics from the initial request, shown through mAdapter.
     */
    private List<SpecialDomain> recLists;
    private TextView tv_hotSpecial;
    /**
     * Search-result adapter, created on the first successful search and reused after that.
     */
    private SpecialSearchAdapter adapter;
    /**
     * Read from the launching Intent; its href is the endpoint used for the submission.
     */
    private ActionDomain actionDomain;
    /**
     * Kept so onDestroy can cancel the keyword request if it is still running.
     */
    private Subscription keyWordSubscription;
    /**
     * Keyword of the last successful search. Paging uses it so new pages match the shown list even
     * if the field text changed since.
     */
    private String searchKeywords;

    private String articleId;

    @Override
    protected boolean intentData() {
        // articleId is later passed to commitToSpecial as the article uid. The method always
        // returns true.
        articleId = getIntent().getStringExtra(Constants.sExtraArticleId);
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        return true;
    }

    @Override
    protected void setContentView(Bundle bundle) {
        setContentView(R.layout.activity_searchspecial);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        super.onPause();
    }

    @Override
    protected void initView() {
        searchStock.setFocusable(true);
        // 设置文字监听
        ll_header.setVisibility(View.GONE);
        searchStock.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Any edit hides the popup. Non-empty text is only remembered here; a search runs only
            // on the keyboard search action or a tag tap.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing()) {
                    mSearchWindow.dismiss();
                }
                if (s.length() != 0) {
                    keywords = s.toString();
                } else {
                    // Emptying the field returns to the start state: no selection in either
                    // adapter, recommended topics shown again, popup reopened, header hidden,
                    // results cleared and the load-more footer hidden.
                    hideEmptyMessage();
                    if (mAdapter != null) {
                        mAdapter.setSelectDomain(null);
                        mAdapter.notifyDataSetChanged(recLists);
                    }
                    if (!CheckHelper.isNull(mSearchWindow)) {
                        mSearchWindow.showAsDropDown(tvSeparate);
                    }
                    ll_header.setVisibility(View.GONE);
                    if (lists != null) {
                        lists.clear();
                    }
                    mPullRefreshListView.getFooterLoadingLayout().show(false);
                    if (adapter != null) {
                        adapter.setSelectDomain(null);
                        adapter.notifyDataSetChanged(lists);
                    }
                }
            }
        });

        searchStock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                // Both selections are cleared before a new search, so a pick made from an earlier
                // list cannot be submitted against the new results.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mAdapter != null) {
                        mAdapter.setSelectDomain(null);
                    }
                    if (adapter != null) {
                        adapter.setSelectDomain(null);
                    }
                    searchSpecialList(keywords);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        searchStock.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                ((InputMethodManager) SearchSpecialActivity.this.getSystemService("input_method")).showSoftInput(searchStock, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs last, once the bound views and listeners are in place.
        loadInitData();
    }

    @Override
    protected void loadInitData() {

        // Fetched on an IO thread and delivered on the main thread. The progress indicator is
        // shown in onStart and dismissed whichever of onNext, onError or onCompleted runs.
        keyWordSubscription = RxService.createApi(SpecialApi.class)
                .getkeyWords("1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultEntity<SpecialKeyWordDomain>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        SearchSpecialActivity.this.setLoadProgress(true);
                    }

                    @Override
                    public void onCompleted() {
                        SearchSpecialActivity.this.setProgressDismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SearchSpecialActivity.this.setProgressDismiss();
                        ToastSingle.showToast(ctx, "网络开小差了");
                    }

                    @Override
                    public void onNext(ResultEntity<SpecialKeyWordDomain> specialKeyWordDomainResultEntity) {
                        SearchSpecialActivity.this.setProgressDismiss();
                        // Only status 1 counts as success. Any other status leaves the popup
                        // unbuilt, so the recommended list and mAdapter never exist.
                        if (specialKeyWordDomainResultEntity.api_status == 1) {
                            search_words = specialKeyWordDomainResultEntity.data.search_words;
                            recLists = specialKeyWordDomainResultEntity.data.special;
                            // Posted rather than called inline. doSearchSurface sizes the popup
                            // from the measured height of the content area, so it runs as a
                            // separate task after this callback.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doSearchSurface();
                                }
                            }, 10);
                        }
                    }
                });
    }

    @Override
    protected void setUI() {

    }

    @Override
    public void handleHttpResult(int resultCode, int type, Object object) {

    }



    private void doSearchSurface() {
        final View contentView = View.inflate(this, R.layout.speclial_search_layout, null);
        // Popup height is the content area's height less ViewTool.dip2px(this, 110). If the
        // content area is 1800 and that call returns 330, the popup is 1470 tall.
        int displayHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight() - ViewTool.dip2px(this, 110);
        mSearchWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, displayHeight);
        mFlowLayout = (TagFlowLayout) contentView.findViewById(R.id.flowLayout);
        final ListView recyclerView = (ListView) contentView.findViewById(R.id.recyler_content);
        final TextView tv_hotSearch = (TextView) contentView.findViewById(R.id.tv_hotSearch);
        tv_hotSpecial = (TextView) contentView.findViewById(R.id.tv_hotSpecial);
        if (recLists == null || recLists.size() == 0) {
            // INVISIBLE rather than GONE, so the label keeps its space when there are no
            // recommended topics.
            tv_hotSpecial.setVisibility(View.INVISIBLE);
        }
        tv_hotSearch.setText("-热门话题推荐-");
        // 显示PopupWindow
        ColorDrawable cd = new ColorDrawable(0);
        // A fully transparent background drawable.
        mSearchWindow.setBackgroundDrawable(cd);
        mSearchWindow.setOutsideTouchable(false);
        // 使其聚集
        mSearchWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 防止虚拟软键盘被弹出菜单遮住
        mSearchWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mSearchWindow.setAnimationStyle(R.style.search_animation);
        mSearchWindow.showAsDropDown(tvSeparate);
        int[] location = new int[2];
        // location receives tvCommit's screen x and y; subtracting the popup's height puts the
        // requested top edge one popup-height above the commit view.
        tvCommit.getLocationOnScreen(location);
        mSearchWindow.showAtLocation(tvCommit, Gravity.NO_GRAVITY, location[0], location[1] - mSearchWindow.getHeight());
        mAdapter = new SpecialSearchAdapter(recLists, this);
        recyclerView.setAdapter(mAdapter);
        // With at most one selection, onSelected gets a set of zero or one positions.
        mFlowLayout.setMaxSelectCount(1);
        mFlowLayout.setAdapter(new TagAdapter<KeyWorkDomain>(search_words) {
            @Override
            public View getView(FlowLayout parent, int position, KeyWorkDomain mVo) {
                TextView mText = (TextView) LayoutInflater.from(SearchSpecialActivity.this).inflate(R.layout.simple_text,
                        mFlowLayout, false);
                mText.setText(mVo.getWord());
                return mText;
            }
        });
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Only the first position is used. An empty set (a tag being deselected) does
                // nothing.
                Iterator<Integer> iterable = selectPosSet.iterator();
                if (iterable.hasNext()) {
                    mSearchWindow.dismiss();
                    int pos = iterable.next();
                    // The tag's word goes straight to the search; the keywords field and the text
                    // box are left unchanged.
                    searchSpecialList(search_words.get(pos).getWord());
                }
            }
        });

        // Both pull gestures stay off until a search finds more pages and turns pull-up loading
        // back on.
        closePullDownRefresh();
        closePullUpRefresh();

    }

    /**
     * The id from onClick is always a number string, so the empty-id toast is not reached from
     * there. On success it opens TopicDetailActivity with the topic id as "special_id" and
     * finishes this screen. On a failure status it shows the server's info text.
     */
    private void commitToSpecial(String artUid, final String id) {
        if (TextUtils.isEmpty(id)) {
            ToastSingle.showToast(ctx, "请选择要投稿的话题");
        } else {
        RxService.createApi(SpecialApi.class).commitToSpecial(actionDomain.href, artUid, id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingle.showToast(ctx, "网络请求错误");
                    }

                    @Override
                    public void onNext(ResultEntity resultEntity) {
                        if (resultEntity.api_status == 1) {
                            ToastSingle.showToast(ctx, "提交成功");
                            Intent intent = new Intent(ctx, TopicDetailActivity.class);
                            intent.putExtra("special_id", id);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastSingle.showToast(ctx, resultEntity.info);
                        }
                    }
                });
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the keyword request so its callbacks cannot touch the destroyed activity.
        // Removing all handler callbacks stops a pending doSearchSurface from building a popup
        // afterwards.
        if (keyWordSubscription != null) {
            keyWordSubscription.unsubscribe();
        }
        handler.removeCallbacksAndMessages(null);
        if (!CheckHelper.isNull(mSearchWindow)) {
            mSearchWindow.dismiss();
            mSearchWindow = null;
        }

    }

    @OnClick(R.id.tv_commit)
    public void onClick() {
        int special_id = -1;
        if(adapter != null && adapter.getSelectDomain() != null){
            special_id = Integer.parseInt(adapter.getSelectDomain().id);
        }else if(mAdapter !=null && mAdapter.getSelectDomain() != null){
            special_id = Integer.parseInt(mAdapter.getSelectDomain().id);
        }
        if (special_id == -1) {
            ToastSingle.showToast(this, "请先选择推荐的话题");
        } else {
            commitToSpecial(articleId, special_id + "");
        }
    }

    /**
     * The parameter shadows the keywords field. Tag searches pass their word here without storing
     * it in that field.
     */
    private void searchSpecialList(final String keywords) {
        // Resets the list's loading state and makes it visible before the request, so a previous
        // search's end-of-data state does not carry over.
        closePullDownRefresh();
        resetLoadState();
        mPullRefreshListView.setVisibility(View.VISIBLE);
        RxService.createApi(SpecialApi.class)
                .getSpecials(keywords, "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultEntity<SearchSpecialListDomain>>() {
                    @Override
                    public void onCompleted() {
                        setProgressDismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        setProgressDismiss();
                        ToastSingle.showToast(ctx, "你的网络开小差了！");
                    }

                    @Override
                    public void onNext(ResultEntity<SearchSpecialListDomain> listSpecialEntityResultEntity) {
                        setProgressDismiss();
                        onPullDownUpRefreshComplete(true);
                        if (listSpecialEntityResultEntity.api_status == 1) {
                            mSearchSpecialListDomain = listSpecialEntityResultEntity.data;
                            // Saved only on success, so load-more pages use the keyword behind the
                            // list actually shown.
                            searchKeywords = keywords;
                            lists = listSpecialEntityResultEntity.data.special.special_list;
                            // has_more of 0 turns off pull-up loading and hides the footer. Any
                            // other value turns loading on and shows the footer.
                            if (listSpecialEntityResultEntity.data.special.has_more == 0) {
                                mPullRefreshListView.setPullLoadEnabled(false);
                                mPullRefreshListView.getFooterLoadingLayout().show(false);
                            } else {
                                hasMoreData(true);
                                if (mPullRefreshListView != null) {
                                    mPullRefreshListView.setPullLoadEnabled(true);
                                    mPullRefreshListView.getFooterLoadingLayout().show(true);
                                }
                            }
                            tvResultCount.setText(mSearchSpecialListDomain.special.special_count + "个");
                            // With results, the popup closes and the header with the count is
                            // shown. With none, the header still shows, next to the empty message,
                            // and the popup stays as it was.
                            if (lists.size() > 0) {
                                if (!CheckHelper.isNull(mSearchWindow)) {
                                    mSearchWindow.dismiss();
                                }
                                ll_header.setVisibility(View.VISIBLE);
                                hideEmptyMessage();
                            } else {
                                ll_header.setVisibility(View.VISIBLE);
                                showEmptyMessage("未搜索到相关话题");
                            }
                            // The adapter is attached to actualListView only once. Later searches
                            // pass the new keyword to it before handing it the new list.
                            if (adapter == null) {
                                adapter = new SpecialSearchAdapter(lists, ctx);
                                adapter.setKeyworkd(keywords);
                                actualListView.setAdapter(adapter);
                            } else {
                                adapter.setKeyworkd(keywords);
                                adapter.notifyDataSetChanged(lists);
                            }
                        }
                    }

                });
    }

    @Override
    protected void loadNewData() {

    }

    /**
     * Requires mSearchSpecialListDomain from a successful search; this runs only after that search
     * has turned pull-up loading on.
     */
    @Override
    protected void loadMoreData() {
        RxService.createApi(SpecialApi.class).getmoreSpecials(mSearchSpecialListDomain.next_page.href, searchKeywords,
                "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultEntity<SearchSpecialListDomain>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultEntity<SearchSpecialListDomain> seachSpecialListDomainResultEntity) {
                        onPullDownUpRefreshComplete();
                        if (seachSpecialListDomainResultEntity.api_status == 1) {
                            // Replacing the stored page moves next_page.href forward, so the next
                            // pull fetches the page after this one.
                            mSearchSpecialListDomain = seachSpecialListDomainResultEntity.data;
                            List<SpecialDomain> tmplist = seachSpecialListDomainResultEntity.data.special.special_list;
                            if (seachSpecialListDomainResultEntity.data.special.has_more == 0) {
                                hasMoreData(false);
                            }
                            if (tmplist.size() > 0) {
                                // New rows are appended to lists and the whole list is handed back
                                // to the adapter. An empty page adds nothing.
                                lists.addAll(tmplist);
                                adapter.notifyDataSetChanged(lists);
                            }
                        } else {
                            // A non-success status marks the load-more as failed through the base
                            // class.
                            loadMoreError(true);
                        }
                    }
                });
    }
}
