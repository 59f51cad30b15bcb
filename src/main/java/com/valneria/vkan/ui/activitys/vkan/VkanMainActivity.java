/*
 * Shows one magazine's page: it loads the magazine header and its label list, then lists that
 * magazine's articles under a synthetic "all" label, with paging as the user scrolls. The magazine
 * id comes from the launch intent. The home request fills magazine, magazineRes, mUser and
 * mLabels, then setUI and setTagLayout start the label-article request. That response fills
 * articleList and mArticleLabel and builds the adapter in setRecyclerView. The latest page's
 * next_page href drives each load-more request, and every subscription is collected in one
 * CompositeDisposable that is cleared on destroy.
 */
package com.valneria.vkan.ui.activitys.vkan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.domain.ResultEntity;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.vkan.HttpLabelArticleDomain;
import com.valneria.vkan.domain.vkan.HttpVkanHomeDomain;
import com.valneria.vkan.domain.vkan.LabelDomain;
import com.valneria.vkan.domain.vkan.Magazine;
import com.valneria.vkan.event.MagazineEvent;
import com.valneria.vkan.ui.activitys.article.ArticleDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.adapter.ArticleAdapter;
import com.valneria.vkan.ui.adapter.ArticlePayAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VkanMainActivity extends BaseSwipeBackActivity {

    /**
     * Puts the id under the "magazine_id" extra, which intentData reads back; a caller that passes
     * null or an empty id gets an activity that finishes itself at once.
     */
    public static void start(Context ctx, String magazineId) {
        Intent intent = new Intent(ctx, VkanMainActivity.class);
        intent.putExtra("magazine_id", magazineId);
        ctx.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private TextView txt_title;

    private MagazineEntity magazine;

    private ImageView iv_back;
    private ImageView iv_share;

    /**
     * Comes from the home response; setTagLayout inserts the synthetic "all" label (id 0) at index
     * 0, and onActivityResult relies on index 0 being that label.
     */
    private List<LabelDomain> mLabels;

    /**
     * Newest page response; it is replaced on every successful page or load-more, so the next
     * load-more follows its next_page href.
     */
    private HttpLabelArticleDomain mArticleLabel;

    /**
     * Reset to false in onResume; while false, label-article requests run without the progress
     * dialog.
     */
    private Boolean tagChanged = false;
    /**
     * True only after a home response whose user matches the logged-in user; it gates the owner
     * menu behind the right toolbar icon.
     */
    private Boolean isUser = false;

    private HttpVkanHomeDomain magazineRes;
    /**
     * List handed to the adapter; item clicks index into it by adapter position.
     */
    private List<ArticleDomain> articleList;

    private String mTitle;
    private String mDesc;

    private String magazineId;
    /**
     * Copied from the loaded magazine and returned to the caller under "is_subscription" when
     * leaving by the back icon or the back key.
     */
    private String is_subscribed;
    /**
     * Intent key under which doArtManage passes magazine.type to the article manager.
     */
    public static final String sMagazinePay = "extra_magazine_pay";

    private ArticlePayAdapter freeAdapter;
    private UserDomain mUser;

    /**
     * Finishes and returns false when the "magazine_id" extra is missing or empty; otherwise keeps
     * the id for every later request.
     */
    @Override
    protected boolean intentData() {
        magazineId = getIntent().getStringExtra("magazine_id");
        if (StringUtils.isEmpty(magazineId)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Used to inflate the loading, empty and "no more" footer views, each with the RecyclerView's
     * parent as layout params source but not attached.
     */
    private LayoutInflater inflater;

    private ArticleAdapter mAdapter;

    /**
     * Request codes matched in onActivityResult; doArtManage starts its screen with sArtManager.
     */
    public static final int sRefreshPay = 17;
    public static final int sArtManager = 18;

    /**
     * The conditional register is needed because EventBus throws when the same subscriber is
     * registered twice; the matching unregister is in onDestroy.
     */
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_magazine_detail);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        txt_title = (TextView) findViewById(R.id.txt_title);
        iv_share = (ImageView) findViewById(R.id.img_right);
        iv_share.setImageResource(R.drawable.more_white);
        iv_share.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(this.ctx);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tagChanged = false;
    }

    @Override
    protected void initView() {
        // Listeners are attached before the first request so the toolbar works while data loads.
        initListener();
        loadInitData();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("magazine_id", magazineId);
                intent.putExtra("is_subscription", is_subscribed);
                setResult(RESULT_OK, intent);
                // finishAfterTransition exists only from API 21, so older devices fall back to a
                // plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-owners get no response from this icon even though it is always visible.
                if (isUser) {
                    ArrayList<Item> items = new ArrayList<Item>();
                    items.add(new Item(R.drawable.setting_red, "文章管理"));
                    items.add(new Item(R.drawable.icon_edit_red, "编辑微刊"));
                    BottomDialog bottomDialog = new BottomDialog();
                    bottomDialog.setItem(items, VkanMainActivity.this).showBottomSheetDialog(new ItemAdapter.ItemListener() {
                        @Override
                        public void onItemClick(View view) {
                            // The tag is matched against the same label strings given to the two
                            // Item entries, so renaming a label means changing both places.
                            String tag = (String) view.getTag();

                            switch (tag) {
                                case "编辑微刊":
                                    doEdit();
                                    break;
                                case "文章管理":
                                    doArtManage();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Holds every request's Disposable so onDestroy can cancel in-flight calls before their
     * callbacks touch views.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void loadInitData() {
        // Fetches the magazine home on an IO thread and delivers on the main thread; the dialog
        // shown on subscribe is dismissed in both onNext and onError.
        RxService.createApi(VkanApi.class).getVkanhome(magazineId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showDialog();
                    }
                }).subscribe(new Observer<ResultEntity<HttpVkanHomeDomain>>() {
            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable.add(d);
            }

            @Override
            public void onNext(ResultEntity<HttpVkanHomeDomain> result) {
                dismissDialog();
                if (result != null) {
                    // Status 1 is treated as success. When the response has no user, isUser keeps
                    // its earlier value.
                    if (result.api_status == 1) {
                        magazineRes = result.data;
                        if (magazineRes != null) {
                            magazine = magazineRes.getMagazine();
                            mUser = magazineRes.getUser();
                            if (mUser != null) {
                                isUser = UserManager.getInstance().isCurrentUser(mUser.id);
                            }
                            setUI();
                        }
                    } else if (result.api_status == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_find_refresh", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    // The server message is toasted for every non-null result, success and status
                    // 2 included.
                    showToast(result.info);
                }
            }
        });
    }

    /**
     * Requires magazine and magazineRes to be set; it is only called from the home response after
     * magazineRes was checked for null.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void setUI() {

        mTitle = magazine.title;
        mDesc = magazine.description;
        txt_title.setText(mTitle);
        is_subscribed = magazine.is_subscribed;

        mLabels = magazineRes.getLabel_list();
        setTagLayout();
    }

    /**
     * Example: labels [A(id 5), B(id 7)] become [全部(0), A(5), B(7)], and the request goes out for
     * label "0", meaning all articles.
     */
    public void setTagLayout() {
        LabelDomain allLabel = new LabelDomain();
        allLabel.id = 0;
        allLabel.name = "全部";
        mLabels.add(0, allLabel);
        LabelDomain sel = mLabels.get(0);
        getLabelArticle(String.valueOf(sel.id));
    }

    /**
     * Requests the first page of articles for one label id, passed as a string such as "0".
     */
    private void getLabelArticle(final String label) {
        RxService.createApi(VkanApi.class).
                getLableArticle(magazineId, label).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The dialog shows only while tagChanged is true; the first load and
                        // reloads after article management stay silent.
                        if (label != null && tagChanged) {
                            showDialog();
                        }
                    }
                }).
                subscribe(new Observer<ResultEntity<HttpLabelArticleDomain>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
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
                        dismissDialog();
                        // A failed status leaves the list untouched, but its message is still
                        // toasted below.
                        if (httpLabelArticleDomainResultEntity.api_status == 1) {
                            if (httpLabelArticleDomainResultEntity.data != null) {
                                mArticleLabel = httpLabelArticleDomainResultEntity.data;
                                articleList = mArticleLabel.article_list;
                            }
                            // Called even when data is null; articleList and mArticleLabel then
                            // keep their previous contents.
                            setRecyclerView();
                        }
                        showToast(httpLabelArticleDomainResultEntity.info);
                    }
                });

    }

    /**
     * Either reuses mAdapter, swapping in the new list and dropping the "no more" footer, or
     * builds it once with loading and empty views. A leftover freeAdapter is detached first so
     * only ArticleAdapter drives the list. Load-more and click listeners are re-set each time so
     * they use the current fields.
     */
    private void setRecyclerView() {
        if (freeAdapter != null) {
            recyclerView.setAdapter(null);
            freeAdapter.removeAllFooterView();
            freeAdapter.setOnRecyclerViewItemClickListener(null);
            freeAdapter = null;
        }

        if (mAdapter == null) {
            mAdapter = new ArticleAdapter(articleList, this);
            mAdapter.setLoadingView(inflater.inflate(R.layout.layout_load_more, (ViewGroup) recyclerView.getParent(), false));
            mAdapter.setEmptyView(true, true, inflater.inflate(R.layout.list_empty, (ViewGroup) recyclerView.getParent(), false));
            mAdapter.openLoadAnimation();
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.removeNoMoreFooter();
            mAdapter.setNewData(articleList);
        }
        mAdapter.openLoadMore(1, true);
        // Each scroll-to-end request reads mArticleLabel at call time, so after a page arrives the
        // next request follows the new href. An empty page ends paging through noMoreData. Errors
        // and non-success statuses show a failure toast, and only onError also clears the loading
        // state.
        mAdapter.setOnLoadMoreListener(() -> RxService.createApi(VkanApi.class)
                .getmoreLableArticle(mArticleLabel.next_page.href)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultEntity<HttpLabelArticleDomain>>() {
                    @Override
                    public void onError(Throwable e) {
                        mAdapter.notifyDataChangedAfterLoadMore(false);
                        ToastSingle.showToast(getApplicationContext(), "加载失败");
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
                        if (httpLabelArticleDomainResultEntity.api_status == 1 && httpLabelArticleDomainResultEntity.data != null) {
                            mArticleLabel = httpLabelArticleDomainResultEntity.data;
                            List<ArticleDomain> articles = httpLabelArticleDomainResultEntity.data.article_list;
                            if (!ListUtils.isEmpty(articles)) {
                                mAdapter.notifyDataChangedAfterLoadMore(articles, true);
                            } else {
                                noMoreData();
                            }
                        } else {
                            ToastSingle.showToast(getApplicationContext(), "加载失败");
                        }
                    }
                }));
        // Clicks are ignored while articleList is empty, which keeps browseArticle from indexing
        // an empty list.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ListUtils.isEmpty(articleList)) {
                    browseArticle(position);
                }
            }
        });
    }


    /**
     * Posted to the RecyclerView's queue so the footer change runs on the UI thread after the
     * current pass. The loading state is closed first, then the "no more" footer goes in at footer
     * index 0, which setRecyclerView removes on the next label load.
     */
    private void noMoreData() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataChangedAfterLoadMore(false);
                View footView = inflater.inflate(R.layout.nomore_data, (ViewGroup) recyclerView.getParent(), false);
                mAdapter.addFooterView(footView, 0);
            }
        });
    }

    /**
     * For every other type, the article id and url are passed to the detail screen.
     */
    private void browseArticle(int position) {
        ArticleDomain mArticle = articleList.get(position);
        String type = mArticle.type;
        // Articles of type "1" and "2" are not opened here
        if (!"1".equals(type) && !"2".equals(type)) {
            Intent intent = new Intent(ctx, ArticleDetailActivity.class);
            intent.putExtra("article_id", mArticle.id);
            intent.putExtra("article_url", mArticle.url);
            startActivity(intent);
        }
    }

    /**
     * Opens the editor without waiting for a result; title and description changes come back
     * through MagazineEvent.
     */
    private void doEdit() {
        Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
        intent.putExtra("magazine_id", magazine.id);
        startActivity(intent);
    }

    /**
     * Started for result so onActivityResult can reload the article list when the manager closes.
     */
    private void doArtManage() {
        Intent intent = new Intent(ctx, ArticleManagerActivity.class);
        intent.putExtra("magazine_id", magazine.id);
        intent.putExtra(sMagazinePay, magazine.type);
        startActivityForResult(intent, sArtManager);
    }

    /**
     * Runs for any result code. sRefreshPay reloads the whole page only for a logged-in user.
     * sArtManager re-requests the "all" label at mLabels index 0, so it assumes the home response
     * has already set up the labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case sRefreshPay:
                if (UserManager.getInstance().isLogin()) {
                    loadInitData();
                }
                break;
            case sArtManager:
                LabelDomain sel = mLabels.get(0);
                getLabelArticle(String.valueOf(sel.id));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity 进入 退出 动画
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the custom enter and exit animation, with the mode below.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    public void handleHttpResult(int status, int what, Object object) {

    }

    /**
     * Reacts only to events with status 34. The new title is applied to the toolbar; the
     * description is stored in mDesc but not shown on this screen.
     */
    @Subscribe
    public void onEventMainThread(MagazineEvent event) {
        if (event != null && event.getStatus() == 34) {
            Magazine entity = event.getMagazine();
            if (entity != null) {
                if (!mTitle.equals(entity.title)) {
                    mTitle = entity.title;
                    txt_title.setText(mTitle);
                }
                if (!mDesc.equals(entity.description)) {
                    mDesc = entity.description;
                }
            }
        }
    }

    /**
     * Returns the same extras as the back icon, so callers see one result whichever way the user
     * leaves.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("magazine_id", magazineId);
        intent.putExtra("is_subscription", is_subscribed);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Subscriptions are cleared before super.onDestroy so no response reaches the views during
     * teardown. The adapter is then detached and the view reference dropped.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.clear();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
            recyclerView = null;
        }
    }
}
