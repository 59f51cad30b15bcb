/*
 * Binds ArtMagazineEntity rows to a single item layout with a cover image, bracketed title, pay
 * flag and check box. mData and the parallel isSelected list are replaced together, either by
 * updateContent, which clears every check, or by createContent, which checks only the last row.
 * Binding then reads the flag at the same position. Clicks and long presses go to an optional
 * OnItemClickListener with the row's layout position.
 */
package com.valneria.vkan.ui.activitys.article.ArticleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.domain.article.ArtMagazineEntity;
import com.valneria.vkan.support.roundedimageview.RoundedImageView;
import com.valneria.vkan.ui.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 给文章选择所属杂志的Vistor
 */
public class SelectMagazineAdapter extends RecyclerView.Adapter<SelectMagazineAdapter.ViewHolder> {
    private Context ctx;
    /**
     * One flag per mData index; binding reads it by position, so it must be at least as long as
     * mData.
     */
    private ArrayList<Boolean> isSelected;
    private List<ArtMagazineEntity> mData = new ArrayList<>();

    public SelectMagazineAdapter(Context ctx) {
        this.ctx = ctx;
        this.isSelected = new ArrayList<>();
    }

    /**
     * Replaces the rows and leaves every one unchecked. An empty list is ignored, keeping the
     * previous rows and flags.
     */
    public void updateContent(List<ArtMagazineEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            initSelected();
            notifyDataSetChanged();
        }

    }

    /**
     * Replaces the rows and checks only the last one; e.g. four entries give false, false, false,
     * true.
     */
    public void createContent(List<ArtMagazineEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            createSelected();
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

    private void createSelected() {
        isSelected.clear();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (i != mData.size() - 1) {
                    getIsSelected().add(false);
                } else {
                    getIsSelected().add(true);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // There are no headers or footers here, so an adapter position equals the mData index.
        return ListUtils.isEmpty(mData) ? 0 : mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Keeps the default single view type, so every row shares one layout and holder shape.
        return super.getItemViewType(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once here and cached on the holder for every later bind.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_select_magazine, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_image = (RoundedImageView) view.findViewById(R.id.iv_image);
        holder.tv_magazineName = (TextView) view.findViewById(R.id.tv_magazineName);
        holder.iv_payFlag= (ImageView) view.findViewById(R.id.iv_payFlag);
        holder.cb = (SmoothCheckBox) view.findViewById(R.id.cb);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder == null)
            return;
        final ArtMagazineEntity magazine = mData.get(position);
        // Each entry must carry img_info, since its src is read directly.
        String imageUrl = magazine.img_info.src;
        if (!StringUtils.isEmpty(imageUrl)) {
            ImgUtils.loadBitmap(imageUrl, holder.iv_image);
        } else {
            // An empty URL clears the image, so a recycled row does not keep the previous cover.
            holder.iv_image.setImageDrawable(null);
        }
        String title = magazine.title;
        if (!StringUtils.isEmpty(title)) {
            // The name is wrapped in 『 and 』; with an empty title the text view keeps its previous
            // text.
            holder.tv_magazineName.setText("『" + title + "』");
        }
        // A checked row uses the two-argument setChecked with true, and an unchecked row uses the
        // one-argument form.
        boolean isChecked = getIsSelected().get(position);
        if (isChecked) {
            holder.cb.setChecked(getIsSelected().get(position), true);
        } else {
            holder.cb.setChecked(getIsSelected().get(position));
        }
        // Type "2" shows the pay flag; any other value, including null, hides it. Visibility
        // changes only when needed.
        if("2".equals(magazine.type)){
            if(holder.iv_payFlag.getVisibility()!= View.VISIBLE){
                holder.iv_payFlag.setVisibility(View.VISIBLE);
            }
        }else{
            if(holder.iv_payFlag.getVisibility()!= View.GONE){
                holder.iv_payFlag.setVisibility(View.GONE);
            }
        }
        // 绑定Listener
        if (onItemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // correct after the row moves.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        if (onItemClickListener != null)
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_image;
        TextView tv_magazineName;
        ImageView iv_payFlag;
        SmoothCheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public ArrayList<Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Swaps in a new flag list. It must be at least as long as mData, because onBindViewHolder
     * reads it by position.
     */
    public void setIsSelected(ArrayList<Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
