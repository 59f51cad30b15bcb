package com.valneria.vkan.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/***
 * 描 述 ：数据行由子类的 OncreateViewHolder 创建（BaseRecyclerViewHolder.setData 填充），
 * 数据之后接着 addFooter 加入的底部 View（ItemView）。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer rows get view type FOOTER_TYPE + their index, so each footer keeps its own holder;
     * data rows use the types the subclass gives (getItemViewType of a data row is 0).
     */
    private static final int FOOTER_TYPE = 0x00F00000;

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private final List<ItemView> mFooters = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * 创建数据行的 ViewHolder
     */
    public abstract BaseRecyclerViewHolder OncreateViewHolder(ViewGroup viewGroup, int viewType);

    /**
     * Copies the items into the adapter's own list (a caller may pass the same list again after
     * adding to it) and refreshes. Null clears the list.
     */
    public void setDatas(List<T> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加底部 View；同一个 ItemView 只加一次
     */
    public void addFooter(ItemView view) {
        if (view == null || mFooters.contains(view)) {
            return;
        }
        mFooters.add(view);
        notifyItemInserted(mDatas.size() + mFooters.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mDatas.size()) {
            return FOOTER_TYPE + (position - mDatas.size());
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int footer = viewType - FOOTER_TYPE;
        if (footer >= 0 && footer < mFooters.size()) {
            View view = mFooters.get(footer).onCreateView(parent);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return OncreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= mDatas.size()) {
            mFooters.get(position - mDatas.size()).onBindView(holder.itemView);
            return;
        }
        if (holder instanceof BaseRecyclerViewHolder) {
            ((BaseRecyclerViewHolder<T>) holder).setData(mDatas.get(position), position);
        }
    }
}
