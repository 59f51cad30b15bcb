/*
 * Shows a pull-to-refresh list of articles for a magazine or category, paged through
 * RecmdChannelDomain responses from HttpService. intentData reads the extras and requires an
 * ActionDomain. initView sets the title and starts the first request. Each response comes back
 * through handleHttpResult, which stores articleList, actions and next_page and calls setUI to
 * attach or refresh the adapter. The adapter reads articleList directly, so every list change is
 * followed by notifyDataSetChanged. The row "more" button records pos, which later EventBus events
 * use to update that row. Share outcomes arrive as Handler messages.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.android.app.App;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialogReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.home.RecmdChannelDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.dialog.SheetDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing DialogClick lets the share dialog call show and dismiss here to drive the progress
 * dialog.
 */
public class VkanOfArticleActivity extends BaseListFragmentActivity implements ShareDialogReport.DialogClick {
    private ArticleListAdapter mAdapter;
    private ActionDomain actionDomain;
    /**
     * This is the request for the next page. When it is null, loadMoreData reports that there is
     * no more data instead of sending a request.
     */
    private ActionDomain next_page;
    private RecmdChannelDomain resultDomain;
    /**
     * Shared with the adapter: INIT and DOWN responses replace it, load-more responses append to
     * it, and EventBus events edit it in place.
     */
    private List<ArticleDomain> articleList;
    /**
     * Comes only from INIT responses and is passed to both row dialogs.
     */
    private List<ActionDomain> actions;
    private String title;
    private String mMagazineId;
    private String mCategoryId;
    private String mMagazineName;
    private String mCategoryName;
    /**
     * Holds the index of the row whose more button was tapped last. rec and unrec events update
     * that row.
     */
    private int pos;
    private SheetDialog mSheetDialog;
    /**
     * Set from getBooleanExtra with a false default, so it is non-null once intentData has run. It
     * is unboxed in the more-button click.
     */
    private Boolean isMyself;
    /**
     * msg.what 0, 1 and -1 mean share failed, succeeded and was cancelled. Each case closes the
     * progress dialog before showing its toast, and any other code is ignored.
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
    protected void loadMoreData() {
        // A null next page means the last response ended the paging.
        if (next_page != null) {
            HttpService.doHttp(RecmdChannelDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        } else {
            // 为最后一条数据
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Clears the paging state before reloading, then sends the same three-way request as
        // loadInitData, but without checking actionDomain. For example, magazine 12 with category
        // 3 sends id=12 and category=3. A category without a magazine falls to the last branch and
        // sends no parameters.
        resetLoadState();
        if (mCategoryId != null && mMagazineId != null) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", mMagazineId);
            params.put("category", mCategoryId);
            setLoadProgress(true);
            HttpService.doHttp(RecmdChannelDomain.class, actionDomain, params, this, HttpService.HTTP_LOAD_INIT);
        } else {
            setLoadProgress(true);
            if (mMagazineId != null) {
                final HashMap<String, String> parms = new HashMap<String, String>();
                parms.put("id", mMagazineId);
                HttpService.doHttp(RecmdChannelDomain.class, actionDomain, parms, this, HttpService.HTTP_LOAD_INIT);
            } else {
                HttpService.doHttp(RecmdChannelDomain.class, actionDomain, this, HttpService.HTTP_LOAD_INIT);
            }
        }
    }

    @Override
    protected boolean intentData() {
        actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        title = getIntent().getStringExtra("title");
        mMagazineId = getIntent().getStringExtra(Constants.sExtraMagazineId);
        mCategoryId = getIntent().getStringExtra("category_id");
        mMagazineName = getIntent().getStringExtra("magazine_name");
        mCategoryName = getIntent().getStringExtra("category_name");
        isMyself = getIntent().getBooleanExtra(Constants.sExtraMySelf, false);
        // Only the ActionDomain extra is required. Every other extra may be missing, and a missing
        // one leaves its field null, or false for isMyself.
        return actionDomain != null;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vkanarticle);
        // Registration happens here and is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // The title extra wins. Otherwise both names are needed; with only one of them, the title
        // view is left unchanged.
        if (this.title != null) {
            ViewTool.setTitileInfo(this, this.title, null, R.id.tv_title_info, R.id.iv_back);
        } else if (mMagazineName != null && mCategoryName != null) {
            // Magazine "A" with category "B" gives 《A》  —B.
            String title = "《" + mMagazineName + "》" + "  —" + mCategoryName;
            ViewTool.setTitileInfo(this, title, null, R.id.tv_title_info, R.id.iv_back);
        }
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        // Without an ActionDomain no request is sent and the list stays empty.
        if (actionDomain != null) {
            if (mCategoryId != null && mMagazineId != null) {
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", mMagazineId);
                params.put("category", mCategoryId);
                setLoadProgress(true);
                HttpService.doHttp(RecmdChannelDomain.class, actionDomain, params, this, HttpService.HTTP_LOAD_INIT);
            } else {
                setLoadProgress(true);
                if (mMagazineId != null) {
                    final HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", mMagazineId);
                    HttpService.doHttp(RecmdChannelDomain.class, actionDomain, params, this, HttpService.HTTP_LOAD_INIT);
                } else {
                    HttpService.doHttp(RecmdChannelDomain.class, actionDomain, this, HttpService.HTTP_LOAD_INIT);
                }
            }
        }
    }

    @Override
    protected void setUI() {
        // The first call creates the adapter and styles the list once. Later calls only refresh,
        // which is enough because the adapter reads the current articleList field.
        if (mAdapter == null) {
            mAdapter = new ArticleListAdapter();
            actualListView.setFadingEdgeLength(0);
            actualListView.setBackgroundResource(R.color.rec_gray_f7);
            actualListView.setDivider(null);
            actualListView.setDividerHeight(40);
            actualListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A null article_list also counts as zero, because getCount treats a null list as empty.
        if (mAdapter.getCount() == 0) {
            showEmptyMessage("该微刊暂无相关文章~");
        } else {
            hideEmptyMessage();
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // The spinner and the pull-to-refresh indicator are stopped before the result is checked,
        // so they stop on success and on failure.
        setProgressDismiss();
        onPullDownUpRefreshComplete();
        // HTTP_OK is taken as success. Any other code resets the matching load state and goes to
        // checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                //刷新
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (RecmdChannelDomain) data;
                    // A response counts as usable only when api_status is 1 and data is present.
                    // Otherwise the server's info text is shown as a toast.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        actions = resultDomain.data.actions;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        setLoadProgress(false);
                        showToast(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_DOWN:
                    resultDomain = (RecmdChannelDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        // A pull-down refresh replaces the list and the next page but keeps the
                        // actions from the initial load.
                        articleList = resultDomain.data.article_list;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        showToast(resultDomain.info);
                    }
                    break;
                //加载更多
                case HttpService.HTTP_LOAD_UP:
                    final RecmdChannelDomain moreResultDomain = (RecmdChannelDomain) data;
                    if (moreResultDomain.api_status == 1 && moreResultDomain.data != null) {
                        List<ArticleDomain> more = moreResultDomain.data.article_list;
                        // A non-empty page is appended and moves next_page forward. An empty page
                        // ends paging and leaves next_page as it was.
                        if (more != null && more.size() > 0) {
                            next_page = moreResultDomain.data.next_page;
                            articleList.addAll(more);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // 为最后一条数据
                            hasMoreData(false);
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                        showToast(moreResultDomain.info);
                    }
                    break;
            }
        } else {
            // Failed requests reset only the initial-load or load-more state. A failed refresh is
            // reported only through checkCentreError.
            if (what == HttpService.HTTP_LOAD_INIT) {
                setLoadProgress(false);
            } else if (what == HttpService.HTTP_LOAD_UP) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    @Override
    public void show() {
        showDialog("分享中");
    }

    @Override
    public void dismiss() {
        dismissDialog();
    }

    @Override
    protected void onResume() {
        // Refreshing on return lets rows opened since the last draw show the read colour, because
        // the title click adds the article to readlist.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Turns on the custom transition, whose direction comes from
        // getOverridePendingTransitionMode.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(ArticleDomain articleDomain) {
        // "del" removes the article that equals the event object. "rec" and "unrec" change the row
        // at pos rather than the event's own article, then the list is refreshed.
        if (articleDomain != null) {
            if (articleDomain.eventstring.equals("del")) {
                articleList.remove(articleDomain);
            } else if (articleDomain.eventstring.equals("rec")) {
                articleList.get(pos).author_recommend = 1;
            } else if (articleDomain.eventstring.equals("unrec")) {
                articleList.get(pos).author_recommend = 0;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ArticleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until the first successful load, so the adapter can be attached before any
            // data exists.
            return articleList == null ? 0 : articleList.size();
        }

        @Override
        public Object getItem(int position) {
            return articleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ArticleDomain article = articleList.get(position);
            final ViewHolder holder;
            // A new row is inflated with its holder stored as the tag, and a recycled row reuses
            // that holder. Because rows are reused, every branch below sets visibility both ways
            // so no earlier state is left behind.
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.activity_vkanarticle_item, null, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (TextUtils.isEmpty(article.description)) {
                holder.ll_desc.setVisibility(View.GONE);
                holder.view_divide.setVisibility(View.INVISIBLE);
            } else {
                holder.view_divide.setVisibility(View.VISIBLE);
                holder.ll_desc.setVisibility(View.VISIBLE);
                holder.tv_recommend.setText(article.description);
            }
            // Article ids in the shared readlist get the 99 colour and the others get the 28
            // colour. Clicking a title adds its id.
            if (App._context.readlist.contains(article.id)) {
                holder.tv_rec_title.setTextColor(getResources().getColor(R.color.rec_black_99));
            } else {
                holder.tv_rec_title.setTextColor(getResources().getColor(R.color.rec_black_28));
            }
            holder.tv_rec_title.setText(article.title);
            if (StringUtils.isEmpty(article.img_url)) {
                holder.iv_article_img.setVisibility(View.GONE);
            } else {
                holder.iv_article_img.setVisibility(View.VISIBLE);
                ImgUtils.loadBitmap(article.img_url, holder.iv_article_img);
            }
            // The category label and its icon are shown only when a category exists and its name
            // is non-empty.
            if (article.category != null) {
                if (!TextUtils.isEmpty(article.category.name)) {
                    holder.tv_vkan_img.setVisibility(View.VISIBLE);
                    holder.tv_vkan_name.setVisibility(View.VISIBLE);
                    holder.tv_vkan_name.setText(article.category.name);
                } else {
                    holder.tv_vkan_img.setVisibility(View.GONE);
                    holder.tv_vkan_name.setVisibility(View.GONE);
                }
            } else {
                holder.tv_vkan_img.setVisibility(View.GONE);
                holder.tv_vkan_name.setVisibility(View.GONE);
            }
            // A view_count of 120 shows "120 浏览".
            holder.tv_read_count.setText(article.view_count + " 浏览");
            // The star shows for any non-zero author_recommend, so both 1 and 2 show it.
            holder.iv_iconstar.setVisibility(article.author_recommend == 0 ? View.GONE : View.VISIBLE);

            // Listeners are set again on every bind so they capture this position's article and
            // not a recycled row's.
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    App._context.readlist.add(article.id);
                    intent.putExtra(Constants.sExtraArticleId, article.id);
                    intent.putExtra(Constants.sArticleUrl, article.url);
                    intent.putExtra(Constants.sReadModeUrl, article.read_url);
                    startActivity(intent);
                    setUmengEvent(R.string.home_article_click, null);
                }
            });

            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the row before a dialog opens, so a later rec or unrec event knows
                    // which article to change.
                    pos = position;
                    // The owner gets the operation sheet for this article. Others get the
                    // share/report dialog, which needs magazine_id to parse as an int and reports
                    // its outcome through shareHandler.
                    if (isMyself) {
                        mSheetDialog = new SheetDialog(VkanOfArticleActivity.this).builder(actions, article);
                        mSheetDialog.operateShow();
                    } else {
                        ShareDialogReport dialog = new ShareDialogReport(Integer.parseInt(article.magazine_id), null, article.id, actions, VkanOfArticleActivity.this, article.share, ctx, shareHandler);
                        dialog.setDialogClick(VkanOfArticleActivity.this);
                    }
                }
            });

            return view;
        }

    }

    /**
     * Holds the views of one list row and is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tv_vkan_name;
        @Bind(R.id.tv_vkan_img)
        TextView tv_vkan_img;
        @Bind(R.id.tv_recommend)
        TextView tv_recommend;
        @Bind(R.id.tv_rec_title)
        TextView tv_rec_title;
        @Bind(R.id.iv_article_img)
        ImageView iv_article_img;
        @Bind(R.id.tv_read_count)
        TextView tv_read_count;
        @Bind(R.id.ll_desc)
        LinearLayout ll_desc;
        @Bind(R.id.view_divide)
        View view_divide;
        @Bind(R.id.rl_bottom)
        RelativeLayout rl_bottom;
        @Bind(R.id.iv_iconstar)
        ImageView iv_iconstar;
        @Bind(R.id.titleLayout)
        LinearLayout ll_title;
        @Bind(R.id.iv_more)
        ImageView iv_more;

        public ViewHolder(View view) {
            // Fills every annotated field from the row view in one call.
            ButterKnife.bind(this, view);
        }
    }

}
