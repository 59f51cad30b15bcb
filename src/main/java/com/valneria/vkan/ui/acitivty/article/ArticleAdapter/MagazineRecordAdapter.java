/*
 * Feeds a RecyclerView with magazine records, optionally wrapped by caller-supplied header and
 * footer views, and keeps a checked flag for each record. updateContent copies the list and
 * rebuilds isSelected with one false per record, so the two lists stay index-aligned.
 * getItemViewType encodes each position as a view type. onCreateViewHolder decodes that type to
 * reuse a header or footer view or to inflate a record row. onBindViewHolder fills only record
 * rows, and click and long-click are forwarded to the registered listener with the holder's layout
 * position, which counts headers too.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.valneria.vkan.ui.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class MagazineRecordAdapter extends RecyclerView.Adapter<MagazineRecordAdapter.ViewHolder> {

    /**
     * Record list owned by the adapter; updateContent copies into it rather than keeping the
     * caller's list.
     */
    private List<MagazineEntity> mData = new ArrayList<MagazineEntity>();
    /**
     * Checked flag per record, indexed like mData and not like adapter positions; binding reads it
     * at adapter position minus header count.
     */
    private ArrayList<Boolean> isSelected;
    private Context ctx;


    /**
     * 区分header与content
     */
    private static final int HEADER_VIEW_TYPE = -1000;
    /**
     * Footer types start here; header and footer types stay negative, so they never meet record
     * types, which are record indexes starting at 0.
     */
    private static final int FOOTER_VIEW_TYPE = -2000;
    private final List<View> mHeaders;
    private final List<View> mFooters;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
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

    public MagazineRecordAdapter(Context ctx) {
        super();
        mHeaders = new ArrayList<>();
        mFooters = new ArrayList<>();
        this.ctx = ctx;
        isSelected = new ArrayList<Boolean>();
    }

    /**
     * A null or empty list is ignored, leaving the current records and flags in place; otherwise
     * records are replaced, flags reset to unchecked and the whole list redrawn.
     */
    public void updateContent(List<MagazineEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            initSelected();
            notifyDataSetChanged();
        }
    }

    /**
     * Must run after mData is refilled, since it sizes the flag list from mData.
     */
    private void initSelected() {
        isSelected.clear();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                getIsSelected().add(false);
            }
        }
    }



    /**
     * getItemCount counts the new view at once, but no notify call is made here.
     */
    public void addHeader(@NonNull View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }

        mHeaders.add(view);
    }

    public void addFooter(@NonNull View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't have a null footer!");
        }

        mFooters.add(view);
    }

    public void setHeaderVisibility(boolean shouldShow) {
        for (View header : mHeaders) {
            header.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setFooterVisibility(boolean shouldShow) {
        for (View footer : mFooters) {
            footer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    /**
     * Returns null for an index past the end; a negative index still reaches get and throws.
     */
    public View getHeader(int i) {
        return i < mHeaders.size() ? mHeaders.get(i) : null;
    }

    public View getFooter(int i) {
        return i < mFooters.size() ? mFooters.get(i) : null;
    }

    /**
     * True for types from HEADER_VIEW_TYPE up to HEADER_VIEW_TYPE plus header count minus one,
     * e.g. -1000 and -999 with two headers.
     */
    private boolean isHeader(int viewType) {
        return viewType >= HEADER_VIEW_TYPE && viewType < mHeaders.size() + HEADER_VIEW_TYPE;
    }

    private boolean isFooter(int viewType) {
        return viewType >= FOOTER_VIEW_TYPE && viewType < mFooters.size() + FOOTER_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    /**
     * Headers and footers get view types offset from HEADER_VIEW_TYPE / FOOTER_VIEW_TYPE,
     * content items use their position as view type.
     */
    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 records and 1 footer: positions 0 and 1 give -1000 and -999, positions
        // 2, 3 and 4 give 0, 1 and 2, and position 5 gives 5 - 2000 - 2 - 3 = -2000.
        return position < mHeaders.size() ? position + HEADER_VIEW_TYPE
                : (position < mHeaders.size() + mData.size() ? position - mHeaders.size()
                : position + FOOTER_VIEW_TYPE - mHeaders.size() - mData.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        if (isHeader(viewType)) {
            // Header type -1000 + k gives back k, the header's index; the stored view itself
            // becomes the holder's item view instead of being inflated.
            final int whichHeader = Math.abs(viewType - HEADER_VIEW_TYPE);
            final View headerView = mHeaders.get(whichHeader);

            return new ViewHolder(headerView) {
            };
        } else if (isFooter(viewType)) {
            final int whichFooter = Math.abs(viewType - FOOTER_VIEW_TYPE);
            final View footerView = mFooters.get(whichFooter);
            return new ViewHolder(footerView) {
            };
        }

        // Any other type is a record row; its child views are looked up once here and cached on
        // the holder.
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_magazine_record, parent, false);
        ViewHolder vh = new ViewHolder(v);
        vh.iv_cover = (ImageView) v.findViewById(R.id.iv_cover);
        vh.tv_title = (TextView) v.findViewById(R.id.tv_title);
        vh.cb = (SmoothCheckBox) v.findViewById(R.id.cb);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (position < mHeaders.size() || position >= ( mHeaders.size() + mData.size())) {
            return;
        } else if (holder == null || (ListUtils.isEmpty(mData) && position >= mData.size())) {
            return;
        }
        // Shift from adapter position to record index, which also indexes isSelected.
        position -= mHeaders.size();
        MagazineEntity bean = mData.get(position);
        String title = bean.title;
        String imageUrl = bean.img_info.src;
        // The tag holds the URL last loaded into this view; the comparison is by reference, so a
        // reload is skipped only when the very same String object is tagged.
        if (!StringUtils.isEmpty(imageUrl) && imageUrl != holder.iv_cover.getTag()) {
            holder.iv_cover.setTag(imageUrl);
            ImgUtils.loadBitmap(imageUrl, holder.iv_cover);
        }
        if (!StringUtils.isEmpty(title)) {
            String strNeirong = "\u300e" + title + "\u300f";
            holder.tv_title.setText(strNeirong);
        }

        // Checked rows use the two-argument setChecked with true as second argument, unchecked
        // rows the one-argument form.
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
                    // Layout position counts header rows, so with headers present the listener
                    // receives record index plus header count.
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

    public ArrayList<Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the flag list outright; onBindViewHolder reads it by record index, so it needs at
     * least one entry per record.
     */
    public void setIsSelected(ArrayList<Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
