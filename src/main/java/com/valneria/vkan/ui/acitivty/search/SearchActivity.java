/*
 * Runs a search screen where the user types a keyword or taps a suggested hot word, picks a
 * category from a dropdown, and gets results from the server. At start the ALL hot words are
 * fetched, and their arrival opens a full-screen tag overlay once the window has focus. A search
 * in ALL mode fills the grouped list list_all. A single-category search fills list_type inside the
 * pull-up layout, and each pull-up uses the hasMore and mPage values stored by the last category
 * response. All requests share searchType, sWord and the mParams map, which is cleared and
 * refilled before every request.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.DensityUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.model.ArticleEntity;
import com.valneria.vkan.model.HotSearchEntity;
import com.valneria.vkan.model.HotWords;
import com.valneria.vkan.model.MagazineEntity;
import com.valneria.vkan.model.NextPage;
import com.valneria.vkan.model.ResultEntity;
import com.valneria.vkan.model.SearchCategory;
import com.valneria.vkan.model.SearchEntity;
import com.valneria.vkan.model.TopicEntity;
import com.valneria.vkan.model.UserEntity;
import com.valneria.vkan.support.flowlayout.FlowLayout;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.support.swiperefreshlayout.SwipyRefreshLayout;
import com.valneria.vkan.support.swiperefreshlayout.SwipyRefreshLayoutDirection;
import com.valneria.vkan.ui.adapter.MySpinnerAdapter;
import com.valneria.vkan.ui.adapter.SearchListAdapter;
import com.valneria.vkan.ui.adapter.SearchResultAdapter;
import com.valneria.vkan.ui.impl.SearchMoreListener;
import com.valneria.vkan.ui.view.AutoClearEditText;
import com.valneria.vkan.ui.view.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class hooks are tied by shared fields: setContentView binds every view, and initView
 * then attaches listeners to those views, so setContentView must have run before initView.
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * 全部
     */
    public static final int ALL = 0;
    /**
     * 话题
     */
    public static final int TOPIC = 1;
    /**
     * 微刊
     */
    public static final int MAGAZINE = 2;
    /**
     * 用户
     */
    public static final int USER = 3;
    /**
     * 文章
     */
    public static final int ARTICLE = 4;

    /**
     * Static, so it can outlive any one activity; every post uses the activity as its token, which
     * lets onDestroy remove just this instance's pending runnables.
     */
    private static Handler mHandler = new Handler();
    /**
     * These labels fill both tv_category and the dropdown list; the ALL-mode group headers in
     * doSearchResult use literals with the same text.
     */
    public static final String sTOPIC = "话题";
    public static final String sMAGAZINE = "微刊";
    public static final String sUSER = "用户";
    public static final String sARTICLE = "文章";

    /**
     * 标题类型
     */
    private int searchType;  //0-全部, 1-话题, 2-微刊, 3-用户, 4-文章
    /**
     * 是否还有更多数据
     */
    private int hasMore;

    private LinearLayout mRootView;
    private RelativeLayout rl_category;
    private TextView tv_category;
    AutoClearEditText searchStock;
    private TextView tv_separate;
    private ListView list_all;
    private ImageView iv_search;   //搜索
    private ImageView cancel;  //关闭
    private ListView list_type;
    /**
     * Dropdown labels whose index equals the type code; filled once in initView.
     */
    private List<String> categorys = new ArrayList<>();
    private ListView list_word;
    private SwipyRefreshLayout swipeRefreshLayout;

    private ProgressDialog mProcessDialog;
    /**
     * A single map reused by every request; each request method clears it before putting its own
     * keys, so no key from an earlier request carries over.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Category dropdown: built on the first tap by doCategory, reused afterwards, and released in
     * onDestroy.
     */
    private PopupWindow mPopupWindow;
    /**
     * Hot-word overlay: stays null until the first ALL hot-word response has arrived and the
     * window has focus, and is created at most once.
     */
    private PopupWindow mSearchWindow;
    private TagFlowLayout mFlowLayout;
    /**
     * One hot-word cache per category; doCategory fetches again only when the cache for the chosen
     * category is null or empty.
     */
    private List<HotWords> wordList;
    private List<HotWords> wordTopicList;
    private List<HotWords> wordMagazineList;
    private List<HotWords> wordUserList;
    private List<HotWords> wordArticleList;
    private List<SearchCategory> mSearchCategories = new ArrayList<>();
    /**
     * Flat result list for single-category mode, cleared and refilled for each first page and for
     * each loaded page.
     */
    private List<ResultEntity> mSearchResults = new ArrayList<>();
    private SearchListAdapter mSearchAdapter;
    private SearchResultAdapter mResultAdapter;
    private SearchEntity mSearchEntity;
    private String sWord;
    private HotSearchEntity searchEntity;
    /**
     * Next-page link from the last non-empty single-category response; doLoadMore requests its
     * href.
     */
    private NextPage mPage;
    private MySpinnerAdapter spinnerAdapter;
    public static final String EXTRA_KEYWORDS = "extra_keywords";
    private ActionDomain actionDomain;
    // the magazine grid: ColumnSizeListener sizes its cells, MagazineClickListener opens a cell's magazine
    GridView magazineGrid;
    int padding;
    int itemHeight;
    AbsListView.LayoutParams itemLayoutParams;


    /**
     * Left empty; the requests here deliver their results through inline HttpCallBack objects
     * instead.
     */
    @Override
    public void handleHttpResult(int resultCode, int method_flag, Object resultData) {
    }

    @Override
    protected boolean intentData() {
        // Looks up the GET action for the search endpoint and keeps it in actionDomain; the method
        // always returns true.
        actionDomain = RelConstants.getAction(Method.GET, RelConstants.SEARCH_SEARCH);
        return true;
    }

    @Override
    protected void setContentView(Bundle saveInstance) {
        // Every view field that initView and the listeners use is bound here.
        setContentView(R.layout.activity_search_result);
        mRootView = (LinearLayout) findViewById(R.id.mRootView);
        rl_category = (RelativeLayout) findViewById(R.id.rl_category);
        tv_category = (TextView) findViewById(R.id.tv_category);
        searchStock = (AutoClearEditText) findViewById(R.id.searchStock);
        tv_separate = (TextView) findViewById(R.id.tv_separate);
        list_all = (ListView) findViewById(R.id.list_all);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        cancel = (ImageView) findViewById(R.id.cancel);
        list_type = (ListView) findViewById(R.id.list_type);
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The dialog is attached to the decor view; it is shown for hot-word and first-page
        // requests, but not for load-more.
        mProcessDialog = new ProgressDialog(ctx);
        mProcessDialog.setParent(getWindow().getDecorView());

        // Disables the over-scroll edge effect on both result lists.
        list_type.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        list_all.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Only the bottom edge starts a refresh, so the layout acts as pull-up-to-load-more;
        // onRefresh checks the direction again before loading.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Override
    protected void initView() {
        // The dropdown labels must exist before doCategory builds its adapter from them.
        setCategoryData();
        mSearchAdapter = new SearchListAdapter(this);
        mResultAdapter = new SearchResultAdapter(this);
        list_all.setAdapter(mSearchAdapter);
        list_type.setAdapter(mResultAdapter);
        searchStock.setFocusable(true);
        searchStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The overlay closes once the box holds any text; clearing the text again does not
                // reopen it.
                if (!StringUtils.isEmpty(s) && mSearchWindow != null && mSearchWindow.isShowing()) {
                    mSearchWindow.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchStock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Forces the keyboard up on every touch; returning false lets the EditText still
                // handle the touch for focus and cursor placement.
                imm.showSoftInput(searchStock, InputMethodManager.SHOW_FORCED);
                return false;
            }
        });
        searchStock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; returning false leaves the
                // default editor action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sWord = searchStock.getText().toString();
                    doSearchResult(sWord);
                }
                return false;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    doLoadMore();
                }
            }
        });
        initListener();
        // This first request is for ALL hot words; its success callback is the only place the
        // overlay gets created.
        doHotWords(ALL);
    }

    /**
     * Shows the no-more-data toast and stops the spinner after a 100 ms delay, posted on the
     * refresh layout.
     */
    private void reloadMore() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastSingle.showToast(getApplicationContext(), "没有更多数据");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 100);
    }

    /**
     * Each exit stops the spinner. Trace: hasMore 0 gives the toast; a null mPage stops quietly;
     * an empty href gives the toast; an empty sWord stops quietly. Only with all four present does
     * a request go to mPage.href with the current type and word.
     */
    private void doLoadMore() {
        if (hasMore == 0) {
            //没有更多数据
            reloadMore();
        } else {
            //注意请求参数
            if (CheckHelper.isNull(mPage)) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            String url = mPage.href;
            if (!StringUtils.isEmpty(url)) {
                if (!StringUtils.isEmpty(sWord)) {
                    // Clearing drops keys left over from a hot-word or earlier search request
                    // before the two keys here are added.
                    mParams.clear();
                    mParams.put("type", String.valueOf(searchType));
                    mParams.put("word", sWord);
                    // The URL comes from the server's next_page link, and the query parameters are
                    // the same ones the first page used.
                    HttpService.doGet(SearchEntity.class, url, mParams, new HttpCallBack() {

                        // Per-request holders, set only for the response sections that are
                        // non-null; sections that are missing leave them null.
                        private List<TopicEntity> mTopicList;
                        private List<MagazineEntity> mMagazineList;
                        private List<UserEntity> mUserList;
                        private List<ArticleEntity> mArticleList;


                        @Override
                        public void onSuccess(Object object) {
                            mSearchEntity = (SearchEntity) object;
                            if (!CheckHelper.isNull(mSearchEntity)) {
                                SearchEntity.SearchContent mContent = mSearchEntity.data;
                                SearchEntity.SearchContent.Article mArticle = mContent.article;
                                SearchEntity.SearchContent.Special mSpecial = mContent.special;
                                SearchEntity.SearchContent.Magazine magazine = mContent.magazine;
                                SearchEntity.SearchContent.Muser mUser = mContent.user;

                                if (!CheckHelper.isNull(mSpecial)) {
                                    mTopicList = mSpecial.special_list;
                                }
                                if (!CheckHelper.isNull(magazine)) {
                                    mMagazineList = magazine.magazine_list;
                                }
                                if (!CheckHelper.isNull(mUser)) {
                                    mUserList = mUser.user_list;
                                }
                                if (!CheckHelper.isNull(mArticle)) {
                                    mArticleList = mArticle.article_list;
                                }
                                // ALL does nothing, since load-more only has a target in
                                // single-category mode, where searchCategoryState makes the
                                // pull-up layout visible.
                                switch (searchType) {
                                    case ALL:
                                        break;
                                    case TOPIC:
                                        // mSearchResults ends up holding only this page's items
                                        // when it is handed to mResultAdapter.loadMore.
                                        mSearchResults.clear();
                                        if (!ListUtils.isEmpty(mTopicList)) {
                                            setUmengEvent(R.string.searchtopic, null);
                                            // hasMore and mPage change only when the page has
                                            // items; after an empty page they keep their old
                                            // values, so the next pull-up sends the same request
                                            // again.
                                            hasMore = mSpecial.has_more;
                                            mPage = mContent.next_page;
                                            for (int index = 0; index < mTopicList.size(); index++) {
                                                ResultEntity mEntity = mTopicList.get(index);
                                                // Each item is tagged with its category code before
                                                // it reaches the adapter.
                                                mEntity.setType(TOPIC);
                                                mSearchResults.add(mEntity);
                                            }
                                            mResultAdapter.loadMore(mSearchResults);
                                        } else {
                                            ToastSingle.showToast(getApplicationContext(), "没有更多数据");
                                        }
                                        break;
                                    case MAGAZINE:
                                        mSearchResults.clear();
                                        if (!ListUtils.isEmpty(mMagazineList)) {
                                            setUmengEvent(R.string.searchvkan, null);
                                            hasMore = magazine.has_more;
                                            mPage = mContent.next_page;
                                            for (int index = 0; index < mMagazineList.size(); index++) {
                                                ResultEntity mEntity = mMagazineList.get(index);
                                                mEntity.setType(MAGAZINE);
                                                mSearchResults.add(mEntity);
                                            }
                                            mResultAdapter.loadMore(mSearchResults);
                                        } else {
                                            ToastSingle.showToast(getApplicationContext(), "没有更多数据");
                                        }
                                        break;
                                    case USER:
                                        mSearchResults.clear();
                                        if (!ListUtils.isEmpty(mUserList)) {
                                            setUmengEvent(R.string.searchuser, null);
                                            hasMore = mUser.has_more;
                                            mPage = mContent.next_page;
                                            for (int index = 0; index < mUserList.size(); index++) {
                                                ResultEntity mEntity = mUserList.get(index);
                                                mEntity.setType(USER);
                                                mSearchResults.add(mEntity);
                                            }
                                            mResultAdapter.loadMore(mSearchResults);
                                        } else {
                                            ToastSingle.showToast(getApplicationContext(), "没有更多数据");
                                        }
                                        break;
                                    case ARTICLE:
                                        mSearchResults.clear();
                                        if (!ListUtils.isEmpty(mArticleList)) {
                                            setUmengEvent(R.string.searcharticle, null);
                                            hasMore = mArticle.has_more;
                                            mPage = mContent.next_page;
                                            for (int index = 0; index < mArticleList.size(); index++) {
                                                ResultEntity mEntity = mArticleList.get(index);
                                                mEntity.setType(ARTICLE);
                                                mSearchResults.add(mEntity);
                                            }
                                            mResultAdapter.loadMore(mSearchResults);
                                        } else {
                                            ToastSingle.showToast(getApplicationContext(), "没有更多数据");
                                        }
                                        break;
                                }
                            }
                            // Runs after every success path, including a null entity, so the
                            // spinner never stays on.
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFail(String err) {
                            // A failed load-more shows the same no-more-data toast and stops the
                            // spinner.
                            ToastSingle.showToast(getApplicationContext(), "没有更多数据");
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                reloadMore();
            }
        }
    }

    /**
     * The parameter shadows the searchType field, and the switch uses the parameter, so each
     * response goes into the cache for the category that was requested, even if the user has
     * switched categories since.
     */
    private void doHotWords(final int searchType) {
        mProcessDialog.show();
        //根据不同的请求获取热门搜索词汇
        mParams.clear();
        mParams.put("type", String.valueOf(searchType));
        // Asks the hot-word endpoint for the suggestions of the requested type, sent as the "type"
        // parameter.
        HttpService.doGet(HotSearchEntity.class, "http://api.example/index.php/home/Discovery/searchIndex", mParams, new HttpCallBack() {

            @Override
            public void onSuccess(Object object) {
                searchEntity = (HotSearchEntity) object;
                HotSearchEntity.Content mContent = searchEntity.data;
                switch (searchType) {
                    case ALL:
                        // Only the first ALL response creates the overlay; later ones just refresh
                        // wordList, which the overlay shows again when ALL is reselected in the
                        // dropdown.
                        wordList = mContent.search_words;
                        if (CheckHelper.isNull(mSearchWindow)) {
                            //初始化热门搜索词汇数据
                            displaySearchWindow();
                        }
                        break;
                    case TOPIC:
                        wordTopicList = mContent.search_words;
                        // Other categories redraw the tags only while the overlay is showing and
                        // the list has words; otherwise the list only stays cached.
                        if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing()) {
                            if (!ListUtils.isEmpty(wordTopicList)) {
                                initFlowLayout(wordTopicList);
                            }
                        }
                        break;
                    case MAGAZINE:
                        wordMagazineList = mContent.search_words;
                        if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing()) {
                            if (!ListUtils.isEmpty(wordMagazineList)) {
                                initFlowLayout(wordMagazineList);
                            }
                        }
                        break;
                    case USER:
                        wordUserList = mContent.search_words;
                        if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing()) {
                            if (!ListUtils.isEmpty(wordUserList)) {
                                initFlowLayout(wordUserList);
                            }
                        }
                        break;
                    case ARTICLE:
                        wordArticleList = mContent.search_words;
                        if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing()) {
                            if (!ListUtils.isEmpty(wordArticleList)) {
                                initFlowLayout(wordArticleList);
                            }
                        }
                        break;
                }
                // Dismissed only after the response is handled, so the dialog covers the overlay
                // setup.
                mProcessDialog.dismiss();
            }

            @Override
            public void onFail(String err) {
                mProcessDialog.dismiss();
                ToastSingle.showToast(getApplicationContext(), err);
            }
        });
    }

    /**
     * Reposts itself every 100 ms until the activity window has focus, and only then builds the
     * overlay, because a PopupWindow cannot be shown before its anchor's window is attached. The
     * activity is the token, so onDestroy cancels the loop.
     */
    private void displaySearchWindow() {
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (hasWindowFocus()) {
                    doSearchSurface();
                } else {
                    displaySearchWindow();
                }
            }
        }, this, SystemClock.uptimeMillis() + 100);
    }

    /**
     * All three buttons go to onClick. The "more" handler moves from the grouped list to a single
     * category: tapping "more" under topics sets searchType to 1, shows the topic label and
     * searches the same keyword, which then fills list_type. A type outside 1 to 4 leaves
     * searchType as it was.
     */
    private void initListener() {
        cancel.setOnClickListener(this);
        rl_category.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        mSearchAdapter.setSearchMoreListener(new SearchMoreListener() {
            @Override
            public void onMoreListener(int type, String keyword) {
                switch (type) {
                    case TOPIC:
                        searchType = TOPIC;
                        tv_category.setText(sTOPIC);
                        break;
                    case MAGAZINE:
                        searchType = MAGAZINE;
                        tv_category.setText(sMAGAZINE);
                        break;
                    case USER:
                        searchType = USER;
                        tv_category.setText(sUSER);
                        break;
                    case ARTICLE:
                        searchType = ARTICLE;
                        tv_category.setText(sARTICLE);
                        break;
                }
                sWord = keyword;
                doSearchResult(keyword);
            }
        });
    }

    /**
     * The order here must match the type codes ALL to ARTICLE, because dropdown positions are read
     * as codes.
     */
    private void setCategoryData() {
        categorys.add("全部");
        categorys.add(sTOPIC);
        categorys.add(sMAGAZINE);
        categorys.add(sUSER);
        categorys.add(sARTICLE);
    }

    /**
     * Builds the full-screen overlay below tv_separate; outside touches do not dismiss it, so only
     * typing, searching, cancel or onDestroy close it. INPUT_METHOD_NEEDED with ADJUST_PAN lets
     * the keyboard open while it is showing.
     */
    private void doSearchSurface() {
        View contentView = View.inflate(this, R.layout.search_layout, null);
        mSearchWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mFlowLayout = (TagFlowLayout) contentView.findViewById(R.id.flowLayout);

        // Color 0 is fully transparent in ARGB, giving the popup a see-through background.
        ColorDrawable cd = new ColorDrawable(0);
        mSearchWindow.setBackgroundDrawable(cd);
        mSearchWindow.setOutsideTouchable(false);
        mSearchWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mSearchWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mSearchWindow.setAnimationStyle(R.style.search_animation);
        mSearchWindow.showAsDropDown(tv_separate);

        // The overlay opens with the ALL suggestions; it opens only from the ALL response, so
        // wordList has already been stored by then.
        initFlowLayout(wordList);
    }

    /**
     * A null or empty list leaves the current tags and click listener unchanged. Otherwise both
     * the adapter and the click listener are replaced, and the listener captures this exact list,
     * so the positions it gets map into the list that was drawn.
     */
    private void initFlowLayout(final List<HotWords> mWordList) {
        if (!ListUtils.isEmpty(mWordList)) {
            mFlowLayout.setAdapter(new TagAdapter<HotWords>(mWordList) {
                @Override
                public View getView(FlowLayout parent, int position, HotWords hotWords) {
                    TextView mText = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.simple_text, mFlowLayout, false);
                    mText.setText(hotWords.word);
                    return mText;
                }
            });
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Guards against a tag position beyond this list; returning false reports the
                    // click as not handled.
                    if (position >= mWordList.size()) {
                        return false;
                    }

                    HotWords bean = mWordList.get(position);
                    if (!CheckHelper.isNull(bean)) {
                        String sContent = bean.word;
                        // search_type arrives as a string; a non-numeric value makes parseInt
                        // throw NumberFormatException.
                        int searchType = Integer.parseInt(bean.search_type);
                        doHotWordSearch(sContent, searchType);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Copies the tag into the box with the cursor at the end, switches category, and searches. A
     * tag with search_type "2" sets MAGAZINE and its label; a code outside 0 to 4 keeps the
     * current searchType and label.
     */
    private void doHotWordSearch(String sContent, int searchType) {
        searchStock.setText(sContent);
        searchStock.setSelection(sContent.length());
        switch (searchType) {
            case ALL:
                this.searchType = ALL;
                tv_category.setText("全部");
                break;
            case TOPIC:
                this.searchType = TOPIC;
                tv_category.setText(sTOPIC);
                break;
            case MAGAZINE:
                this.searchType = MAGAZINE;
                tv_category.setText(sMAGAZINE);
                break;
            case USER:
                this.searchType = USER;
                tv_category.setText(sUSER);
                break;
            case ARTICLE:
                this.searchType = ARTICLE;
                tv_category.setText(sARTICLE);
                break;
        }
        this.sWord = sContent;
        doSearchResult(sContent);
    }

    @Override
    protected void loadInitData() {

    }

    /**
     * A category tap has three states: if the dropdown is showing it is closed; if it is built but
     * hidden, the current type is highlighted and it is shown 5 px below the bar; if it was never
     * built, doCategory builds it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_category:
                if (!CheckHelper.isNull(mPopupWindow) && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else if (!CheckHelper.isNull(mPopupWindow)) {
                    setUmengEvent(R.string.hotword, null);
                    spinnerAdapter.setSelectItem(searchType);
                    mPopupWindow.showAsDropDown(rl_category, 0, 5);
                } else {
                    doCategory();
                }
                break;
            case R.id.iv_search:
                // Reads the box at tap time; doSearchResult turns an empty box into a prompt
                // toast.
                setUmengEvent(R.string.find_search, null);
                sWord = searchStock.getText().toString();
                doSearchResult(sWord);
                break;
            case R.id.cancel:
                // The overlay is dismissed and the keyboard hidden before finish, so neither stays
                // up while the activity closes.
                if (mSearchWindow != null && mSearchWindow.isShowing()) {
                    mSearchWindow.dismiss();
                }
                ((InputMethodManager) searchStock.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchStock.getWindowToken(), 0);
                finish();
                break;
        }
    }

    /**
     * The parameter shadows the sWord field, and every caller sets the field first, which
     * doLoadMore later reuses. The keyboard and overlay are closed even when the word is empty,
     * and in that case only the prompt toast follows. Otherwise the current searchType and the
     * word go to the search-by-type endpoint.
     */
    private void doSearchResult(final String sWord) {
        //搜索
        ((InputMethodManager) searchStock.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchStock.getWindowToken(), 0);
        if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing()) {
            mSearchWindow.dismiss();
        }
        if (!StringUtils.isEmpty(sWord)) {
            mParams.clear();
            mParams.put("type", String.valueOf(searchType));
            mParams.put("word", sWord);
            mProcessDialog.show();
            HttpService.doGet(SearchEntity.class, "http://api.example/index.php/home/Discovery/searchByType", mParams, new HttpCallBack() {

                private List<TopicEntity> mTopicList;
                private List<MagazineEntity> mMagazineList;
                private List<UserEntity> mUserList;
                private List<ArticleEntity> mArticleList;

                @Override
                public void onSuccess(Object object) {
                    mSearchEntity = (SearchEntity) object;
                    if (!CheckHelper.isNull(mSearchEntity)) {
                        SearchEntity.SearchContent mContent = mSearchEntity.data;
                        SearchEntity.SearchContent.Article mArticle = mContent.article;
                        SearchEntity.SearchContent.Special mSpecial = mContent.special;
                        SearchEntity.SearchContent.Magazine magazine = mContent.magazine;
                        SearchEntity.SearchContent.Muser mUser = mContent.user;

                        if (!CheckHelper.isNull(mSpecial)) {
                            mTopicList = mSpecial.special_list;
                        }
                        if (!CheckHelper.isNull(magazine)) {
                            mMagazineList = magazine.magazine_list;
                        }
                        if (!CheckHelper.isNull(mUser)) {
                            mUserList = mUser.user_list;
                        }
                        if (!CheckHelper.isNull(mArticle)) {
                            mArticleList = mArticle.article_list;
                        }
                        // Branches on the field as it is when the response arrives.
                        switch (searchType) {
                            case ALL:
                                // Builds one group per non-empty section in a fixed order: topics,
                                // magazines, users, articles. A has_more of 1 marks the group as
                                // having more. If all sections are empty the view is left as it
                                // was and no toast appears.
                                mSearchCategories.clear();
                                if (!ListUtils.isEmpty(mTopicList)) {
                                    SearchCategory mCategory = new SearchCategory("话题");
                                    if (mSpecial.has_more == 1) {
                                        mCategory.setHasMore(true);
                                    }
                                    for (int index = 0; index < mTopicList.size(); index++) {
                                        ResultEntity mEntity = mTopicList.get(index);
                                        mEntity.setType(TOPIC);
                                        mCategory.addItem(mEntity);
                                    }
                                    mSearchCategories.add(mCategory);
                                }
                                if (!ListUtils.isEmpty(mMagazineList)) {
                                    SearchCategory mCategory = new SearchCategory("微刊");
                                    if (magazine.has_more == 1) {
                                        mCategory.setHasMore(true);
                                    }
                                    for (int index = 0; index < mMagazineList.size(); index++) {
                                        ResultEntity mEntity = mMagazineList.get(index);
                                        mEntity.setType(MAGAZINE);
                                        mCategory.addItem(mEntity);
                                    }
                                    mSearchCategories.add(mCategory);
                                }
                                if (!ListUtils.isEmpty(mUserList)) {
                                    SearchCategory mCategory = new SearchCategory("用户");
                                    if (mUser.has_more == 1) {
                                        mCategory.setHasMore(true);
                                    }
                                    for (int index = 0; index < mUserList.size(); index++) {
                                        ResultEntity mEntity = mUserList.get(index);
                                        mEntity.setType(USER);
                                        mCategory.addItem(mEntity);
                                    }
                                    mSearchCategories.add(mCategory);
                                }
                                if (!ListUtils.isEmpty(mArticleList)) {
                                    SearchCategory mCategory = new SearchCategory("文章");
                                    if (mArticle.has_more == 1) {
                                        mCategory.setHasMore(true);
                                    }
                                    for (int index = 0; index < mArticleList.size(); index++) {
                                        ResultEntity mEntity = mArticleList.get(index);
                                        mEntity.setType(ARTICLE);
                                        mCategory.addItem(mEntity);
                                    }
                                    mSearchCategories.add(mCategory);
                                }
                                if (!ListUtils.isEmpty(mSearchCategories)) {
                                    // The grouped list and the pull-up layout are never shown
                                    // together; this switches to the grouped list.
                                    searchAllTypeState();
                                    mSearchAdapter.setKeyword(sWord);
                                    mSearchAdapter.updateContent(mSearchCategories);
                                }
                                break;
                            case TOPIC:
                                // A first page replaces the list content; hasMore and mPage are
                                // stored for doLoadMore. With no items, a no-results toast shows
                                // and the previous list stays.
                                mSearchResults.clear();
                                if (!ListUtils.isEmpty(mTopicList)) {
                                    searchCategoryState();
                                    hasMore = mSpecial.has_more;
                                    mPage = mContent.next_page;
                                    for (int index = 0; index < mTopicList.size(); index++) {
                                        ResultEntity mEntity = mTopicList.get(index);
                                        mEntity.setType(TOPIC);
                                        mSearchResults.add(mEntity);
                                    }
                                    // The adapter gets the keyword before the new content.
                                    mResultAdapter.setKeyword(sWord);
                                    mResultAdapter.updateContent(mSearchResults);
                                } else {
                                    ToastSingle.showToast(getApplicationContext(), "没有查询到数据");
                                }
                                break;
                            case MAGAZINE:
                                mSearchResults.clear();
                                if (!ListUtils.isEmpty(mMagazineList)) {
                                    searchCategoryState();
                                    hasMore = magazine.has_more;
                                    mPage = mContent.next_page;
                                    for (int index = 0; index < mMagazineList.size(); index++) {
                                        ResultEntity mEntity = mMagazineList.get(index);
                                        mEntity.setType(MAGAZINE);
                                        mSearchResults.add(mEntity);
                                    }
                                    mResultAdapter.setKeyword(sWord);
                                    mResultAdapter.updateContent(mSearchResults);
                                } else {
                                    ToastSingle.showToast(getApplicationContext(), "没有查询到数据");
                                }
                                break;
                            case USER:
                                mSearchResults.clear();
                                if (!ListUtils.isEmpty(mUserList)) {
                                    searchCategoryState();
                                    hasMore = mUser.has_more;
                                    mPage = mContent.next_page;
                                    for (int index = 0; index < mUserList.size(); index++) {
                                        ResultEntity mEntity = mUserList.get(index);
                                        mEntity.setType(USER);
                                        mSearchResults.add(mEntity);
                                    }
                                    mResultAdapter.setKeyword(sWord);
                                    mResultAdapter.updateContent(mSearchResults);
                                } else {
                                    ToastSingle.showToast(getApplicationContext(), "没有查询到数据");
                                }
                                break;
                            case ARTICLE:
                                mSearchResults.clear();
                                if (!ListUtils.isEmpty(mArticleList)) {
                                    searchCategoryState();
                                    hasMore = mArticle.has_more;
                                    mPage = mContent.next_page;
                                    for (int index = 0; index < mArticleList.size(); index++) {
                                        ResultEntity mEntity = mArticleList.get(index);
                                        mEntity.setType(ARTICLE);
                                        mSearchResults.add(mEntity);
                                    }
                                    mResultAdapter.setKeyword(sWord);
                                    mResultAdapter.updateContent(mSearchResults);
                                } else {
                                    ToastSingle.showToast(getApplicationContext(), "没有查询到数据");
                                }
                                break;
                        }
                    }
                    // Dismissed after every success path, including a null entity.
                    mProcessDialog.dismiss();
                }

                @Override
                public void onFail(String err) {
                    // On failure a generic retry toast is shown and the results stay as they were.
                    mProcessDialog.dismiss();
                    ToastSingle.showToast(getApplicationContext(), "搜索失败, 请稍后重试");
                }
            });
        } else {
            ToastSingle.showToast(getApplicationContext(), "请输入搜索内容");
        }
    }

    /**
     * Builds the dropdown 92 dp wide, converted to pixels, and shows it under the category bar.
     * Picking a row sets the type and label. A non-empty cache for that category redraws the
     * overlay only if it is showing; a missing or empty cache fetches again through doHotWords.
     * Then the highlight is synced, and the current text is searched under the new type.
     */
    private void doCategory() {
        View contentView = View.inflate(this, R.layout.spinner_layout, null);
        list_word = (ListView) contentView.findViewById(R.id.list_category);
        spinnerAdapter = new MySpinnerAdapter(this, categorys);
        list_word.setAdapter(spinnerAdapter);
        int width = DensityUtils.dip2px(this, 92.0F);
        mPopupWindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(cd);
        // Unlike the overlay, this popup closes on a touch outside it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_anim_style);
        spinnerAdapter.setSelectItem(searchType);
        mPopupWindow.showAsDropDown(rl_category, 0, 5);
        list_word.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sWord = searchStock.getText().toString();
                switch (position) {
                    case 0:
                        searchType = ALL;
                        tv_category.setText("全部");
                        if (!ListUtils.isEmpty(wordList)) {
                            if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing() && !ListUtils.isEmpty(wordList)) {
                                initFlowLayout(wordList);
                            }
                        } else {
                            doHotWords(ALL);
                        }
                        break;
                    case 1:
                        searchType = TOPIC;
                        tv_category.setText(sTOPIC);
                        if (!ListUtils.isEmpty(wordTopicList)) {
                            if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing() && !ListUtils.isEmpty(wordTopicList)) {
                                initFlowLayout(wordTopicList);
                            }
                        } else {
                            doHotWords(TOPIC);
                        }
                        break;
                    case 2:
                        searchType = MAGAZINE;
                        tv_category.setText(sMAGAZINE);
                        if (!ListUtils.isEmpty(wordMagazineList)) {
                            if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing() && !ListUtils.isEmpty(wordMagazineList)) {
                                initFlowLayout(wordMagazineList);
                            }
                        } else {
                            doHotWords(MAGAZINE);
                        }
                        break;
                    case 3:
                        searchType = USER;
                        tv_category.setText(sUSER);
                        if (!ListUtils.isEmpty(wordUserList)) {
                            if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing() && !ListUtils.isEmpty(wordUserList)) {
                                initFlowLayout(wordUserList);
                            }
                        } else {
                            doHotWords(USER);
                        }
                        break;
                    case 4:
                        searchType = ARTICLE;
                        tv_category.setText(sARTICLE);
                        if (!ListUtils.isEmpty(wordArticleList)) {
                            if (!CheckHelper.isNull(mSearchWindow) && mSearchWindow.isShowing() && !ListUtils.isEmpty(wordArticleList)) {
                                initFlowLayout(wordArticleList);
                            }
                        } else {
                            doHotWords(ARTICLE);
                        }
                        break;
                }
                // Moves the highlight only when the picked row differs from the highlighted one.
                if (spinnerAdapter.getSelectItem() != position) {
                    spinnerAdapter.setSelectItem(position);
                }
                sWord = searchStock.getText().toString();
                // Switching category re-runs a non-empty query: with "abc" typed and row 3 picked,
                // the request carries type=3 and word=abc. An empty box only switches the
                // category.
                if (!StringUtils.isEmpty(sWord)) {
                    doSearchResult(sWord);
                }
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void setUI() {

    }

    /**
     * Shows the grouped list and hides the pull-up layout, so only one result view is visible at a
     * time.
     */
    private void searchAllTypeState(){
        if (list_all.getVisibility() == View.GONE){
            list_all.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout.getVisibility() == View.VISIBLE){
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reverse of searchAllTypeState: shows the pull-up layout with list_type and hides the
     * grouped list.
     */
    private void searchCategoryState(){
        if (swipeRefreshLayout.getVisibility() == View.GONE){
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (list_all.getVisibility() == View.VISIBLE){
            list_all.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for the base class's pending-transition hook, with FADE returned as the mode
     * below.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    /**
     * Removes the polling runnables posted with this activity as token, since the static handler
     * outlives the activity. Both popups are dismissed and their fields set to null so no window
     * stays tied to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(this);
        if (!CheckHelper.isNull(mSearchWindow)) {
            mSearchWindow.dismiss();
            mSearchWindow = null;
        }
        if (!CheckHelper.isNull(mPopupWindow)) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /** The magazine grid's adapter; its cells' listeners reach the activity through it. */
    class MagazineAdapter {
        /**
         * Points at the enclosing activity instance.
         */
        final SearchActivity activity = SearchActivity.this;
    }
}
