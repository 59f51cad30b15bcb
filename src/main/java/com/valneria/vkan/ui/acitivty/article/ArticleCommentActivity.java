/*
 * Shows an article's comment list. It reads an action and an article id from the intent, loads the
 * first page, appends further pages on pull-up, and posts new comments. Every server reply arrives
 * in handleHttpResult, keyed by request code, and updates the shared comment_list that the adapter
 * displays. Edits made elsewhere come back as EventBus events and are applied to the comment at
 * clickPosition. The net change in comment count is kept in commentCountChanged and returned to
 * the caller as the activity result when the title-bar listener or a key press ends the screen.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseListFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.model.ArticleComment;
import com.valneria.vkan.model.ArticleCommentDomain;
import com.valneria.vkan.model.CommentsDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.CommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleCommentActivity extends BaseListFragmentActivity<Object> {


    /**
     * Request code for posting a comment; handleHttpResult tells it apart from the two load
     * request codes in the same switch.
     */
    private static final int HTTP_COMMENT_ARTICLE = 33;


    @Bind(R.id.et_comment)
    EditText et_comment;

    @Bind(R.id.tv_send_comment)
    TextView tv_send_comment;

    private ActionDomain mAction;
    private CommentAdapter mAdapter;
    private String article_id;
    /**
     * Link actions from the first page; the send button looks up the post-comment endpoint among
     * them, and only the initial load fills this list.
     */
    public List<ActionDomain> actions;

    /**
     * Link to the next page; null means there are no more pages, and loadMoreData then only
     * reports that.
     */
    private ActionDomain next_page;
    private ArticleComment articleComment;
    private List<CommentsDomain> comment_list;
    private ArticleCommentDomain commentResult;
    private ArticleCommentDomain moreResultData;

    /**
     * Index into comment_list of the comment whose edits the EventBus handler applies, set through
     * setPosition.
     */
    private int clickPosition;

    //评论数量的净变化，通过 setResultData 返回给调用方
    private int commentCountChanged = 0;


    @Override
    public void handleHttpResult(int from, int what, Object object) {
        // Both refresh indicators and the progress dialog are cleared first, whatever the source
        // or request code, so no reply leaves them showing.
        onPullDownUpRefreshComplete();
        dismissDialog();
        switch (from) {
            // Only results from source HTTP_OK are dispatched by request code; any other source goes
            // to checkCentreError.
            case HttpService.HTTP_OK: {
                switch (what) {
                    case HttpService.HTTP_LOAD_INIT:
                        commentResult = (ArticleCommentDomain) object;
                        // Only api_status 1 with a data body replaces the list; otherwise the
                        // previous state is kept and setUI is not called, so no empty message
                        // appears.
                        if (commentResult.api_status == 1 && commentResult.data != null) {
                            comment_list = commentResult.data.comment_list;
                            next_page = commentResult.data.next_page;
                            actions = commentResult.data.actions;
                            setUI();
                        }
                        break;
                    case HttpService.HTTP_LOAD_UP:
                        moreResultData = (ArticleCommentDomain) object;
                        if (moreResultData.api_status == 1 && moreResultData.data != null) {
                            // A page is appended to the same list the adapter already holds, so a
                            // notify is enough; an empty page or a failed status ends paging
                            // instead.
                            if (moreResultData.data.comment_list.size() > 0) {
                                comment_list.addAll(moreResultData.data.comment_list);
                                next_page = moreResultData.data.next_page;
                                mAdapter.notifyDataSetChanged();
                            } else {
                                hasMoreData(false);
                            }
                        } else {
                            hasMoreData(false);
                        }
                        break;
                    case HTTP_COMMENT_ARTICLE:
                        articleComment = (ArticleComment) object;
                        // The empty message is hidden before the null checks, even when the reply
                        // carries no comment.
                        hideEmptyMessage();
                        if (articleComment.data != null && articleComment.data.comment != null) {
                            CommentsDomain comment = articleComment.data.comment;
                            // The new comment is inserted at index 0 so it shows first; when the
                            // first page was empty no adapter exists yet, so setUI builds one.
                            if (comment_list != null) {
                                commentCountChanged++;
                                comment_list.add(0, comment);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    setUI();
                                }
                            } else {
                                commentCountChanged++;
                                comment_list = new ArrayList<>();
                                comment_list.add(0, comment);
                                setUI();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                // Any non-OK source is passed with its raw object to MyViewTool.checkCentreError.
                MyViewTool.checkCentreError(ctx, from, object);
                break;
        }
    }


    @Override
    protected void loadMoreData() {
        // Each appended page replaces next_page with its own link; once that link is null, pulling
        // up only reports that no more data exists.
        if (next_page != null) {
            showDialog();
            HttpService.doHttp(ArticleCommentDomain.class, next_page, this, HttpService.HTTP_LOAD_UP);//获取下一页数据
        } else {
            hasMoreData(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadNewData() {
        // Pull-down does not reload anything; it just closes both refresh indicators.
        closePullUpRefresh();
        closePullDownRefresh();
    }

    @Override
    protected boolean intentData() {
        // Both extras are required; without an article id or an action the activity finishes and
        // returns false.
        mAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionList);
        article_id = getIntent().getStringExtra(Constants.sExtraArticleId);
        if (TextUtils.isEmpty(article_id) || mAction == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // Registration happens before the layout is set, and onDestroy unregisters, so
        // onEventMainThread receives events only while the activity is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_base_comment_list);
    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives the count change.
                setResultData();
                finish();
            }
        });
        setUmengEvent(R.string.article_comment, null);
        // The first page is requested before the send listener is attached; posting needs the
        // actions that only this reply fills.
        loadInitData();
        initListener();
    }


    public void setResultData() {
        Intent data = new Intent();
        // Net count, for example two posts and one deletion give 1; it stays 0 when nothing
        // changed.
        data.putExtra(Constants.sExtraData, commentCountChanged);
        setResult(RESULT_OK, data);
    }

    private void initListener() {
        tv_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When LoginOrToLogin returns false the toast is shown and nothing is sent.
                if (!MyViewTool.LoginOrToLogin(ctx)) {
                    showToast(" 亲爱的刊友，请先登录才能评论哦！");
                } else {
                    // The text is trimmed, so input of only spaces counts as empty.
                    String content = et_comment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入评论");
                    } else {
                        showDialog(false);
                        // The endpoint comes from the first page's actions; the article id and the
                        // text go as request parameters.
                        ActionDomain actionDomain = RelConstants.getLinkAction(actions, RelConstants.ARTICLE_COMMENT);
                        Map<String, String> map = new HashMap<>();
                        map.put("id", article_id);
                        map.put("content", content);
                        HttpService.doHttp(ArticleComment.class, actionDomain, map, ArticleCommentActivity.this, HTTP_COMMENT_ARTICLE);
                        // The field is cleared as soon as the request is sent, not when the reply
                        // arrives.
                        et_comment.setText("");
                        et_comment.clearFocus();
                        dismissSoftInput();
                    }
                }
            }
        });
    }

    @Override
    protected void loadInitData() {
        showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", article_id);
        HttpService.doHttp(ArticleCommentDomain.class, mAction, params, this, HttpService.HTTP_LOAD_INIT);//获取最新数据
    }

    @Override
    protected void setUI() {
        // Each call builds a new adapter over comment_list, so later in-place changes to the list
        // only need a notify.
        closePullDownRefresh();
        // A null or empty list shows the empty message and leaves mAdapter unchanged.
        if (ListUtils.isEmpty(comment_list)) {
            showEmptyMessage("暂无数据");
        } else {
            mAdapter = new CommentAdapter<>(this, comment_list, article_id, CommentAdapter.AdapterType.FIRST_TYPE);
            actualListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            actualListView.setAdapter(mAdapter);
        }
    }

    /**
     * Must be set before an ArticleCommentDomain.Data event arrives, because the handler edits the
     * entry at this index.
     */
    public void setPosition(int position) {
        this.clickPosition = position;
    }

    @Subscribe
    public void onEventMainThread(ArticleCommentDomain.Data data) {
        if (data != null && comment_list != null) {
            // The entry is fetched by index, so clickPosition must still be valid for the current
            // list.
            CommentsDomain commentsDomain = comment_list.get(clickPosition);
            if (commentsDomain.sub_comment_list == null) {
                commentsDomain.sub_comment_list = new ArrayList<>();
            }
            if (data.comment != null) {
                String content = data.comment.content;
                // Empty content in the returned comment marks it as deleted: the entry is removed,
                // the count drops by one, and the reply preview is not touched.
                if (TextUtils.isEmpty(content)) {
                    comment_list.remove(commentsDomain);
                    commentCountChanged--;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    commentsDomain.content = content;
                    commentsDomain.is_zan = data.comment.is_zan;
                    commentsDomain.like_count = data.comment.like_count;
                }
            }
            if (data.comment_list != null) {
                int size = data.comment_list.size();
                commentsDomain.sub_comment_list.clear();
                // Only the first two replies are kept as a preview. Size 1 copies one reply; size
                // 2 or more copies the first two, inserting the second one first so the first ends
                // at index 0. Replies A, B, C give preview A, B.
                switch (size + "") {
                    case "0":
                        break;
                    case "1": {
                        CommentsDomain sub1 = data.comment_list.get(0);
                        ArticleCommentDomain.SubCommentList subCommentList = new ArticleCommentDomain.SubCommentList();
                        subCommentList.user = sub1.user;
                        subCommentList.content = sub1.content;
                        commentsDomain.sub_comment_list.add(subCommentList);
                        break;
                    }
                    default: {
                        CommentsDomain sub1 = data.comment_list.get(0);
                        CommentsDomain sub2 = data.comment_list.get(1);
                        ArticleCommentDomain.SubCommentList subCommentList = new ArticleCommentDomain.SubCommentList();
                        subCommentList.user = sub2.user;
                        subCommentList.content = sub2.content;
                        commentsDomain.sub_comment_list.add(0, subCommentList);
                        ArticleCommentDomain.SubCommentList subCommentList2 = new ArticleCommentDomain.SubCommentList();
                        subCommentList2.user = sub1.user;
                        subCommentList2.content = sub1.content;
                        commentsDomain.sub_comment_list.add(0, subCommentList2);
                        break;
                    }
                }
                // The count text is the full number of replies, 3 in the example above, not the
                // preview length.
                commentsDomain.sub_comment_count = size + "";
            }
            // Without an adapter, setUI builds one over the updated list.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                setUI();
            }
        }
    }


    private void dismissSoftInput() {
        ViewTool.onHideInputSoftKeyboard(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not just back, refreshes the result before the default handling runs.
        setResultData();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the custom transition that getOverridePendingTransitionMode selects, here
        // sliding from the right.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in setContentView.
        EventBus.getDefault().unregister(this);
    }
}
