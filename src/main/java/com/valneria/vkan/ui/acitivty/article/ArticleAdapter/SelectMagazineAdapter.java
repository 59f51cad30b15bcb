/*
 * Feeds a RecyclerView with magazines to pick from, each row showing a rounded cover, a bracketed
 * title and a checkbox. updateContent copies the list and resets isSelected to one unchecked flag
 * per magazine. Both lists stay index-aligned with adapter positions because there are no header
 * rows. Callers change choices through getIsSelected or setIsSelected and the flags are drawn on
 * the next bind, while taps are forwarded to the registered listener.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.article.ArtMagazineEntity;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class SelectMagazineAdapter extends RecyclerView.Adapter<SelectMagazineAdapter.ViewHolder> {

    private List<ArtMagazineEntity> mData = new ArrayList<ArtMagazineEntity>();
    private ArrayList<Boolean> isSelected;
    private Context ctx;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_image;
        TextView tv_magazineName;
        SmoothCheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public SelectMagazineAdapter(Context ctx) {
        super();
        this.ctx = ctx;
        isSelected = new ArrayList<Boolean>();
    }

    /**
     * Null or empty input is ignored, so the previous list and flags stay; otherwise both are
     * rebuilt and the list redrawn.
     */
    public void updateContent(List<ArtMagazineEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            initSelected();
            notifyDataSetChanged();
        }
    }

    private void initSelected() {
        isSelected.clear();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                getIsSelected().add(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (ListUtils.isEmpty(mData)) ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default type, so all holders come from the one layout inflated below.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_select_magazine, parent, false);
        ViewHolder vh = new ViewHolder(v);
        vh.iv_image = (RoundedImageView) v.findViewById(R.id.iv_image);
        vh.tv_magazineName = (TextView) v.findViewById(R.id.tv_magazineName);
        vh.cb = (SmoothCheckBox) v.findViewById(R.id.cb);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder != null) {
            ArtMagazineEntity mMagazine = mData.get(position);
            String imageUrl = mMagazine.img_info.src;
            // The tag records the URL last requested for this view, compared by reference; an
            // empty URL clears both tag and image so a recycled row does not keep an earlier
            // cover.
            if (!StringUtils.isEmpty(imageUrl) && imageUrl != holder.iv_image.getTag()) {
                holder.iv_image.setTag(imageUrl);
                ImgUtils.loadBitmap(imageUrl, holder.iv_image);
            } else if (StringUtils.isEmpty(imageUrl)) {
                holder.iv_image.setTag(null);
                holder.iv_image.setImageDrawable(null);
            }

            String title = mMagazine.title;
            if (!StringUtils.isEmpty(title)) {
                // The title is wrapped in the corner brackets U+300E and U+300F, so a title X
                // shows as 『X』.
                String strNeirong = "\u300e" + title + "\u300f";
                holder.tv_magazineName.setText(strNeirong);
            }

            // Position is used directly as the flag index, which holds because there are no header
            // rows; a flag list shorter than mData throws here.
            boolean isChecked = getIsSelected().get(position);
            if (isChecked) {
                holder.cb.setChecked(getIsSelected().get(position), true);
            } else {
                holder.cb.setChecked(getIsSelected().get(position));
            }

            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound one, so it
                        // reflects moves made since binding.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });


            }
        }
    }

    public ArrayList<Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Swaps in the caller's list; it must hold one flag per magazine for binding to work.
     */
    public void setIsSelected(ArrayList<Boolean> isSelected) {
        this.isSelected = isSelected;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
