/*
 * Lists seven sources an article can be posted from. When a row is tapped, it records an event for
 * that source and opens DirectDetailActivity with the row's text. initView sets up the
 * RecyclerView with a linear layout, a divider and a DispatchAdapter, fills it from stringArray,
 * then attaches the listeners. The position the adapter reports indexes stringArray directly, so
 * the array order decides both the event each row logs and the image its detail page shows.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.DispatchAdapter;
import com.valneria.vkan.ui.view.DividerDecoration;

import java.util.Arrays;

public class DispatchActivity extends BaseSwipeBackActivity{

    /**
     * These are the same keywords that DirectDetailActivity searches for in the text it receives.
     */
    public static final String sWechat = "微信";
    public static final String sQuora = "知乎";
    public static final String sTencent = "腾讯";
    public static final String sSohu = "搜狐";
    public static final String sNetease = "网易";
    public static final String sTodayNews = "今日头条";
    public static final String sDouban = "豆瓣";

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private DispatchAdapter mAdapter;
    /**
     * Row order matters here. Index i is both the switch case in onItemClick and the element sent
     * as the extra, so reordering this array must be matched in the switch. Each entry contains
     * one of the keywords above.
     */
    private String[] stringArray = new String[]{ "从微信怎么发文", "从知乎怎么发文",
            "从腾讯新闻怎么发文", "从搜狐新闻怎么发文",
            "从网易新闻怎么发文", "从今日头条怎么发文", "从豆瓣怎么发文"};

    @Override
    public void handleHttpResult(int code, int what, Object obj) {

    }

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
        // Arrays.asList wraps the array as a fixed-size list backed by it.
        mAdapter.updateContent(Arrays.asList(stringArray));

        // This must come after mAdapter is created, because initListener registers the item
        // listener on mAdapter.
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //列表条目被点击事件
        mAdapter.setOnItemClickListener(new DispatchAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 to 6 each pass one string resource id with a null second argument.
                // Any other position matches no case and logs nothing.
                switch (position){
                    case 0:
                        setUmengEvent(R.string.createArticleFromWeChat,null);
                        break;
                    case 1:
                        setUmengEvent(R.string.createArticleFromZhiHu,null);
                        break;
                    case 2:
                        setUmengEvent(R.string.createArticleFromTencent,null);
                        break;
                    case 3:
                        setUmengEvent(R.string.createArticleFromSouHu,null);
                        break;
                    case 4:
                        setUmengEvent(R.string.createArticleFromWangYi,null);
                        break;
                    case 5:
                        setUmengEvent(R.string.createArticleFromToutiao,null);
                        break;
                    case 6:
                        setUmengEvent(R.string.createArticleFromDouBan,null);
                        break;
                }

                // For example, tapping position 3 sends "从搜狐新闻怎么发文". Its 搜狐 keyword makes the
                // detail page show bg_sohu.
                Intent intent = new Intent(ctx, DirectDetailActivity.class);
                intent.putExtra("direct_detail",stringArray[position]);
                startActivity(intent);
                // Called right after startActivity, so right_in and right_out apply to opening the
                // detail page.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);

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

    /**
     * Uses the same RIGHT mode that DirectDetailActivity returns.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }
}
