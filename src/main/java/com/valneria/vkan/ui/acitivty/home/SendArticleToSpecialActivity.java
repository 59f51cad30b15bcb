/*
 * Lets the user pick one article, narrowed by magazine or keyword, and submit it to the special
 * named by the "special_id" extra. initView wires the listeners and calls loadInitData, which
 * requests the magazine list and the article list together. Every response reaches
 * handleHttpResult, which stores its list in a field and calls setUI; setUI draws nothing until
 * both lists are non-null. Both adapters read the activity's list fields on each call, so
 * replacing or extending a list and then calling notifyDataSetChanged refreshes the view. A
 * successful commit closes the screen and posts true on the default EventBus.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.article.HttpArticleListDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.domain.vkan.HttpMagazineListDomain;
import com.valneria.vkan.ui.widgets.HorizontalListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章移到专题
 */
public class SendArticleToSpecialActivity extends BaseListFragmentActivity {

    @Bind(R.id.magazineList)
    HorizontalListView listvkan;

    @Bind(R.id.tv_commit)
    TextView tv_commit;

    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;

    @Bind(R.id.ll_search)
    LinearLayout ll_search;
    @Bind(R.id.et_search_input)
    EditText et_search_input;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Request codes passed to HttpService.doHttp and handed back as whatHttp. Each must differ
     * from the others, since the switch in handleHttpResult picks its branch by this value.
     */
    private static final int HTTP_REQUEST_MAGAZINE = 49; // 专辑
    private static final int HTTP_REQUEST_ARTICLE = 50; // 所有文章
    private static final int HTTP_REQUEST_MAGAZINE_ARTICLE = 51;//专辑里面文章
    private static final int HTTP_REQUEST_COMMIT = 52;//提交文章到专题
    private static final int HTTP_DOWN_LIST_DATA = 272;//加载更多

    /**
     * Action links passed in the intent. The list and commit requests take their links from here,
     * and a null list closes the screen in intentData.
     */
    private List<ActionDomain> actions;
    private List<ArticleDomain> articles;
    private List<MagazineDomain> magazines;

    private MagazineAdapter magazineAdapter;
    private ArticleAclAdapter articleAdapter;
    /**
     * The article last tapped in the article list; the commit button refuses to submit while it is
     * null.
     */
    private ArticleDomain selectArticle;
    /**
     * The magazine last tapped; its id scopes keyword searches, and while it is null a search
     * sends an empty magazine_id.
     */
    private MagazineDomain selectManager;

    private ActionDomain allMagazineAction;
    private ActionDomain allArticleAction;
    /**
     * Link for the next page of articles, replaced by every article response and used as the
     * request action by loadMoreData.
     */
    private ActionDomain nextPage;
    // 数据
    private String specialId;

    /**
     * Finishes and returns false when the intent carries no action list. Otherwise it looks up the
     * two list links, and either may stay null, in which case loadInitData skips that request.
     */
    @Override
    protected boolean intentData() {
        actions = (List<ActionDomain>) getIntent().getSerializableExtra(
                Constants.sExtraActionList);
        if (null != actions) {
            allMagazineAction = RelConstants.getLinkAction(actions,
                    RelConstants.MY_MAGAZINE_ALL);
            allArticleAction = RelConstants.getLinkAction(actions,
                    RelConstants.MY_ARTICLE_LIST);
        }
        // specialId is null if the extra is absent; it is sent as the id parameter on commit.
        specialId = (String) getIntent().getSerializableExtra("special_id");
        if (null == actions) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle arg0) {
        setContentView(R.layout.activity_sendarticletospecial);
    }

