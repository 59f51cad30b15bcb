/*
 * Shows one magazine's home page: header stats, the owner's name, label chips and a paged article
 * list, with subscribe, share and owner-only management actions. intentData reads the magazine id.
 * loadInitData fetches the home data, which goes through setUI into setAppBar; setAppBar builds
 * the chips and requests the selected label's articles for setRecyclerView. magazineDomain is the
 * shared model, and several listeners dereference it without a null check, so they rely on the
 * first load having succeeded. is_subscribed goes back to the caller in the result Intent on back
 * or home. Requests run on the io scheduler, report on the main thread and are disposed in
 * onDestroy when finishing.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.share.ShareDialog;
import com.valneria.vkan.business.share.ShareDialogWithoutReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.ResultEntity;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.domain.share.ShareDomain;
import com.valneria.vkan.domain.vkan.HttpLabelArticleDomain;
import com.valneria.vkan.domain.vkan.HttpVkanHomeDomain;
import com.valneria.vkan.domain.vkan.LabelDomain;
import com.valneria.vkan.support.flowlayout.FlowLayout;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.support.flowlayout.TagView;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.user.UserListActivity;
import com.valneria.vkan.ui.activitys.vkan.ArticleManagerActivity;
import com.valneria.vkan.ui.acitivty.vkan.adapter.ArticleAdapter;
import com.valneria.vkan.ui.dialog.bottom.BottomDialog;
import com.valneria.vkan.ui.dialog.bottom.Item;
import com.valneria.vkan.ui.dialog.bottom.ItemAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements ShareDialogWithoutReport.DialogClick so the share dialog can show and hide this
 * activity's progress dialog through show and dismiss.
 */
public class VkanMainActivity extends BaseFragmentActivity implements ShareDialogWithoutReport.DialogClick{

    @Bind(R.id.iv_magazine_img)
    ImageView iv_magazineImg;          //vkan 图片

    @Bind(R.id.tv_fans_count)
    TextView tvFansCount;        //订阅量数量

    @Bind(R.id.tv_hot_count)
    TextView tvHotCount;         //热度数量


    @Bind(R.id.tv_name)
    TextView tv_name;//羊皮书编辑名字

    @Bind(R.id.ll_fans)
    LinearLayout ll_fans;  //订阅

