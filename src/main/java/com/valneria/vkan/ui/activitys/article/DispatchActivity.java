/*
 * Lists seven fixed help entries in a RecyclerView and opens DirectDetailActivity with the tapped
 * entry's text. initView sets up the layout manager, divider and adapter and fills it, then
 * initListener wires the back button and item taps. The adapter must exist before its listener is
 * set. The load, UI and HTTP result hooks are empty.
 */
package com.valneria.vkan.ui.activitys.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.DispatchAdapter;
import com.valneria.vkan.ui.view.DividerDecoration;

import java.util.Arrays;
import java.util.List;

/**
 * 方向 -> 全部方向
 */

public class DispatchActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private DispatchAdapter mAdapter;

    @BindView(R.id.iv_back)
    ImageView iv_back;//返回

    /**
     * Source names; DirectDetailActivity matches these same words inside the entry text to pick
     * its image.
     */
    public static final String sWechat = "微信";
    public static final String sQuora = "知乎";
    public static final String sTencent = "腾讯";
    public static final String sSohu = "搜狐";
    public static final String sNetease = "网易";
    public static final String sTodayNews = "今日头条";
    public static final String sDouban = "豆瓣";

    /**
     * The adapter shows these entries in this order and item clicks index this array by position,
     * so the list and the array must stay in step.
     */
    private String[] stringArray = new String[]{"从微信怎么发文", "从知乎怎么发文", "从腾讯新闻怎么发文", "从搜狐新闻怎么发文",
            "从网易新闻怎么发文", "从今日头条怎么发文", "从豆瓣怎么发文"};

    @Override
    protected boolean intentData() {
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dispatch);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(ctx));
        mAdapter = new DispatchAdapter(ctx);
        mRecyclerView.setAdapter(mAdapter);
        // Arrays.asList gives a fixed-size list backed by stringArray.
        List<String> temp = Arrays.asList(stringArray);
        mAdapter.updateContent(temp);

        // Runs after mAdapter is created above; otherwise setOnItemClickListener would meet a null
        // adapter.
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setOnItemClickListener(new DispatchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ctx, DirectDetailActivity.class);
                // The full entry text is sent, e.g. position 2 sends the third entry, and
                // DirectDetailActivity picks the image by the source name it contains.
                intent.putExtra("direct_detail", stringArray[position]);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    protected void loadInitData() {
    }

    @Override
    protected void setUI() {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object result) {
    }
}
