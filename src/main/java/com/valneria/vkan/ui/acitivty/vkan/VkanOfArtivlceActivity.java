/*
 * Shows a paged, pull-to-refresh list of a magazine's articles, opened from an Intent that must
 * carry a serializable ActionDomain. intentData reads the extras, initView sets the title and
 * calls loadInitData, and each request returns through handleHttpResult, which uses the request
 * code to decide between replacing and appending articleList and then refreshes the adapter.
 * articleList, actions, next_page and pos are shared by the adapter, the share and sheet dialogs,
 * and the EventBus handler. The EventBus registration made in setContentView is removed in
 * onDestroy.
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
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareDialogReport;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.http.service.home.RecmdChannelDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.dialog.SheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VkanOfArtivlceActivity extends BaseListFragmentActivity implements ShareDialogReport.DialogClick {
    /**
     * Last response to an initial or pull-down request.
     */
    private RecmdChannelDomain resultDomain;
    /**
     * Last response to a load-more request, kept separately from resultDomain.
     */
    private RecmdChannelDomain moreResultDomain;
    /**
     * Request action from the Intent; no initial request is sent without it.
     */
    private ActionDomain actionDomain;
    private String mCategoryId;
    private String mMagazineId;
    private String mMagazineName;
    private String mCategoryName;
    private String title;

    /**
     * Filled by getBooleanExtra with a default of false, so it is non-null once intentData has
     * run; it chooses between the sheet and share dialogs for a row.
     */
    private Boolean isMyself;

    /**
     * Request for the following page, taken from the latest response; null means there are no more
     * pages.
     */
    private ActionDomain next_page;
    private List<ArticleDomain> articleList;
    /**
     * Actions from the initial response, passed to both row dialogs.
     */
    private List<ActionDomain> actions;

    private ArticleListAdapter mAdapter;
    private SheetDialog mSheetDialog;
    /**
     * Position of the row whose more button was last tapped; the "rec" and "unrec" events change
     * that row.
     */
    private int pos;

    @Override
    protected void loadMoreData() {
        // A non-null next_page is sent as the whole request under HTTP_LOAD_UP, so its result is
        // appended to the list.
        if (next_page != null) {
            Http2Service.doHttp(RecmdChannelDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void loadNewData() {
        // Sends the same request as loadInitData under code HTTP_LOAD_INIT, so the result replaces the list
        // instead of appending.
        resetLoadState();
        // Same three request shapes as loadInitData, but sent even when actionDomain is null.
        if (mCategoryId != null && mMagazineId != null) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("id", mMagazineId);
            parms.put("category", mCategoryId);
            setLoadProgress(true);
            Http2Service.doHttp(RecmdChannelDomain.class, actionDomain, parms, this, HttpService.HTTP_LOAD_INIT);
        } else {
            setLoadProgress(true);
            if (mMagazineId != null) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("id", mMagazineId);
                Http2Service.doHttp(RecmdChannelDomain.class, actionDomain, parms, this, HttpService.HTTP_LOAD_INIT);
            } else {
                Http2Service.doHttp(RecmdChannelDomain.class, actionDomain, this, HttpService.HTTP_LOAD_INIT);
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
        // True only when the action extra is present.
        return actionDomain != null;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vkanarticle);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        // A title extra wins over the built one.
        if (title != null) {
            ViewTool.setTitileInfo(this, title, null, R.id.tv_title_info, R.id.iv_back);
        } else if (mMagazineName != null && mCategoryName != null) {
            // For example, magazine "A" and category "B" give "《A》  —B"; with neither a title
            // extra nor both names, no title is set.
            String title = "《" + mMagazineName + "》  —" + mCategoryName;
            ViewTool.setTitileInfo(this, title, null, R.id.tv_title_info, R.id.iv_back);
        }
        loadInitData();
    }

    @Override
    protected void loadInitData() {
        if (actionDomain != null) {
            // The three cases: both ids send id and category, a magazine id alone sends only id,
            // and otherwise the action is sent with no parameters. A category id without a
            // magazine id falls into the last case and is not sent.
            if (mCategoryId != null && mMagazineId != null) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("id", mMagazineId);
                parms.put("category", mCategoryId);
                setLoadProgress(true);
                Http2Service.doHttp(RecmdChannelDomain.class, actionDomain, parms, this, HttpService.HTTP_LOAD_INIT);
            } else {
                setLoadProgress(true);
                if (mMagazineId != null) {
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("id", mMagazineId);
                    Http2Service.doHttp(RecmdChannelDomain.class, actionDomain, parms, this, HttpService.HTTP_LOAD_INIT);
                } else {
                    Http2Service.doHttp(RecmdChannelDomain.class, actionDomain, this, HttpService.HTTP_LOAD_INIT);
                }
            }
        }
    }

    @Override
    protected void setUI() {
        // The first call creates the adapter and styles the list: no divider drawable but a
        // 40-pixel gap between rows. Later calls only notify, because the adapter reads
        // articleList directly.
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

        // Also shows the empty message when the response's article list was null.
        if (mAdapter.getCount() == 0) {
            showEmptyMessage("该微刊暂无相关文章~");
        } else {
            hideEmptyMessage();
        }
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        setProgerssDismiss();
        onPullDownUpRefreshComplete();
        // Only errCode HTTP_OK is parsed. Any other code first resets the state of the request that
        // failed, then goes to MyViewTool.checkCentreError.
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_UP:
                    // Casts assume every successful result is a RecmdChannelDomain; an api_status
                    // of 1 with a non-null data block counts as success.
                    moreResultDomain = (RecmdChannelDomain) data;
                    if (moreResultDomain.api_status == 1 && moreResultDomain.data != null) {
                        List<ArticleDomain> recmdChannelRespDomains = moreResultDomain.data.article_list;
                        // A non-empty page appends and advances next_page. An empty or null page
                        // stops paging and leaves next_page as it was.
                        if (recmdChannelRespDomains != null && recmdChannelRespDomains.size() > 0) {
                            next_page = moreResultDomain.data.next_page;
                            if (articleList == null) {
                                articleList = new ArrayList<>();
                            }
                            articleList.addAll(recmdChannelRespDomains);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            hasMoreData(false);
                            onPullDownUpRefreshComplete(false);
                        }
                    } else {
                        loadMoreError(true);
                        showTost(moreResultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (RecmdChannelDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        // articleList now refers to the response's own list, so later appends and
                        // deletions change that list.
                        articleList = resultDomain.data.article_list;
                        // Actions are taken only from a HTTP_LOAD_INIT response; a HTTP_LOAD_DOWN response keeps the
                        // actions already held.
                        actions = resultDomain.data.actions;
                        // A null next_page here makes the next loadMoreData report that there is
                        // no more data.
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        setLoadProgress(false);
                        showTost(resultDomain.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_DOWN:
                    resultDomain = (RecmdChannelDomain) data;
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = resultDomain.data.article_list;
                        next_page = resultDomain.data.next_page;
                        setUI();
                    } else {
                        // Unlike the initial case, a failed pull-down leaves the load progress
                        // state as it was.
                        showTost(resultDomain.info);
                    }
                    break;
            }
        } else {
            // A failed HTTP_LOAD_DOWN request only reaches checkCentreError.
            if (what == HttpService.HTTP_LOAD_INIT) {
                setLoadProgress(false);
            } else if (what == HttpService.HTTP_LOAD_UP) {
                loadMoreError(true);
            }
            MyViewTool.checkCentreError(ctx, errCode, data);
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

    private class ArticleListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, before the first response or after a failed initial load, shows as zero
            // rows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ArticleDomain article = articleList.get(position);
            ViewHolder holder = null;

            // A recycled row keeps its holder in the view tag, so the views are bound once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.activity_vkanarticle_item, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置微刊描述
            if (TextUtils.isEmpty(article.description)) {
                holder.ll_desc.setVisibility(View.GONE);
                holder.view_divide.setVisibility(View.INVISIBLE);
            } else {
                holder.view_divide.setVisibility(View.VISIBLE);
                holder.ll_desc.setVisibility(View.VISIBLE);
                holder.tv_recommend.setText(article.description);
            }
            //文章标题
            if (App._context.readlist.contains(article.id)) {
                holder.tv_rec_title.setTextColor(getResources().getColor(R.color.text_grey_color));
            } else {
                holder.tv_rec_title.setTextColor(getResources().getColor(R.color.text_black_color));
            }
            holder.tv_rec_title.setText(article.title);
            //文章图片
            if (TextUtils.isEmpty(article.img_url)) {
                holder.iv_article_img.setVisibility(View.GONE);
            } else {
                holder.iv_article_img.setVisibility(View.VISIBLE);
                ImgUtils.loadBitmap(ctx, article.img_url, holder.iv_article_img);
            }
            //设置微刊名称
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
            //设置阅读量
            holder.tv_read_count.setText(article.view_count + " 浏览");
            // Any non-zero author_recommend shows the star; the "rec" event sets it to 1.
            holder.iv_iconstar.setVisibility(article.author_recommend != 0 ? View.VISIBLE : View.GONE);

            //跳转到文章详情
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    App._context.readlist.add(article.id);
                    intent.putExtra(Constants.sExtraArticleId, article.id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    setUmengEvent(R.string.home_article_click, null);
                }
            });

            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before either dialog opens so that a later "rec" or "unrec" event
                    // targets this row.
                    pos = position;
                    if (isMyself) {
                        mSheetDialog = new SheetDialog(ctx).builder(actions, article);
                        mSheetDialog.operateShow();
                    } else {
                        // magazine_id must be a decimal integer string, or Integer.parseInt
                        // throws. shareHandler receives the share outcome and this activity
                        // receives the show and dismiss callbacks.
                        ShareDialogReport report = new ShareDialogReport(Integer.parseInt(article.magazine_id), null, article.id, actions, VkanOfArtivlceActivity.this, article.share, ctx, shareHandler);
                        report.setDialogClick(VkanOfArtivlceActivity.this);
                    }
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        @Bind(R.id.tv_vkan_name)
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
        @Bind(R.id.ll_title)
        LinearLayout ll_title;
        @Bind(R.id.iv_more)
        ImageView iv_more;

        public ViewHolder(View view) {
            // Fills the annotated fields from the row view by resource id.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onResume() {
        // Redraws the rows so that articles opened in the detail screen now show grey titles.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Created on the main thread, so it runs on the main looper. A what of 1 is success, 0 is
     * failure and -1 is cancel; each one closes the sharing dialog and shows a toast. Other codes
     * are ignored.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    showTost("分享失败");
                    break;
                case 1:
                    dismissDialog();
                    showTost("分享成功");
                    break;
                case -1:
                    dismissDialog();
                    showTost("分享取消");
                    break;
            }
        }
    };

    @Subscribe
    public void onEventMainThread(ArticleDomain articleDomain) {
        if (articleDomain != null) {
            // eventstring must be non-null for these comparisons. "del" removes the element that
            // ArticleDomain equality matches. "rec" and "unrec" change the row at pos rather than
            // the event's article, and any other string only refreshes the list.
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
}
