/*
 * Adapter base that adds one shared paging footer on top of BaseRecyclerViewAdapter. The footer
 * view is inflated once in the constructor and exposed through an ItemView. Whenever the footer is
 * bound while more data remains, its bind callback asks the listener for the next page.
 * setDatas(list, hasMore) sets that flag and the footer's text and visibility before handing the
 * list to the superclass.
 */
package com.valneria.vkan.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;

import java.util.List;

/***
 * 描 述 ：需要加载更多使用 否则无需使用
 */
public abstract class LoadMoreAdapter<T> extends BaseRecyclerViewAdapter<T> {


    private TextView tvFoot;
    private LayoutInflater mInflater;
    private View mDefaultFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ItemView itemView;
    private boolean mHasMore;


    public LoadMoreAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    private void init() {
        mDefaultFooterView = mInflater.inflate(R.layout.refresh_footer_loading, null);
        mDefaultFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvFoot = (TextView) mDefaultFooterView.findViewById(R.id.pull_to_load_text);
        // Binding the footer is the load trigger: with mHasMore false the footer only shows its
        // end text and no request is made.
        itemView = new ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return mDefaultFooterView;
            }

            @Override
            public void onBindView(View headerView) {
                if (mHasMore && mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        };

    }


    public void setDatas(List<T> list, boolean isHaveMore) {
        if (list != null && list.size() > 0) {
            mHasMore = isHaveMore;
            if (isHaveMore) {
                addFooter(itemView);
                mDefaultFooterView.setVisibility(View.VISIBLE);
                tvFoot.setText("正在加载中...");
            } else {//暂无更多数据
                mDefaultFooterView.setVisibility(View.VISIBLE);
                tvFoot.setText("没有更多~");
                addFooter(itemView);
            }
        } else {
            // An empty or null list hides the footer and leaves mHasMore as it was.
            mDefaultFooterView.setVisibility(View.GONE);
        }
        setDatas(list);
    }


    /**
     * 监听加载更多的回调接口
     *
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

}
