/*
 * Lists one magazine's articles for management, so each can be read, edited or deleted.
 * loadInitData fetches the first page for magazineId and flattens it into articleGroupDomains,
 * with text entries for articles carrying a non-empty string and article entries otherwise. setUI
 * binds that list to an ArticleManagerAdapter whose load-more requests follow nextPage. Tapping an
 * article opens a bottom dialog that starts the detail screen, starts the editor for a result, or
 * posts a delete and removes the row. Pull-to-refresh and a return from the editor both reload
 * page one, and every request joins one CompositeDisposable that is cleared on destroy.
 */
package com.valneria.vkan.ui.activitys.vkan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ResultEntity;
import com.valneria.vkan.domain.article.ArticleGroupDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.score.HttpScoreDomain;
import com.valneria.vkan.domain.vkan.HttpLabelArticleDomain;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.article.ArticleFoundActivity;
import com.valneria.vkan.ui.adapter.ArticleManagerAdapter;
import com.valneria.vkan.ui.dialog.bottom.BottomDialog;
import com.valneria.vkan.ui.dialog.bottom.Item;
import com.valneria.vkan.ui.dialog.bottom.ItemAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ArticleManagerActivity extends BaseFragmentActivity {

    /**
     * Read from the intent; when it is empty, loadInitData sends no request and the list stays
     * empty.
     */
    private String magazineId;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefresh;

    private HttpLabelArticleDomain httpArticleManageDomain;

    /**
     * Flat list of entries in server order; loadInitData appends to it, while a refresh or a
     * return from the editor clears it first.
     */
    private List<ArticleGroupDomain> articleGroupDomains;

    private ArticleManagerAdapter adapter;

    /**
     * Collects the subscription of every request in this screen so onDestroy can dispose them
     * together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Link to the following page from the latest successful response; its href feeds
     * getArticleMoreManage on each load-more.
     */
    private ActionDomain nextPage;

    /**
     * Only the value "2" changes behaviour: it limits which articles get a delete option in
     * showOperateDialog.
     */
    private String strType;

    @Override
    protected boolean intentData() {
        // Always returns true, so a missing extra only shows up later as an empty magazineId.
        magazineId = getIntent().getStringExtra("magazine_id");
        strType = getIntent().getStringExtra("extra_magazine_pay");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_article_manager);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
    }

    @Override
    protected void initView() {

        MyViewTool.setTitleInfo(this, "微刊文章管理", null);

        swipeRefresh.setColorSchemeResources(R.color.light_yellow);
        // A refresh reuses loadInitData; its onNext sees the spinner running and replaces the list
        // instead of appending.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInitData();
            }
        });

        // Created before the first load because onNext adds to it directly.
        articleGroupDomains = new ArrayList<>();

        loadInitData();
    }

    @Override
    protected void loadInitData() {

        if (StringUtils.isEmpty(magazineId)) {
            return;
        }

        RxService.createApi(VkanApi.class)
                .getArticleManage(magazineId)
                .subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The blocking dialog is only for non-refresh loads, since pull-to-refresh
                        // already shows its own spinner.
                        if (!swipeRefresh.isRefreshing()) {
                            showDialog();
                        }
                    }
                })
                .subscribe(new Observer<ResultEntity<HttpLabelArticleDomain>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are stopped on failure so neither stays on screen.
                        dismissDialog();
                        swipeRefresh.setRefreshing(false);
                        showToast("加载失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(ResultEntity<HttpLabelArticleDomain> httpArticleManageDomainResultEntity) {
                        dismissDialog();
                        // A running refresh means this response replaces the list: old entries are
                        // cleared and the adapter notified first. An initial load or a reload
                        // after editing appends to a list that is already empty.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                            articleGroupDomains.clear();
                            if (adapter != null) {
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }
                        }
                        // Only api_status 1 is applied; any other status leaves the list and
                        // nextPage unchanged.
                        if (httpArticleManageDomainResultEntity.api_status == 1) {
                            httpArticleManageDomain = httpArticleManageDomainResultEntity.data;
                            for (ArticleDomain article : httpArticleManageDomain.article_list) {
                                // Example: a page [A with string "X", B, C] becomes an entry built
                                // from (true, "X") followed by entries built from B and C.
                                if (!StringUtils.isEmpty(article.string)) {
                                    articleGroupDomains.add(new ArticleGroupDomain(true, article.string));
                                } else {
                                    articleGroupDomains.add(new ArticleGroupDomain(article));
                                }
                            }
                            // Stored before setUI so the load-more listener attached there uses
                            // this page's link.
                            nextPage = httpArticleManageDomain.next_page;
                            setUI();
                        }

                    }
                });
    }

    @Override
    protected void setUI() {

        // A new layout manager is set on every bind, including the later ones that only notify the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (articleGroupDomains != null) {
            // The first bind builds the adapter with a header strip, a loading view and an empty
            // view and attaches it; later binds only notify it.
            if (adapter == null) {
                adapter = new ArticleManagerAdapter(R.layout.item_vkanarticlemanager, R.layout.item_vkanarticlemanager_section, articleGroupDomains, this);
                ImageView imageView = new ImageView(this);
                // The header strip is 40 pixels high, because LayoutParams sizes are in pixels.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 40);
                imageView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
                imageView.setLayoutParams(layoutParams);
                adapter.addHeaderView(imageView);
                adapter.setLoadingView(LayoutInflater.from(ctx).inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
                adapter.setEmptyView(true, true, getLayoutInflater().inflate(R.layout.list_empty, null, false));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }

        // Load more and both listeners are set again after every successful first-page load, not
        // only when the adapter is created.
        adapter.openLoadMore(1, true);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int i) {
                // The position is bounds-checked against articleGroupDomains, and only entries
                // with a non-null article in t open the dialog.
                if (!ListUtils.isEmpty(articleGroupDomains) && i >= 0 && i < articleGroupDomains.size()) {
                    ArticleGroupDomain articleGroupDomain = articleGroupDomains.get(i);
                    if (articleGroupDomain.t != null) {
                        showOperateDialog(articleGroupDomain.t, i);
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each extra page is requested with the stored nextPage link plus the magazine id.
                RxService.createApi(VkanApi.class)
                        .getArticleMoreManage(nextPage.href, magazineId)
                        .subscribeOn(Schedulers
                                .io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultEntity<HttpLabelArticleDomain>>() {
                            @Override
                            public void onError(Throwable e) {
                                // A failed page passes true, the same value as after a page with
                                // items, whereas an empty page passes false.
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable.add(d);
                            }

                            @Override
                            public void onNext(ResultEntity<HttpLabelArticleDomain> httpLabelArticleDomainResultEntity) {
                                if (httpLabelArticleDomainResultEntity.api_status == 1) {
                                    // Advanced before the items are built, so the next request
                                    // asks for the page after this one.
                                    nextPage = httpLabelArticleDomainResultEntity.data.next_page;
                                    List<ArticleGroupDomain> articleGroupList = new ArrayList<>();
                                    // Items are built with the same text/article rule as
                                    // loadInitData, but are handed to the adapter rather than
                                    // added to articleGroupDomains here.
                                    if (httpLabelArticleDomainResultEntity.data.article_list.size() != 0) {
                                        for (ArticleDomain article : httpLabelArticleDomainResultEntity.data.article_list) {
                                            if (!StringUtils.isEmpty(article.string)) {
                                                articleGroupList.add(new ArticleGroupDomain(true, article.string));
                                            } else {
                                                articleGroupList.add(new ArticleGroupDomain(article));
                                            }
                                        }
                                        adapter.notifyDataChangedAfterLoadMore(articleGroupList, true);
                                    } else {
                                        adapter.notifyDataChangedAfterLoadMore(false);
                                    }
                                }
                            }
                        });
            }
        });

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    /**
     * Builds the action list for one article and routes the tapped choice; pos is the clicked
     * position and is later passed to delArticle.
     */
    private void showOperateDialog(final ArticleDomain article, final int pos) {

        BottomDialog bottomDialog = new BottomDialog();
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(R.drawable.icon_red, "阅读文章"));
        items.add(new Item(R.drawable.icon_edit_red, "编辑"));
        // Example: with strType "2", an article of type "2" gets only the read and edit choices,
        // while one of type "1" also gets delete. Any other strType, including null, always offers
        // all three.
        if ("2".equals(strType)) {
            if (!"2".equals(article.type)) {
                items.add(new Item(R.drawable.icon_del_red, "删除"));
            }
        }else {
            items.add(new Item(R.drawable.icon_del_red, "删除"));
        }
        bottomDialog.setItem(items, this).showBottomSheetDialog(new ItemAdapter.ItemListener() {
            @Override
            public void onItemClick(View item) {
                // Each item view's tag is expected to equal its label text as added above, so the
                // cases must match those labels exactly; an unmatched tag does nothing.
                String tag = (String) item.getTag();
                switch (tag) {
                    case "阅读文章":
                        open(article);
                        break;
                    case "编辑":
                        edit(article);
                        break;
                    case "删除":
                        delArticle(article.id, pos);
                        break;
                }
            }
        });
    }

    /**
     * Request code for the editor; onActivityResult matches it to reload the list.
     */
    private final static int sEditArticle = 35;
    private static final int sContribute = 36;

    private void open(ArticleDomain mArticle) {
        Intent intent = new Intent(ctx, ArticleDetailActivity.class);
        // The detail screen receives both the id and the url of the article.
        intent.putExtra("article_id", mArticle.id);
        intent.putExtra("article_url", mArticle.url);
        startActivity(intent);
    }

    private void edit(ArticleDomain mArticle) {
        Intent intent = new Intent(ctx, ArticleFoundActivity.class);
        // The editor receives the id as a string and is started for a result so the list is
        // reloaded on return.
        intent.setAction("com.cn.edit");
        intent.putExtra("extra_article_id", String.valueOf(mArticle.id));
        startActivityForResult(intent, sEditArticle);
    }

    private void delArticle(String id, final int i) {
        // The delete endpoint comes from RelConfig as a POST action, and its href is passed with
        // the article id.
        ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.ARTICLE_DELETE);
        RxService.createApi(VkanApi.class)
                .delarticle(mAction.href, id)
                .subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpScoreDomain>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(HttpScoreDomain httpResultDomain) {
                        // On success the row at the clicked position is removed and the server's
                        // info is shown. On any other status only the info toast appears and the
                        // list is unchanged.
                        if (httpResultDomain.api_status == 1) {
                            adapter.remove(i);
                            showToast(httpResultDomain.info);
                            httpResultDomain.shoTips();
                        } else {
                            showToast(httpResultDomain.info);
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads whatever the resultCode is. The list is cleared and the adapter notified before
        // loadInitData, so old rows disappear right away. The swipe is not refreshing here, so the
        // progress dialog shows and the new first page is appended to the emptied list.
        switch (requestCode) {
            case sEditArticle:
                articleGroupDomains.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadInitData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every tracked request, so no callback touches the views after the
        // activity is destroyed.
        if (disposable != null) {
            disposable.clear();
        }
    }
}
