/*
 * Supplies rows for a load-more list of KingData, creating each row as a NewsKingViewHolder that
 * carries the name given to the constructor.
 */
package com.valneria.vkan.mvp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valneria.vkan.base.adapter.BaseRecyclerViewHolder;
import com.valneria.vkan.base.adapter.LoadMoreAdapter;
import com.valneria.vkan.domain.KingData;
import com.valneria.vkan.mvp.ui.viewHolder.NewsKingViewHolder;

public class NewsKingAdapter extends LoadMoreAdapter<KingData> {

    private String mName;

    public NewsKingAdapter(Context context, String name) {
        super(context);
        mName = name;
    }

    /**
     * viewType is ignored, so every row uses the same holder type.
     */
    @Override
    public BaseRecyclerViewHolder OncreateViewHolder(ViewGroup viewGroup, int viewType) {
        NewsKingViewHolder newsKingViewHolder = new NewsKingViewHolder(viewGroup);
        newsKingViewHolder.setActivityName(mName);
        return newsKingViewHolder;
    }
}
