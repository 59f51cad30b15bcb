/*
 * Shows magazine entries in a RecyclerView as cards with a cover, title, article count and
 * subscriber count. updateContent copies the caller's entries into the adapter's own list and
 * redraws. onCreateViewHolder inflates a card and caches its four child views in a ViewHolder.
 * onBindViewHolder fills those views from the entry at that position and forwards clicks and long
 * clicks to an optional OnItemClickListener.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.model.MagazineEntity;

import java.util.ArrayList;
import java.util.List;

public class HotVKanAdapter extends RecyclerView.Adapter<HotVKanAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Adapter-owned copy of the entries; updateContent replaces its contents rather than keeping
     * the caller's list.
     */
    private List<MagazineEntity> agazineList = new ArrayList<>();
    private Context ctx;

    public HotVKanAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void updateContent(List<MagazineEntity> data) {
        // A null or empty list is ignored, so the current rows stay on screen and this method
        // cannot be used to clear the list.
        if (ListUtils.isNotEmpty(data)) {
            this.agazineList.clear();
            this.agazineList.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return agazineList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so all rows share one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false gives the card the parent's layout params, while
        // the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(this.ctx).inflate(R.layout.item_find_micro, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.iv_cover = (ImageView)view.findViewById(R.id.iv_cover);
        holder.tv_topic = (TextView)view.findViewById(R.id.tv_topic);
        holder.tv_article = (TextView)view.findViewById(R.id.tv_article);
        holder.tv_attention = (TextView)view.findViewById(R.id.tv_attention);
        return holder;
    }

    /**
     * 设置RecyclerView的绑定视图
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            MagazineEntity mAgazine = agazineList.get(position);

            // A missing image info yields a null URL, which falls through to the placeholder
            // drawable below.
            String Url = mAgazine.img_info != null ? mAgazine.img_info.src : null;
            String title = mAgazine.title;
            String articleCount = mAgazine.article_count;
            String subscribeCount = mAgazine.subscribe_count;

            // 图片
            if (!StringUtils.isEmpty(Url)) {
                ImgUtils.loadBitmap(ctx, Url, holder.iv_cover);
            } else {
                holder.iv_cover.setImageResource(R.drawable.find_specia_background);
            }

            // 标题
            if (!StringUtils.isEmpty(title)) {
                holder.tv_topic.setText(title);
            } else {
                // Empty text is set explicitly because holders are reused, and a recycled card
                // would otherwise keep the previous row's title; the two counts below work the
                // same way.
                holder.tv_topic.setText("");
            }
            // 文章
            if (!StringUtils.isEmpty(articleCount)) {
                // The count is shown as given with a suffix, so "12" becomes "12文章".
                holder.tv_article.setText(articleCount + "文章");
            } else {
                holder.tv_article.setText("");
            }
            // 订阅
            if (!StringUtils.isEmpty(subscribeCount)) {
                holder.tv_attention.setText(subscribeCount + "订阅");
            }  else {
                holder.tv_attention.setText("");
            }

            // 点击事件
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time instead of using the bound position,
                        // so the reported index follows rows that have moved since binding.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unconsumed, so the framework may
                        // also deliver a normal click when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_cover;
        TextView tv_topic;
        TextView tv_article;
        TextView tv_attention;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
