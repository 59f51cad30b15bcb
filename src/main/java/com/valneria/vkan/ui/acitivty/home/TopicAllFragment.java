/*
 * Lists a topic's articles in a RecyclerView with load-more paging. newInstance keeps the topic id
 * in the arguments, and initUI requests the first page with it. A successful first page replaces
 * mResultList, and setUI rebuilds the adapter and its listeners. loadMore follows nextPager, and
 * handleHttpResult appends those pages through the adapter. A true Boolean event, such as the one
 * SpecialArticleManager posts after a delete or pin, reloads from the first page.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TopicAllFragment extends BaseFragment {
    private LinearLayout ll_empty;
    private TextView list_empty;
    private RecyclerView recyclerView;
    private TopicArticleAdapter mAdapter;
    /**
     * Set by the first page. Later pages are added through the adapter, not to this field.
     */
    private List<ArticleListBean> mResultList;
    /**
     * Stays 1; it is only read, as the first argument to openLoadMore.
     */
    private int page_index = 1;
    /**
     * Next-page action. A null value makes loadMore end paging.
     */
    private ActionDomain nextPager;

    /**
     * The topic id travels in the arguments, so loadInitData can read it again on every reload.
     */
    public static TopicAllFragment newInstance(String topicId) {
        Bundle args = new Bundle();
        args.putString(Constants.sKeyContent, topicId);
        TopicAllFragment fragment = new TopicAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {

        HashMap<String, String> map = new HashMap<String, String>();
        Bundle args = getArguments();
        // Assumes the fragment came from newInstance; without arguments there is no topic id.
        String topicId = (String) args.get(Constants.sKeyContent);
        map.put("id", topicId);
        Class<RecommendDomain> c = RecommendDomain.class;
        // Uses the shared GET action for a topic's article list, with request code HTTP_LOAD_INIT for the
        // first page.
        ActionDomain allAction = RelConstants.getAction(Method.GET, RelConstants.TOPIC_DETAIL_ALL);
        HttpService.doHttp(c, allAction, map, this, HttpService.HTTP_LOAD_INIT);
    }

    /**
     * Any true Boolean event reloads the first page and rebuilds the list. A false event is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(Boolean isChanged) {
        if (isChanged) {
            loadInitData();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // The view is inflated without a parent; the three views are looked up once and kept.
        View view = inflater.inflate(R.layout.fragment_topic_base_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        list_empty = (TextView) view.findViewById(R.id.empty);
        return view;

    }

    @Override
    protected void initUI() {
        loadInitData();
    }

    @Override
    protected void setUI() {
        // When the list has no rows, the old adapter is removed so stale rows vanish, and the
        // empty message is shown.
        if (ListUtils.isEmpty(mResultList)) {
            recyclerView.setAdapter(null);
            showEmptyMessage("暂时没有数据");
        } else {
            if (null != ll_empty) {
                ll_empty.setVisibility(View.GONE);
            }
            list_empty.setVisibility(View.GONE);
            // Every successful first page gets a new layout manager and adapter, so a reload
            // starts paging again.
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            mAdapter = new TopicArticleAdapter(mResultList, ctx);
            recyclerView.setAdapter(mAdapter);
            mAdapter.openLoadMore(page_index, true);

            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the adapter's data, which already includes pages loaded
                    // later.
                    ArticleListBean article = mAdapter.getData().get(position);
                    Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                    intent.putExtra(Constants.sExtraArticleId, article.id);
                    intent.putExtra(Constants.sArticleUrl, article.url);
                    intent.putExtra(Constants.sReadModeUrl, article.read_mode_url);
                    intent.putExtra(Constants.sReadPri, article.read_pri);
                    ctx.startActivity(intent);
                    // The tapped title turns the lighter color that SpecialArticleManager uses for
                    // articles already read.
                    TextView textView = (TextView) view.findViewById(R.id.tv_article_title);
                    textView.setTextColor(getResources().getColor(R.color.rec_black_99));

                }
            });
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    ArticleListBean data = mAdapter.getData().get(position);
                    switch (view.getId()) {
                        // Only the title area reacts; it opens the author's profile. Other child
                        // clicks are ignored.
                        case R.id.ll_title:
                            Intent intent = new Intent(ctx, UserDetailActivity.class);
                            intent.putExtra(Constants.sExtraUserId, data.user.id);
                            ctx.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });

            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            });
        }
    }


    /**
     * A progress dialog covers the request. With no next page, the adapter is told loading has
     * ended.
     */
    private void loadMore() {
        if (nextPager != null) {
            showDialog();
            HttpService.doHttp(RecommendDomain.class, nextPager, this, HttpService.HTTP_LOAD_UP);

        } else {
            mAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // Every response dismisses the dialog, even a first-page one where none was shown.
        // Responses other than HTTP_OK do nothing further.
        dismissDialog();
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    RecommendDomain allResult = (RecommendDomain) data;
                    if (allResult.api_status == 1 && allResult.data != null) {
                        // The list is taken as it is; if it is empty, setUI shows the empty
                        // message.
                        mResultList = allResult.data.article_list;
                        nextPager = allResult.data.next_page;
                        setUI();
                    } else {
                        showToast(allResult.info);
                    }
                    break;
                case HttpService.HTTP_LOAD_UP:
                    RecommendDomain moreData = (RecommendDomain) data;
                    // A page counts only if it has rows; an empty or failed page ends load-more
                    // and shows the server's info text.
                    if (moreData.api_status == 1 && moreData.data != null && moreData.data.article_list.size() > 0) {
                        mAdapter.notifyDataChangedAfterLoadMore(moreData.data.article_list, true);
                        nextPager = moreData.data.next_page;
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(false);
                        showToast(moreData.info);
                    }
                    break;
                // Other request codes are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Changes the text only when a new non-empty string differs from the current one; an empty
     * argument keeps the earlier text. The container and the text are then shown.
     */
    public void showEmptyMessage(String str) {
        if (!TextUtils.isEmpty(str) && !list_empty.getText().toString().equals(str)) {
            list_empty.setText(str);
        }
        if (null != ll_empty) {
            ll_empty.setVisibility(View.VISIBLE);
        }
        if (list_empty.getVisibility() != View.VISIBLE) {
            list_empty.setVisibility(View.VISIBLE);
        }
    }
}
