/*
 * Shows the user's articles in a slide list where each row can be opened, edited or deleted.
 * loadInitData requests the list with the action taken from the intent, and handleHttpResult
 * stores the returned articles and the actions list. setUI then attaches the adapter once and
 * afterwards only refreshes it. A delete tap sends the article id and remembers that article in
 * articleDomain. When the delete result reports success, that article is removed from articleList
 * and the list is redrawn.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseSlideListFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.domain.vkan.VkanArticleDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleManagerActivity extends BaseSlideListFragmentActivity {

    /**
     * Replaced by each successful load result and null until then, which getCount treats as zero
     * rows.
     */
    ArrayList<ArticleDomain> articleList;
    private VkanArticleDomain resultDomain;
    private HttpResultDomain articledelresultDomain;
    private ActionDomain actionDomain;
    /**
     * Passed as the what code of delete requests so handleHttpResult can tell their replies apart
     * from HTTP_LOAD_INIT replies.
     */
    private static final int HTTP_HANDLE_DELETE = 23;
    List<ActionDomain> actions;
    private ArticleEditAdapter mAdapter;
    /**
     * Article whose delete was last tapped; a successful delete result removes this same object
     * from articleList.
     */
    ArticleDomain articleDomain;

    @Override
    public void handleHttpResult(int taskId, int what, Object obj) {
        dismissDialog();
        setProgerssDismiss();
        // Only taskId HTTP_OK results are handled here. Any other taskId goes to
        // MyViewTool.checkCentreError, and for request code HTTP_LOAD_INIT the load progress is cleared as
        // well.
        if (taskId == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    resultDomain = (VkanArticleDomain) obj;
                    // The list and actions are only replaced when api_status is 1 and data is
                    // present; otherwise the server's info text is shown and the previous rows
                    // stay.
                    if (resultDomain.api_status == 1 && resultDomain.data != null) {
                        articleList = (ArrayList<ArticleDomain>) resultDomain.data.article_list;
                        actions = resultDomain.data.actions;
                        setUI();
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HTTP_HANDLE_DELETE:
                    articledelresultDomain = (HttpResultDomain) obj;
                    // Any status other than 1 leaves the list unchanged and shows no message.
                    if (articledelresultDomain.api_status == 1) {
                        articleList.remove(articleDomain);
                        actualListView.ItemViewRestore();
                        mAdapter.notifyDataSetChanged();
                        showTost(articledelresultDomain.info);
                    }
                    break;
            }
        } else {
            if (what == HttpService.HTTP_LOAD_INIT)
                setLoadProgress(false);
            MyViewTool.checkCentreError(ctx, taskId, obj);
        }
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void loadNewData() {

    }

    @Override
    protected boolean intentData() {
        // Without an action there is nothing to request, so the activity finishes and returns
        // false.
        this.actionDomain = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        if (this.actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vkan_article_manager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At this point setUI only attaches the empty adapter. Rows appear when the HTTP_LOAD_INIT result
        // arrives.
        closePullDownRefresh();
        setUI();
    }

    @Override
    protected void initView() {
        initTitle();
        loadInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current when the user comes back from the
        // detail or edit screens.
        loadInitData();
    }

    private void initTitle() {
        MyViewTool.setTitileInfo(this, "编辑文章", null);
    }

    @Override
    protected void loadInitData() {
        // The progress started here is cleared in handleHttpResult, which receives the reply with
        // what set to HTTP_LOAD_INIT.
        setLoadProgress(true);
        Http2Service.doHttp(VkanArticleDomain.class, this.actionDomain, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {
        // The adapter is created only once; later calls just notify it, because the adapter reads
        // articleList directly and so picks up a replaced list.
        if (mAdapter == null) {
            mAdapter = new ArticleEditAdapter();
            actualListView.setAdapter(mAdapter);
            actualListView.setCacheColorHint(0);
            actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(ArticleManagerActivity.this, ArticleDetailActivity.class);
                    // Position i indexes articleList directly, and the tapped article's id is
                    // passed to the detail screen.
                    intent.putExtra(Constants.sExtraArticleId, articleList.get(i).id);
                    startActivity(intent);
                }
            });
        } else
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads articleList live instead of keeping its own copy, and uses each row's position as its
     * item id.
     */
    class ArticleEditAdapter extends BaseAdapter {
        final ArticleManagerActivity activity = ArticleManagerActivity.this;

        @Override
        public int getCount() {
            return articleList == null ? 0 : articleList.size();
        }

        @Override
        public Object getItem(int position) {
            return articleList == null ? null : articleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ArticleEditAdapter.ViewHolder vh;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and its views are bound.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_vkan_article_edit, null);
                vh = new ArticleEditAdapter.ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ArticleEditAdapter.ViewHolder) convertView.getTag();
            }
            final ArticleDomain data = articleList.get(position);
            vh.tv_article_title.setText(data.title);
            // Listeners are set again on every getView because a recycled row may still hold
            // listeners for another position.
            vh.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleManagerActivity.this, ArticleCreateActivity.class);
                    intent.setAction("com.cn.edit");
                    // The edit screen gets the ARTICLE_EDIT_PREPARE action from the loaded actions
                    // list and the id of the article at this position.
                    intent.putExtra(Constants.sExtraActionDomain, RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_EDIT_PREPARE));
                    intent.putExtra("extra_article_id", ((ArticleDomain) getItem(position)).id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            });
            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A request is sent only when the actions list holds an ARTICLE_DEL link. The
                    // article is still recorded in articleDomain either way, and that is the row
                    // later removed on success.
                    ActionDomain mActionIndex = RelConstants.getLinkDomian(actions, RelConstants.ARTICLE_DEL);
                    if (mActionIndex != null) {
                        Map<String, String> parms = new HashMap<>();
                        parms.put("id", "" + articleList.get(position).id);
                        Http2Service.doHttp(HttpResultDomain.class, mActionIndex, parms, ArticleManagerActivity.this, HTTP_HANDLE_DELETE);
                    }
                    articleDomain = articleList.get(position);
                }
            });
            return convertView;
        }

        /**
         * The constructor's ButterKnife.bind runs the generated ViewBinder, which fills the three
         * fields from the inflated row.
         */
        class ViewHolder {
            @Bind(R.id.tv_article_title)
            TextView tv_article_title;
            @Bind(R.id.iv_edit)
            ImageView iv_edit;
            @Bind(R.id.delete)
            TextView delete;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