    @Override
    protected void initView() {
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting requires a tapped article; without one a toast asks for it and no
                // request is made.
                if (selectArticle == null) {
                    ToastSingle.showToast(ctx, "请先选择要推荐的文章");
                    return;
                } else {
                    commitArticleToSpecial(selectArticle.id);
                }

            }
        });

        listvkan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked magazine, including a blank entry that setUI may have put at
                // position 0, becomes the search scope, and its articles are requested.
                selectManager = (MagazineDomain) magazineAdapter.getItem(position);
                loadMagazineArticle(selectManager);
                //更改isSelect状态
                Iterator<MagazineDomain> it = magazines.iterator();
                // Clears every flag and then sets the clicked one, so at most one magazine shows
                // its marker before the single redraw.
                while (it.hasNext()) {
                    MagazineDomain m = it.next();
                    m.isSelected = false;
                }
                magazines.get(position).isSelected = true;
                magazineAdapter.notifyDataSetChanged();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text sets off the TextWatcher below, which puts a single space
                // back, so the search field opens holding " ".
                et_search_input.setText("");
                rl_title.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_title.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);


            }
        });


        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Only the search key starts a request. The text is trimmed, so a field holding
                // just the space sends an empty keyword. Returning false does not consume the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (selectManager != null) {
                        searchArticleToSpecial(v.getText().toString().trim(), selectManager.id + "");
                    } else {
                        searchArticleToSpecial(v.getText().toString().trim(), "");
                    }


                }
                return false;
            }
        });


        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whenever the text becomes empty it is replaced by one space. setText re-enters
                // this method with length 1, so the replacement happens once and does not loop.
                // Example: deleting the last letter of "a" leaves " " in the field.
                if (s.length() == 0) {
                    et_search_input.setText(" ");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });



        loadInitData();// 加载专辑
    }

    @Override
    protected void loadInitData() {
        // Both requests go out together. Only the magazine request turns on the progress
        // indicator, and setUI dismisses it once both lists have arrived.
        if (null != allMagazineAction) {
            setLoadProgress(true);
            HttpService.doHttp(HttpMagazineListDomain.class, allMagazineAction,
                    this, HTTP_REQUEST_MAGAZINE);
        }

        if (null != allArticleAction) {
            HttpService.doHttp(HttpArticleListDomain.class, allArticleAction,
                    this, HTTP_REQUEST_ARTICLE);
        }
    }

    @Override
    protected void setUI() {
        // Returns until both the magazine and the article lists are non-null, so whichever
        // response arrives second builds the screen.
        if (articles == null || magazines == null)
            return;

        setProgressDismiss();

        // The magazine list is prepared only the first time. If CheckHelper finds the first
        // entry's img_info set, a blank MagazineDomain marked as selected goes to index 0.
        // MagazineAdapter draws it as the R.drawable.quanbu tile because its title is null.
        if (magazineAdapter == null) {
            if (!ListUtils.isEmpty(magazines)) {
                ImageDomain imageDomain = magazines.get(0).img_info;
                if (!CheckHelper.isNull(imageDomain)) {
                    MagazineDomain bean = new MagazineDomain();
                    bean.isSelected = true;
                    magazines.add(0, bean);
                }
            }

            magazineAdapter = new MagazineAdapter();
            listvkan.setAdapter(magazineAdapter);
        } else {
            magazineAdapter.notifyDataSetChanged();
        }

        if (articleAdapter == null) {
            // The first build turns off pull-down refresh before attaching the article adapter.
            // Later responses only ask the existing adapter to redraw from the current articles
            // field.
            closePullDownRefresh();
            articleAdapter = new ArticleAclAdapter();
            actualListView.setAdapter(articleAdapter);
        } else {
            articleAdapter.notifyDataSetChanged();
        }


        // Checked after every build or refresh, so a search or magazine with no articles shows the
        // empty message, and a later non-empty result hides it.
        if (articleAdapter.getCount() == 0) {
            showEmptyMessage("暂无相关文章数据");
        } else {
            hideEmptyMessage();
        }
    }

    @Override
    protected void onPause() {
        // Sets the right_in/right_out animation before the base onPause runs, on every pause and
        // not only when finishing.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        super.onPause();
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void handleHttpResult(int result, int whatHttp, Object obj) {
        // Runs for every response, success or not, so a pending pull or load-more indicator is
        // stopped before the result is examined.
        onPullDownUpRefreshComplete();
        // Only result HTTP_OK is parsed. Any other code goes to the error branch below.
        if (result == HttpService.HTTP_OK) {
            HttpResultDomain mApiDomain;
            switch (whatHttp) {
                case HTTP_REQUEST_MAGAZINE:
                    HttpMagazineListDomain httpMagazineListDomain = (HttpMagazineListDomain) obj;
                    if (httpMagazineListDomain.api_status == 1) {
                        // Replaces the magazine list; setUI still waits for the articles before
                        // drawing.
                        magazines = httpMagazineListDomain.data.magazine_list;
                        setUI();
                    }
                    break;
                case HTTP_REQUEST_ARTICLE:
                    HttpArticleListDomain articleListDomain = (HttpArticleListDomain) obj;
                    if (articleListDomain.api_status == 1) {
                        // The initial load and keyword searches both use this code, so a search
                        // result replaces the list and the next-page link just as the first load
                        // does.
                        articles = articleListDomain.data.list;
                        nextPage = articleListDomain.data.next_page;
                        setUI();
                    }
                    break;
                case HTTP_REQUEST_MAGAZINE_ARTICLE:
                    HttpArticleListDomain articleListDomain1 = (HttpArticleListDomain) obj;
                    if (articleListDomain1.api_status == 1) {
                        // A magazine's articles replace the whole list, and later paging follows
                        // this response's next-page link.
                        articles = articleListDomain1.data.list;
                        nextPage = articleListDomain1.data.next_page;
                        setUI();
                    }
                    break;
                case HTTP_REQUEST_COMMIT:
                    mApiDomain = (HttpResultDomain) obj;
                    if (mApiDomain.api_status == 1) {
                        // On success the screen closes and true is posted on the default EventBus.
                        // The server's info message is shown whether or not the status was 1.
                        finish();
                        EventBus.getDefault().post(true);
                    }
                    ToastSingle.showToast(ctx, mApiDomain.info);
                    break;
                case HTTP_DOWN_LIST_DATA:
                    HttpArticleListDomain dataListDomain = (HttpArticleListDomain) obj;
                    // New rows are appended to the current list. An empty page ends paging through
                    // hasMoreData(false), and a status other than 1 reports a load-more error
                    // instead.
                    if (dataListDomain.api_status == 1) {
                        if (dataListDomain.data.list != null
                                && dataListDomain.data.list.size() > 0) {
                            articles.addAll(dataListDomain.data.list);
                            nextPage = dataListDomain.data.next_page;
                            setUI();
                        } else {
                            hasMoreData(false);
                        }
                    } else {
                        loadMoreError(true);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only the two initial loads had turned the progress indicator on, so only they turn
            // it off here. Every failure is passed to MyViewTool.checkCentreError with its code
            // and object.
            if (whatHttp == HTTP_REQUEST_ARTICLE
                    || whatHttp == HTTP_REQUEST_MAGAZINE) {
                setLoadProgress(false);
            }
            MyViewTool.checkCentreError(ctx, result, obj);
        }
    }

    @Override
    protected void loadMoreData() {
        // Uses the link saved from the last article response as the request itself; nextPage stays
        // null until such a response has arrived.
        HttpService.doHttp(HttpArticleListDomain.class, nextPage, this,
                HTTP_DOWN_LIST_DATA);
    }

    /**
     * Does nothing; setUI closes pull-down refresh when it first builds the list.
     */
    @Override
    protected void loadNewData() {

    }


    /**
     * Reuses the all-articles link with a magazine_id parameter built by string concatenation from
     * the magazine's id.
     */
    private void loadMagazineArticle(MagazineDomain defaultmagazine) {
        if (null != allArticleAction) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("magazine_id", defaultmagazine.id + "");
            HttpService.doHttp(HttpArticleListDomain.class, allArticleAction,
                    parms, this, HTTP_REQUEST_MAGAZINE_ARTICLE);
        }
    }

    //提交推荐文章到专题
    private void commitArticleToSpecial(String articleID) {
        // The commit link is looked up in the intent's action list on each submit. The request
        // carries the chosen article id and the special id.
        ActionDomain commit_action = RelConstants.getLinkAction(actions, RelConstants.SPECIAL_COMMIT);
        HashMap<String, String> mParms = new HashMap<>();
        mParms.put("article_id",articleID);
        mParms.put("id",specialId);
        HttpService.doHttp(HttpResultDomain.class, commit_action, mParms, this, HTTP_REQUEST_COMMIT);

    }

    private void searchArticleToSpecial(String keyword,String magazine_id) {
        HashMap<String, String> parms = new HashMap<>();
        // The request goes out under HTTP_REQUEST_ARTICLE, so its result is handled exactly like
        // the initial article list.
        parms.put("magazine_id", magazine_id);
        parms.put("keyword", keyword);
        HttpService.doHttp(HttpArticleListDomain.class, allArticleAction,
                parms, this, HTTP_REQUEST_ARTICLE);

    }


    /**
     * Holds one magazine tile's views, filled from the tile view in the constructor. The adapter
     * stores it as the view's tag so a recycled tile reuses it.
     */
    static class MagazineViewHolder {
        @Bind(R.id.iv_magazine)
        ImageView iv_vkan_img;
        @Bind(R.id.tv_subCount)
        TextView tv_subcout;
        @Bind(R.id.tv_name)
        TextView tv_vkan_name;
        @Bind(R.id.tv_readCount)
        TextView tv_readcount;
        @Bind(R.id.iv_isSelected)
        ImageView iv_isSelected;

        public MagazineViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holds one article row's views, filled from the row view in the constructor and kept in the
     * row's tag for reuse.
     */
    static class ArticleHolder {

        @Bind(R.id.iv_isSelected)
        ImageView iv_isSelected;

        @Bind(R.id.ll_article)
        LinearLayout ll_article;

        @Bind(R.id.tv_article_title)
        TextView tv_article_title;

        public ArticleHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Reads the articles field directly. getItem and getItemId return fixed values, so selection
     * runs through the click listener that getView sets on each row.
     */
    protected class ArticleAclAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // articles is non-null here, because setUI creates this adapter only after the
            // articles list is set.
            return articles.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ArticleHolder holder;
            // A row is inflated only when no recycled view is given; a recycled row brings its
            // holder in its tag.
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.article_item, null, false);
                holder = new ArticleHolder(view);
                view.setTag(holder);
            } else {
                holder = (ArticleHolder) view.getTag();
            }
            final ArticleDomain article = articles.get(position);

            // INVISIBLE keeps the marker's space, so the title does not shift when the selection
            // changes.
            if (!article.isSelected) {
                holder.iv_isSelected.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_isSelected.setVisibility(View.VISIBLE);
            }

            holder.tv_article_title.setText(article.title);

            // A new listener is set each time the row is drawn, capturing this position's article,
            // so a recycled row acts on what it currently shows. A tap records the article for the
            // commit button, clears every flag and marks only this one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectArticle = article;
                    Iterator<ArticleDomain> iterator = articles.iterator();
                    while (iterator.hasNext()) {
                        ArticleDomain a = iterator.next();
                        a.isSelected = false;
                    }
                    articles.get(position).isSelected = true;
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }


    /**
     * Reads the magazines field directly and returns positions as item ids; position 0 may be the
     * blank tile that setUI inserted.
     */
    protected class MagazineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return magazines.size();
        }

        @Override
        public Object getItem(int arg0) {
            return magazines.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            MagazineViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.magazine_item, null, false);
                holder = new MagazineViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MagazineViewHolder) view.getTag();
            }
            MagazineDomain magazine = magazines.get(position);
            // A null title marks the blank tile: the stock image is shown, the three text views
            // are hidden, and only the selection marker is updated.
            if (magazine.title == null) {
                holder.iv_vkan_img
                        .setImageResource(R.drawable.quanbu);
                holder.tv_readcount.setVisibility(View.GONE);
                holder.tv_subcout.setVisibility(View.GONE);
                holder.tv_vkan_name.setVisibility(View.GONE);
                if (magazine.isSelected) {
                    holder.iv_isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_isSelected.setVisibility(View.GONE);
                }
            } else {
                // Real magazines show the text views again, since a recycled view may come from
                // the blank tile, where they were hidden.
                holder.tv_readcount.setVisibility(View.VISIBLE);
                holder.tv_subcout.setVisibility(View.VISIBLE);
                holder.tv_vkan_name.setVisibility(View.VISIBLE);
                // Counts are shown as the number followed by the label; for example 12 and 3
                // become "12文章" and "3订阅".
                holder.tv_readcount.setText(magazine.article_count
                        + "文章");
                holder.tv_subcout.setText(magazine.subscribe_count
                        + "订阅");
                holder.tv_vkan_name.setText(magazine.title);

                // A missing img_info or an empty src falls back to a
                // stock image.
                if (magazine.img_info != null && !TextUtils.isEmpty(magazine.img_info.src)) {
                    ImgUtils.loadBitmap(magazine.img_info.src, holder.iv_vkan_img);
                } else {
                    ImgUtils.loadResource(R.drawable.iv_replace, holder.iv_vkan_img);
                }
                if (magazine.isSelected) {
                    holder.iv_isSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_isSelected.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    //是否要切换进出效果
    @Override
    protected boolean toggleOverridePendingTransition() {
        // True turns on the base activity's transition handling, and
        // getOverridePendingTransitionMode below returns BOTTOM as its mode.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