    @Bind(R.id.tv_read_count)
    TextView tvReadCount;        //阅读量数量

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    @Bind(R.id.app_bar)
    AppBarLayout appBar;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.ll_hot)
    LinearLayout llHot;

    @Bind(R.id.ll_read)
    LinearLayout llRead;

    @Bind(R.id.iv_cover)
    ImageView iv_cover;

    @Bind(R.id.tg_layout)
    TagFlowLayout tgLayout;

    @Bind(R.id.iv_arrow_more)
    ImageView ivArrowMore;

    @Bind(R.id.iv_follow)//羊皮书订阅
    ImageView iv_follow;

    @Bind(R.id.iv_share)//羊皮书分享
    ImageView iv_share;

    @Bind(R.id.tv_article_count)
    TextView tvArticleCount;//文章数量

    /**
     * Magazine id as a decimal string. It is fixed in intentData and used in every request and in
     * the result Intent.
     */
    String id;
    private String is_subscribed;//注意此标记和  Constants.sSubscription 一起 传入 传出 Intent

    /**
     * Created on the first setRecyclerView call and reused for every later label.
     */
    private ArticleAdapter articleAdapter;
    /**
     * Page size given to the adapter's openLoadMore in setRecyclerView.
     */
    public final int PAGE_SIZE = 5;
    /**
     * Articles of the current label. It is replaced on each label load, and the item click
     * listener reads it by position.
     */
    private List<ArticleDomain> articles;

    /**
     * Chip adapter, created on the first setAppBar call only.
     */
    private TagAdapter<LabelDomain> labelAdapter;

    /**
     * Null until the first successful home load; loadInitData opens the blocking dialog only while
     * it is still null.
     */
    HttpVkanHomeDomain magazineDomain;
    /**
     * Latest label-article page. Its count limits load-more and its next_page link is the next
     * request, so each page that arrives replaces it.
     */
    private HttpLabelArticleDomain articleLabelDomain;
    /**
     * Set only when a current user exists; for a guest it stays false, so the follow button and
     * the plain share dialog are used.
     */
    Boolean isMyself = false;
    /**
     * Kept in a field so the cancel-follow click can dismiss it.
     */
    private ShareDialogWithoutReport shareDialog;

    private String lableid;

    private Boolean tagChanged = false;  //label 是否改变，改变后请求文章时显示加载框

    /**
     * A missing extra and an id of 0 both read as 0, so either one finishes the activity and
     * returns false; for example, an Intent without the extra gives id "0". The subscription flag
     * is copied as passed, null if absent, and changes only after a subscribe or unsubscribe
     * succeeds.
     */
    @Override
    protected boolean intentData() {
        boolean result = true;
        id = String.valueOf(getIntent().getIntExtra(Constants.sExtraMagazineId, 0));
        is_subscribed = getIntent().getStringExtra(Constants.sSubscription);//取出传过来的参数
        if ("0".equals(id)) {
            finish();
            result = false;
        }
        return result;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vkan_home);
    }

    /**
     * Listeners are attached before the first request, but the ones that read magazineDomain only
     * work once that request has filled it.
     */
    @Override
    protected void initView() {
        initListener();
        loadInitData();
    }

    private void initListener() {
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, UserListActivity.class);
                // The subscriber list uses the action link from the home data, and isMyself tells
                // that screen whether the viewer owns the magazine.
                ActionDomain tmpAction = RelConstants.getLinkAction(magazineDomain.getActions(), RelConstants.MAGAZINE_SUBSCRIBE_USER);
                intent.putExtra("title", "订阅用户列表");
                intent.putExtra(Constants.sExtraActionDomain, tmpAction);
                intent.putExtra(Constants.sExtraMySelf, isMyself);
                startActivity(intent);
            }
        });
        iv_follow.setOnClickListener(new View.OnClickListener() {//订阅
            @Override
            public void onClick(View v) {
                if (MyViewTool.checkLoginStatus(ctx)) {
                    subscribe();
                }
            }
        });

        //羊皮书 分享
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Owners get a bottom sheet of three actions. Other viewers get the share dialog,
                // with a cancel-follow row shown only when the model flag is "1".
                if (isMyself) {
                    ArrayList<Item> items = new ArrayList<>();
                    items.add(new Item(R.drawable.icon_share_red, "分享"));
                    items.add(new Item(R.drawable.setting_red, "文章管理"));
                    items.add(new Item(R.drawable.icon_del_red, "编辑微刊"));
                    final BottomDialog bottomDialog = BottomDialog.getInstance();
                    bottomDialog.setItem(items, ctx).
                            showBottomSheetDialog(new ItemAdapter.ItemListener() {
                                @Override
                                public void onItemClick(View item) {
                                    // The tapped item's tag is compared with the three titles
                                    // added above, so changing a title in one place means changing
                                    // it in the other. A tag that matches none only closes the
                                    // sheet.
                                    String title = (String) item.getTag();
                                    switch (title) {
                                        case "分享":
                                            shareVkan();
                                            break;
                                        case "文章管理":
                                            articleManage();
                                            break;
                                        case "编辑微刊":
                                            editVkan();
                                            break;
                                    }
                                    bottomDialog.dismisBottomisBottomDialog();
                                }
                            });
                } else {
                    ShareDomain mShare = null;
                    if (!CheckHelper.isNull(magazineDomain)) {
                        mShare = magazineDomain.getShare();
                    }
                    // With no share data no dialog is created, for example while the home load has
                    // not returned yet.
                    if (!CheckHelper.isNull(mShare)) {
                        // The dialog receives shareHandler for share outcomes and this activity
                        // for showing and hiding the progress dialog.
                        shareDialog = new ShareDialogWithoutReport(mShare, VkanMainActivity.this, shareHandler);
                        shareDialog.setDialogClick(VkanMainActivity.this);
                        shareDialog.findViewById(R.id.share_cancel_follow).setVisibility("1".equals(magazineDomain.getMagazine().is_subscribed) ? View.VISIBLE : View.GONE);
                        shareDialog.findViewById(R.id.share_cancel_follow).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed first; unSubscribe then shows the follow
                                // button again at once.
                                shareDialog.dismiss();
                                unSubscribe();
                            }
                        });
                    }

                }

            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {//跳到UserDetailActivity
            @Override
            public void onClick(View v) {
                String userId = null;
                if (!CheckHelper.isNull(magazineDomain)) {
                    UserDomain mUser = magazineDomain.getUser();
                    if (!CheckHelper.isNull(mUser)) {
                        userId = mUser.id;
                    }
                }
                // The owner's profile opens only when the home data carries a non-empty user id;
                // otherwise the tap does nothing.
                if (!StringUtils.isEmpty(userId)) {
                    Intent intent = new Intent();
                    intent.setClass(VkanMainActivity.this, UserDetailActivity.class);
                    intent.putExtra(Constants.sExtraUserId, userId);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Optimistic: the button is hidden and the model flag set to "1" before the request, so the UI
     * changes at once. onError restores both and shows a toast, while onNext records is_subscribed
     * for the result Intent.
     */
    void subscribe() {
        iv_follow.setVisibility(View.GONE);
        magazineDomain.getMagazine().is_subscribed = "1";
        // The link comes from the MAGAZINE_SUBSCRIBE action in the loaded home data. Adding the
        // request to subscriptions lets onDestroy dispose it.
        subscriptions.add(
                RxService.createApi(VkanApi.class).vkanSub(RelConstants.getLinkAction(magazineDomain.getActions(), RelConstants.MAGAZINE_SUBSCRIBE).href, id + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<HttpResultDomain>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                iv_follow.setVisibility(View.VISIBLE);
                                magazineDomain.getMagazine().is_subscribed = "0";
                                showToast("订阅失败");
                            }

                            @Override
                            public void onNext(HttpResultDomain httpResultDomain) {
                                is_subscribed = "1";
                            }
                        })

        );
    }

    /**
     * On failure, onError puts the button and model back to subscribed. The request uses the
     * MAGAZINE_UNSUBSCRIBE link and is held in the same subscriptions container as subscribe.
     */
    void unSubscribe() {
        // This mirrors subscribe: show the button and clear the model flag
        // first. The returned is_subscribed becomes "0" only after the
        // server answers.
        iv_follow.setVisibility(View.VISIBLE);
        magazineDomain.getMagazine().is_subscribed = "0";
        subscriptions.add(
                RxService.createApi(VkanApi.class).vkanUnSub(RelConstants.getLinkAction(magazineDomain.getActions(), RelConstants.MAGAZINE_UNSUBSCRIBE).href, id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<HttpResultDomain>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                iv_follow.setVisibility(View.GONE);
                                magazineDomain.getMagazine().is_subscribed = "1";
                                showToast("取消订阅失败");
                            }

                            @Override
                            public void onNext(HttpResultDomain httpResultDomain) {
                                is_subscribed = "0";
                            }
                        })
        );
    }

    /**
     * Subscribes, or unsubscribes once the local model says subscribed.
     */
    void toggleSubscribe() {
        // Any value other than "1", including null or "0", leads to subscribe.
        if ("1".equals(magazineDomain.getMagazine().is_subscribed)) {
            unSubscribe();
        } else {
            subscribe();
        }
    }

    private void editVkan() {
        Intent intent = new Intent(ctx, CreateEditVkanActivity.class);
        // CreateEditVkanActivity reads the id as an int.
        intent.putExtra(Constants.sExtraMagazineId, Integer.parseInt(magazineDomain.getMagazine().id));
        startActivity(intent);
    }

    private void articleManage() {
        Intent intent = new Intent(this, ArticleManagerActivity.class);
        // Unlike editVkan, this passes the magazine id under the same key as a String.
        intent.putExtra(Constants.sExtraMagazineId, magazineDomain.getMagazine().id);
        startActivity(intent);
    }

    private void shareVkan() {
        // Builds the full share dialog from the loaded share data; the owner path uses this
        // instead of ShareDialogWithoutReport.
        new ShareDialog.Builder(ctx).setShareData(magazineDomain.getShare()).create().show();
    }

    @Override
    protected void loadInitData() {
        // The request is kept in magazineSubscribe so onDestroy can dispose it.
        magazineSubscribe = RxService.createApi(VkanApi.class).getVkanhome(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The blocking dialog appears only on the first load, while no home data
                        // exists yet.
                        if (magazineDomain == null) {
                            showDialog();
                        }
                    }
                })
                .subscribeWith(new DisposableObserver<ResultEntity<HttpVkanHomeDomain>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showToast("加载失败");
                    }

                    @Override
                    public void onNext(ResultEntity<HttpVkanHomeDomain> httpVkanHomeDomainResultEntity) {
                        // Only api_status 1 replaces magazineDomain, but the server's info message
                        // is toasted whatever the status. onNext does not dismiss the dialog
                        // itself; that happens in the getLabelArticle callbacks that setUI starts
                        // through setAppBar.
                        if (httpVkanHomeDomainResultEntity.api_status == 1) {
                            magazineDomain = httpVkanHomeDomainResultEntity.data;
                            if (!CheckHelper.isNull(magazineDomain)) {
                                // Ownership is compared only when a user is logged in; a null
                                // current user leaves isMyself unchanged. The comparison requires
                                // the home data to carry a user with an id.
                                UserDomain mUserDomain = UserDao.getUserDao().getCurrUser();
                                if (mUserDomain != null) {
                                    if (!magazineDomain.getUser().id.equals(mUserDomain.id)) {
                                        isMyself = false;
                                    } else {
                                        isMyself = true;
                                    }
                                }
                                setUI();
                            }
                        }
                        ToastSingle.showToast(VkanMainActivity.this.getApplicationContext(), httpVkanHomeDomainResultEntity.info);
                    }
                });

    }


    /**
     * Requires a non-null magazineDomain; loadInitData calls it only after that check. Without a
     * magazine entity nothing is updated: no text, no chips and no article request.
     */
    @Override
    protected void setUI() {
        MagazineEntity bean = magazineDomain.getMagazine();

        if (!CheckHelper.isNull(bean)) {
            tvFansCount.setText(String.valueOf(bean.subscribe_count));//订阅数量
            tvHotCount.setText(String.valueOf(bean.hot_degree));
            tvReadCount.setText(String.valueOf(bean.view_count));

            if (isMyself) {//是自己 订阅去除
                iv_follow.setVisibility(View.GONE);
            } else {//否则 是否是订阅的微刊，若已订阅则去除 订阅按钮
                // The follow button shows only when the flag is exactly "0"; "1", null or any
                // other value hides it.
                iv_follow.setVisibility("0".equals(bean.is_subscribed) ? View.VISIBLE : View.GONE);
            }

            // Builds the chips and starts the first article request, so the list fills only after
            // this.
            setAppBar(bean.title, magazineDomain.getLabel_list());
            tv_name.setText(magazineDomain.getUser().nickname);
            String Url = bean.img_info.src;

            // NO_CACHE and NO_STORE make Picasso skip reading from and writing to its memory
            // cache. RGB_565 uses two bytes per pixel instead of four, and fit() scales the bitmap
            // to the view's measured size. One drawable serves as both placeholder and error
            // image.
            Picasso.with(iv_magazineImg.getContext())
                    .load(Url)
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.drawable.iv_replace)
                    .error(R.drawable.iv_replace)
                    .fit()
                    .into(iv_magazineImg);
        }
    }


    /**
     * Left empty; data on this screen arrives through the Rx observers.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    //home开关
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {// 标题栏 返回按钮
        // The up button returns the same id and subscription flag as onBackPressed, with the id
        // sent as a String even though it arrived as an int extra. From API 21,
        // finishAfterTransition lets the activity transition play in reverse; older releases just
        // finish.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra(Constants.sExtraMagazineId, id);
            intent.putExtra(Constants.sSubscription, is_subscribed);
            setResult(Activity.RESULT_OK, intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The two animations form a pair: 0 to 180 turns the arrow when the chips expand, and 180 to
     * 360 turns it back so it ends where it started. Each lasts 500 ms.
     */
    public void rotateAnimRun180(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        animator.setDuration(500).start();
    }

    public void rotateAnimRun360(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f);
        animator.setDuration(500).start();
    }

    /**
     * Sets up the collapsing toolbar, then builds the label chips and requests articles for the
     * selected chip. It inserts a "全部" label with no id set at index 0 of the given list, which is
     * the list held by magazineDomain. Chip position i therefore maps to server label i-1.
     */
    public void setAppBar(final String title, final List<LabelDomain> labels) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // The title is wrapped in corner brackets; for example, Tech is shown as 『Tech』.
            toolbarLayout.setTitle("『" + title + "』");
            toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.rec_black_28));//折叠时标题颜色
            toolbarLayout.setCollapsedTitleGravity(Gravity.LEFT);

            if (getSupportActionBar() != null) {//空检查,返回按钮
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_go_back);
            }
        }
        LabelDomain all = new LabelDomain();
        all.name = "全部";
        labels.add(0, all);
        if (!ListUtils.isEmpty(labels)) {
            tgLayout.setMaxSelectCount(1);//只能选择一个
            if (labelAdapter == null) {
                labelAdapter = new TagAdapter<LabelDomain>(labels) {
                    @Override
                    public View getView(FlowLayout mFlowLayout, int position, LabelDomain label) {
                        TextView mText = (TextView) LayoutInflater.from(VkanMainActivity.this).inflate(R.layout.vkanhome_text,
                                mFlowLayout, false);
                        mText.setText(label.name);
                        return mText;
                    }
                };
                tgLayout.setAdapter(labelAdapter);
            }
            tgLayout.setSingle(true);
            // Preselects the 全部 chip at position 0 when nothing is preselected, so the first
            // request below is for that chip.
            if (labelAdapter.getPreCheckedList().size() == 0) {
                labelAdapter.setSelectedList(0);
            }
            tgLayout.setOnCheckedListener(new TagFlowLayout.OnCheckedListener() {
                @Override
                public void onChecked(TagView tagView, int position, boolean isChecked) {
                    // Only a newly checked chip triggers a load; unchecking does nothing.
                    // tagChanged makes getLabelArticle show its dialog for this user-driven
                    // reload, and the loop requests articles for every selected position.
                    if (isChecked) {
                        tagChanged = true;
                        HashSet<Integer> selectedPositions = (HashSet<Integer>) tgLayout.getSelectedList();
                        labelAdapter.setSelectedList(selectedPositions);
                        for (Integer tagPosition : selectedPositions) {
                            LabelDomain sel = labels.get(tagPosition);
                            getLabelArticle(sel.id + "");
                        }
                    }
                }
            });

        }
        // Toggles tgLayout's single flag and rotates the arrow to match; onChanged makes the
        // layout redraw for the new flag.
        ivArrowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tgLayout.isSingle()) {
                    rotateAnimRun180(ivArrowMore);
                    tgLayout.setSingle(false);
                    tgLayout.onChanged();
                } else {
                    rotateAnimRun360(ivArrowMore);
                    tgLayout.setSingle(true);
                    tgLayout.onChanged();
                }
            }
        });
        // Initial request for the preselected chip. tagChanged is still false on the first call,
        // so getLabelArticle opens no dialog of its own.
        HashSet<Integer> selectedPositions = (HashSet<Integer>) tgLayout.getSelectedList();

        for (Integer tagPosition : selectedPositions) {
            LabelDomain sel = labels.get(tagPosition);
            getLabelArticle(sel.id + "");
        }

    }

    /**
     * Fetches the first page of articles for this magazine and label; on success it replaces
     * articles and articleLabelDomain and rebuilds the list. Each call overwrites
     * articleSubscribe, which onDestroy disposes. All three callbacks dismiss the dialog, which
     * also closes the one loadInitData opened.
     */
    private void getLabelArticle(final String label) {
        articleSubscribe = RxService.createApi(VkanApi.class).getLableArticle(id, label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Opens the dialog only for chip taps, which tagChanged marks.
                        if (label != null && tagChanged) {
                            showDialog();
                        }
                    }
                })
                .subscribeWith(new DisposableObserver<ResultEntity<HttpLabelArticleDomain>>() {
                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e.getLocalizedMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onNext(ResultEntity<HttpLabelArticleDomain> httpLabelArticleDomainResultEntity) {
                        dismissDialog();
                        // A non-1 status or null data keeps the current list; the info message is
                        // toasted in every case.
                        if (httpLabelArticleDomainResultEntity.api_status == 1) {

                            if (httpLabelArticleDomainResultEntity.data != null) {
                                articleLabelDomain = httpLabelArticleDomainResultEntity.data;
                                articles = articleLabelDomain.getArticle_list();
                                setRecyclerView();
                            }

                        }
                        ToastSingle.showToast(VkanMainActivity.this.getApplicationContext(), httpLabelArticleDomainResultEntity.info);
                    }
                });
    }

    /**
     * The count label shows the server's total, not the number loaded. The first call creates the
     * adapter with an empty view and item click handler; later calls swap in the new label's data
     * with setNewData. Load-more is reopened and its listener replaced on every call.
     */
    private void setRecyclerView() {
        tvArticleCount.setText(String.format(getResources().getString(R.string.tv_artilce_count), articleLabelDomain.getCount()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (articleAdapter == null) {
            articleAdapter = new ArticleAdapter(articles, VkanMainActivity.this);
            View view = VkanMainActivity.this.getLayoutInflater().inflate(R.layout.list_empty, null, false);
            articleAdapter.setEmptyView(true, true, view);
            articleAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {//点击进入详情

                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    // Reads the articles field by position, so it follows the list most recently
                    // set by getLabelArticle.
                    ArticleDomain mArticle = articles.get(i);
                    intent.putExtra(Constants.sExtraArticleId, mArticle.id);
                    intent.putExtra(Constants.sArticleUrl, mArticle.url);
                    intent.putExtra(Constants.sReadModeUrl, mArticle.read_url);

                    VkanMainActivity.this.startActivity(intent);

                }
            });
            recyclerView.setAdapter(articleAdapter);
        } else {
            articleAdapter.setNewData(articles);//刷新
        }
        articleAdapter.openLoadMore(PAGE_SIZE, true);//第一个参数，是每页请求的条数，最后一个参数，这个listview/recyclerview是否占满屏幕。
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Another page is requested only while fewer items are shown than the server's
                // count. For example, with a count of 12 and 5 shown a request goes out; once 12
                // are shown, the else branch ends loading. Each answer replaces
                // articleLabelDomain, which moves next_page forward.
                if (articleAdapter.getData().size() < articleLabelDomain.getCount()) {
                    RxService.createApi(VkanApi.class).getmoreLableArticle(articleLabelDomain.getNext_page().href)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<ResultEntity<HttpLabelArticleDomain>>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request ends load-more for this list and shows a
                                    // toast.
                                    articleAdapter.notifyDataChangedAfterLoadMore(false);
                                    ToastSingle.showToast(VkanMainActivity.this.getApplicationContext(), "加载失败");
                                }

                                @Override
                                public void onNext(ResultEntity<HttpLabelArticleDomain> httpLabelArticleDomainResultEntity) {
                                    if (httpLabelArticleDomainResultEntity.api_status == 1 && httpLabelArticleDomainResultEntity.data != null) {
                                        articleLabelDomain = httpLabelArticleDomainResultEntity.data;
                                        if (httpLabelArticleDomainResultEntity.data.getArticle_list() != null && httpLabelArticleDomainResultEntity.data.getArticle_list().size() != 0) {
                                            // A non-empty page is handed to the adapter with more
                                            // loading still enabled; an empty page ends it.
                                            articleAdapter.notifyDataChangedAfterLoadMore(httpLabelArticleDomainResultEntity.data.getArticle_list(), true);

                                        } else {
                                            articleAdapter.notifyDataChangedAfterLoadMore(false);//没有更多数据
                                        }
                                    } else {

                                        ToastSingle.showToast(VkanMainActivity.this.getApplicationContext(), "加载失败");

                                    }
                                }
                            });
                } else {
                    // The end-of-data call is posted so it runs after the current load-more
                    // callback has returned, not inside it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            articleAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    });
                }
            }

        });

    }

    @Override
    public void onBackPressed() {
        // Sends the magazine id and current subscription flag back to the caller as the result, as
        // the up button does.
        Intent intent = new Intent();
        intent.putExtra(Constants.sExtraMagazineId, id);//传递数据
        intent.putExtra(Constants.sSubscription, is_subscribed);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    //分享结果回调
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Share outcomes arrive as msg.what: -1 cancelled, 0 failed, 1 succeeded. Each closes
            // the progress dialog opened by show() and shows a toast; other codes are ignored. The
            // handler is created with the activity on the main thread, so messages are handled
            // there.
            switch (msg.what) {
                case -1:
                    dismissDialog();
                    showToast("分享取消");
                    break;
                case 0:
                    dismissDialog();
                    showToast("分享失败");
                    break;
                case 1:
                    dismissDialog();
                    showToast("分享成功");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called through DialogClick while sharing runs; dismiss below closes the same dialog.
     */
    @Override
    public void show() {
        showDialog("分享中...");
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    /**
     * Clears tagChanged on every return to the screen, so only a chip tap made after resuming
     * shows the label-load dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tagChanged = false;
    }

    /**
     * Kept so onDestroy can dispose the home request and the latest label request.
     */
    private Disposable magazineSubscribe;
    private Disposable articleSubscribe;
    /** The follow and unfollow requests. */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Disposes only when finishing. When the activity is destroyed for a configuration change,
     * isFinishing is false and the requests keep running. A disposed CompositeDisposable also
     * disposes anything added to it later.
     */
    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            if (magazineSubscribe != null) {
                magazineSubscribe.dispose();
            }
            if (articleSubscribe != null) {
                articleSubscribe.dispose();
            }
            subscriptions.dispose();
        }
        super.onDestroy();
    }

    /**
     * Opts into the base class's pending-transition handling, using the RIGHT mode returned below.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

}
