/*
 * Shows a magazine's articles grouped under section headers and offers read, share, edit and
 * delete for each one. intentData reads the magazine id, and initView wires pull-to-refresh and
 * starts the first load. loadInitData fetches the first page on an io thread. On the main thread
 * it turns each article into a header row (status 1) or an article row in articleGroupDomains,
 * then keeps the next-page link and the whole response. setUI then builds or refreshes the adapter
 * and registers paging and click handling. The row list, nextPage and httpArticleManageDomain are
 * shared by paging, share, edit and delete, so those paths rely on a successful first load.
 */
package com.valneria.vkan.ui.acitivty.vkan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.api.VkanApi;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.share.ArticleShareDialog;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.article.ArticleGroupDomain;
import com.valneria.vkan.domain.base.ResultEntity;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.vkan.HttpLabelArticleDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleFoundActivity;
import com.valneria.vkan.ui.dialog.bottom.BottomDialog;
import com.valneria.vkan.ui.dialog.bottom.Item;
import com.valneria.vkan.ui.dialog.bottom.ItemAdapter;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ArticleManagerActivity extends BaseFragmentActivity  implements  ArticleShareDialog.DialogClick{
    @Bind(R.id.iv_back)ImageView ivBack;
    @Bind(R.id.tv_title_info)TextView tvTitleInfo;
    @Bind(R.id.iv_right_second) ImageView ivRightSecond;
    @Bind(R.id.iv_right)ImageView ivRight;
    @Bind(R.id.ll_btn)LinearLayout llBtn;
    @Bind(R.id.tv_edit)TextView tvEdit;
    @Bind(R.id.rl_title)RelativeLayout rlTitle;
    @Bind(R.id.recycler_view)RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh)SwipeRefreshLayout swipeRefresh;

    /**
     * Created on the first setUI call and only notified on later loads.
     */
    private ArticleManagerAdapter adapter;
    /**
     * Next-page link from the latest successful response; the load-more request sends its href.
     */
    private ActionDomain nextPage;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what the
     * adapter shows.
     */
    private List<ArticleGroupDomain> articleGroupDomains;
    /**
     * -1 means no magazine id arrived in the intent; loadInitData then sends no request.
     */
    private int magazineId=-1;
    /**
     * Latest first-page response; share, edit and delete look up their action links in it.
     */
    private HttpLabelArticleDomain httpArticleManageDomain;


    @Override
    protected boolean intentData() {
        // Always returns true, so a missing extra is not rejected here; it only leaves magazineId
        // at -1.
        magazineId = getIntent().getIntExtra(Constants.sExtraMagazineId, -1);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
         setContentView(R.layout.activity_article_manager);
    }

    @Override
    protected void initView() {
        swipeRefresh.setColorSchemeResources(R.color.color_red_ff91);
        MyViewTool.setTitleInfo(this, "微刊文章管理", null
        );
        // A pull reruns the first-page load. onNext sees the spinner still refreshing and clears
        // the old rows before refilling.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadInitData();
            }
        });
        // The list must exist before the first load, since onNext adds to it.
        articleGroupDomains=new ArrayList<>();
        loadInitData();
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
    protected void loadInitData() {

        if(magazineId!=-1){
            // The request runs on the io scheduler, and its callbacks run on the main thread
            // because they touch views.
            RxService.createApi(VkanApi.class)
                    .getArticleManage(""+magazineId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // The blocking dialog is shown only for the initial load; during a
                            // pull the swipe spinner already shows progress.
                            if (!swipeRefresh.isRefreshing()) {
                                showDialog();
                            }
                        }
                    })
                    .subscribe(new Subscriber<ResultEntity<HttpLabelArticleDomain>>() {
                        @Override
                        public void onCompleted() {
                            dismissDialog();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error stops both the dialog and the spinner and shows a toast;
                            // the old rows stay.
                            dismissDialog();
                            swipeRefresh.setRefreshing(false);
                            showToast("加载失败");
                            System.out.print(e.getLocalizedMessage());

                        }

                        @Override
                        public void onNext(ResultEntity<HttpLabelArticleDomain> httpArticleManageDomainResultEntity) {
                            dismissDialog();
                            // On a refresh the old rows are removed only once the response
                            // arrives, so the previous list stays visible while the request runs.
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                                articleGroupDomains.clear();
                                if (adapter != null) {
                                    adapter.notifyDataChangedAfterLoadMore(true);
                                }

                            }

                            // Only api_status 1 fills the list; any other status leaves it as it
                            // is without a message.
                            if(httpArticleManageDomainResultEntity.api_status==1){
                                httpArticleManageDomain=httpArticleManageDomainResultEntity.data;


                                for(ArticleDomain article:httpArticleManageDomain.getArticle_list()){
                                    // Status 1 marks a section header whose string is the header
                                    // text and which carries no article. Other statuses become
                                    // article rows. A page of [header "A", article x, article y]
                                    // yields three rows, and only x and y respond to clicks.
                                    if(article.status==1){
                                        articleGroupDomains.add(new ArticleGroupDomain(true,article.string));
                                    }else{
                                        articleGroupDomains.add(new ArticleGroupDomain(article));
                                    }

                                }
                                    nextPage=httpArticleManageDomain.getNext_page();

                                // Runs after every successful first-page load, including
                                // refreshes, not only once.
                                setUI();


                            }



                        }
                    });


        }
    }

    @Override
    protected void setUI() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
       if(articleGroupDomains!=null){
           if (adapter == null) {
               // The adapter receives the activity's own list. A 40px grey image view is added as
               // a list header and an empty-state layout is attached before the adapter is set on
               // the RecyclerView.
               adapter = new ArticleManagerAdapter(R.layout.item_vkanarticlemanager, R.layout.item_vkanarticlemanager_section, articleGroupDomains, this);
               ImageView imageView = new ImageView(this);
               RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 40);
               imageView.setBackgroundColor(getResources().getColor(R.color.rec_gray_f7));
               imageView.setLayoutParams(params);

               adapter.addHeaderView(imageView);

               adapter.setEmptyView(true, true, getLayoutInflater().inflate(R.layout.list_empty, null, false));
               recyclerView.setAdapter(adapter);
           }else{
               // The adapter already references articleGroupDomains, so a notify is enough to show
               // the refilled rows.
               adapter.notifyDataSetChanged();
           }
       }

        adapter.openLoadMore(1, true);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
               // The position is used directly as an index into articleGroupDomains. Rows with no
               // article (t null) are section headers and ignore clicks.
               final ArticleGroupDomain  articleGroupDomain=articleGroupDomains.get(position);
                if(articleGroupDomain.t!=null){
                    showOpreateDialog(articleGroupDomain.t,position);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page named by the stored nextPage link for the same magazine.
                RxService.createApi(VkanApi.class)
                        .getArticleMoreManage(nextPage.href, "" + magazineId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultEntity<HttpLabelArticleDomain>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed page only updates the adapter's load-more state; no
                                // toast is shown.
                                adapter.notifyDataChangedAfterLoadMore(true);
                            }

                            @Override
                            public void onNext(ResultEntity<HttpLabelArticleDomain> httpLabelArticleDomainResultEntity) {

                                if(httpLabelArticleDomainResultEntity.api_status==1){
                                    // nextPage is replaced before the rows are built, so the
                                    // following scroll asks for the page after this one.
                                    nextPage=httpLabelArticleDomainResultEntity.data.getNext_page();
                                    List<ArticleGroupDomain> articleGroupList = new ArrayList<ArticleGroupDomain>();
                                    if (httpLabelArticleDomainResultEntity.data.getArticle_list().size() != 0) {
                                        // New rows follow the same header/article rule as the
                                        // first load and are handed to the adapter in one call.
                                        for (ArticleDomain article : httpLabelArticleDomainResultEntity.data.getArticle_list()) {
                                            if (article.status == 1) {
                                                articleGroupList.add(new ArticleGroupDomain(true, article.string));
                                            } else {
                                                articleGroupList.add(new ArticleGroupDomain(article));
                                            }
                                        }
                                        adapter.notifyDataChangedAfterLoadMore(articleGroupList, true);

                                    } else {
                                        // An empty page passes false with no rows instead of a
                                        // list.
                                        adapter.notifyDataChangedAfterLoadMore(false);
                                    }
                                }
                            }
                        });
            }
        });
    }



    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    /**
     * The share dialog reports its outcome through msg.what: 0 for failure, 1 for success and -1
     * for cancel. Each case closes the progress dialog and shows a toast. Other values are
     * ignored.
     */
    private Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    showToast("分享失败");
                    break;
                case 1:
                    dismissDialog();
                    showToast("分享成功");
                    break;
                case -1:
                    dismissDialog();
                    showToast("分享取消");
                    break;
            }
        }

    };

    @Override
    public void show() {
            // DialogClick callback the share dialog uses to show progress while sharing.
            showDialog("分享中");
    }

    @Override
    public void dismiss() {
            dismissDialog();
    }

    /**
     * Offers four actions for the article at pos in a bottom sheet.
     */
    private void showOpreateDialog(final ArticleDomain article,final int pos){
        final BottomDialog bottomDialog =BottomDialog.getInstance();

        ArrayList<Item> items=new ArrayList<>();

        items.add(new Item(R.drawable.icon_red,"阅读文章"));
        items.add(new Item(R.drawable.icon_share_red,"分享"));
        items.add(new Item(R.drawable.icon_edit_red,"编辑"));
        items.add(new Item(R.drawable.icon_del_red,"删除"));


        bottomDialog.setItem(items,this).showBottomSheetDialog(new ItemAdapter.ItemListener() {
            @Override
            public void onItemClick(Item item) {

                String title=item.getTitle();
                // Dispatch compares item titles as strings, so each case label must match the
                // title given to its Item above. A title that matches no case only closes the
                // sheet.
                switch (title){

                    case "阅读文章":
                        open(article);

                        break;
                    case "分享":
                        share(article);

                        break;
                    case "编辑":
                        edit(article);
                        break;
                    case "删除":
                       delArticle(article.id,pos);

                        break;
                }
                // The sheet closes after any choice, including one that matches no case.
                bottomDialog.dismisBottomisBottomDialog();
            }
        });
    }


    /**
     * 打开文章
     */
    private void open(ArticleDomain mArticle) {
        // Passes the article's id, URL and read-mode URL to the detail screen, then applies the
        // slide-in animation.
        Intent i = new Intent(ctx, ArticleDetailActivity.class);
        i.putExtra(Constants.sExtraArticleId, mArticle.id);
        i.putExtra(Constants.sArticleUrl, mArticle.url);
        i.putExtra(Constants.sReadModeUrl, mArticle.read_url);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * 分享文章
     */
    private void share(ArticleDomain mArticle) {
        setUmengEvent(R.string.share, null);
        // Share links come from the first-page response's actions. shareHandler receives the
        // result, and this activity receives the progress callbacks.
        ArticleShareDialog dialog=new ArticleShareDialog(mArticle.id,httpArticleManageDomain.getActions(),this,mArticle.share,ctx,shareHandler);
        dialog.setDialogClick(this);
    }

    /**
     * 编辑文章
     */
    private void edit(ArticleDomain mArticle) {
        Intent intent = new Intent(ctx, ArticleFoundActivity.class);
        // Edit mode is marked by this action string, and the edit-complete link from the loaded
        // response goes along as the action extra.
        intent.setAction("com.cn.edit");
        intent.putExtra("extra_article_id", String.valueOf(mArticle.id));
        intent.putExtra(Constants.sExtraActionDomain,RelConstants.getLinkAction(httpArticleManageDomain.getActions(),RelConstants.sArticleEditComplete));
        startActivity(intent);
    }

    private void delArticle(String id,final int position){
        // The delete endpoint is the response's delete link, and the article id is sent to it.
        ActionDomain actionDomain=RelConstants.getLinkAction(httpArticleManageDomain.getActions(),RelConstants.sArticleDel);
        RxService.createApi(VkanApi.class)
                .delarticle(actionDomain.href, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResultDomain>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpResultDomain httpResultDomain) {
                        // On success the row at the position captured when the menu opened is
                        // removed. In both branches the server's info text is toasted, while a
                        // network error in onError shows nothing.
                        if (httpResultDomain.api_status == 1) {
                            adapter.remove(position);
                            ToastSingle.showToast(ctx, httpResultDomain.info);
                        }else{
                            ToastSingle.showToast(ctx, httpResultDomain.info);
                        }

                    }
                });
    }

}
