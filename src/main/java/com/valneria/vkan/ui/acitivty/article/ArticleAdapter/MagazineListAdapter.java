/*
 * Shows magazines in a RecyclerView. updateContent replaces the held list and refreshes it.
 * onCreateViewHolder inflates a row and caches its views. onBindViewHolder fills in the cover, the
 * title and the counts, and attaches click and long-click handlers when a listener is set. Set the
 * listener before rows are bound; otherwise those rows get no click handlers.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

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

public class MagazineListAdapter extends RecyclerView.Adapter<MagazineListAdapter.ViewHolder>{
    private Context ctx;
    /**
     * The adapter owns this list. updateContent copies entries into it, so later changes to the
     * caller's list do not show until the next update.
     */
    private List<MagazineEntity> mData = new ArrayList<MagazineEntity>();
    public MagazineListAdapter(Context ctx) {
        this.ctx =ctx;
    }

    /**
     * Null or empty input is ignored and the current rows stay, so this method cannot clear the
     * list.
     */
    public void updateContent(List<MagazineEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the default view type, so every row shares one layout.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_article_magazine, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.tv_article_count = (TextView) view.findViewById(R.id.tv_article_count);
        holder.tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        return holder;
    }

    @Override
    public void onBindViewHolder(final  ViewHolder holder, int position) {
        if(holder !=null){
            MagazineEntity mMagazine = mData.get(position);

            String title = mMagazine.title;
            String article_count  = String.valueOf(mMagazine.article_count);
            String subscribe_count = String.valueOf(mMagazine.subscribe_count);

            // img_info must be non-null for each entry.
            String coverpic= mMagazine.img_info.src;
            // The cover loads only when the URL is not the same object as the view's tag. A
            // recycled holder that already shows that string skips the reload.
            if(!StringUtils.isEmpty(coverpic) && coverpic !=holder.iv_cover.getTag()){
                holder.iv_cover.setTag(coverpic);
                ImgUtils.loadBitmap(coverpic , holder.iv_cover);
            }
            // The title is wrapped in 『』 brackets. When the title is empty, the holder keeps
            // whatever title it showed before.
            if(!StringUtils.isEmpty(title)){
                holder.tv_title.setText("『"+title+ "』");
            }

            if(!StringUtils.isEmpty(article_count)){
                holder.tv_article_count.setText(article_count + " 文章");
            }
            if(!StringUtils.isEmpty(subscribe_count)){
                holder.tv_guanzhu.setText(subscribe_count + " 关注");
            }

            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it reflects any moves
                        // made since the row was bound.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unconsumed, so a normal click can
                        // still follow it.
                        return false;
                    }
                });
            }
        }
    }
    public static  class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_cover;
        TextView tv_title;
        TextView tv_article_count;
        TextView tv_guanzhu;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Callbacks that receive the row view and its layout position for taps and long presses.
     */
    public  interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
