/*
 * Lists magazine records in a RecyclerView, with any number of header and footer views placed
 * before and after the data rows. Adapter positions run as headers, then mData, then footers.
 * getItemViewType gives each header and footer its own negative view type, so onCreateViewHolder
 * can return the stored view, while data rows get an inflated item layout. A parallel isSelected
 * list holds one checked flag per mData entry and must be filled by updateContent or createContent
 * before rows are bound.
 */
package com.valneria.vkan.ui.activitys.article.ArticleAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.valneria.vkan.domain.find.MagazineEntity;
import com.valneria.vkan.ui.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class MagazineRecordAdapter extends RecyclerView.Adapter<MagazineRecordAdapter.ViewHolder> {
    private Context ctx;
    /**
     * One flag per mData entry at the same index; binding reads it by data index, so its size must
     * be at least mData.size().
     */
    private ArrayList<Boolean> isSelected;
    /**
     * Header i gets view type -1000 + i and footer i gets -2000 + i, which keeps them apart from
     * data view types (0 and up) while each count stays below 1000.
     */
    private static final int HEADER_VIEW_TYPE = -1000;
    private static final int FOOTER_VIEW_TYPE = -2000;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private List<MagazineEntity> mData=new ArrayList<>();

    public MagazineRecordAdapter(Context ctx) {
        this.ctx = ctx;
        this.isSelected = new ArrayList<>();
    }

    /**
     * Replaces the rows and checks only the first one. An empty list is ignored, leaving the
     * current rows and flags in place.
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
     * Works like updateContent but checks only the last row.
     */
    public void createContent(List<MagazineEntity> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            createSelected();
            notifyDataSetChanged();
        }

    }
    /**
     * Rebuilds isSelected from scratch; e.g. three entries give true, false, false.
     */
    private void initSelected() {
        isSelected.clear();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (i == 0) {
                    getIsSelected().add(true);
                } else {
                    getIsSelected().add(false);
                }
            }
        }
    }

    private void createSelected() {
        isSelected.clear();
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                // Only the final index, mData.size()-1, is marked; e.g. three entries give false,
                // false, true.
                if (i != mData.size()-1) {
                    getIsSelected().add(false);
                } else {
                    getIsSelected().add(true);
                }
            }
        }
    }


    /**
     * Headers appear in the order added. This method does not notify the RecyclerView, so add
     * headers before the list is bound.
     */
    public  void addHeader(@NonNull View view) {
        if(view==null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }
        mHeaders.add(view);
    }
    public  void addFooter(@NonNull View view) {
        if(view==null) {
            throw new IllegalArgumentException("You can't have a null footer!");
        }
        mFooters.add(view);
    }

    /**
     * GONE rather than INVISIBLE, so hidden headers take no space but still count as adapter
     * items.
     */
    public  void setHeaderVisibility(boolean shouldShow) {
        for(View header:mHeaders) {
            header.setVisibility(shouldShow?View.VISIBLE:View.GONE);
        }
    }
    public  void setFooterVisibility(boolean shouldShow) {
        for(View footer:mFooters) {
            footer.setVisibility(shouldShow?View.VISIBLE:View.GONE);
        }
    }

    public  int getHeaderCount(){
        return mHeaders.size();
    }
    public  int getFooterCount(){
        return mFooters.size();
    }

    /**
     * Returns null for an index past the end; a negative index goes to List.get and throws.
     */
    public View getHeader(int i) {
        return i<mHeaders.size()?mHeaders.get(i):null;
    }
    public View getFooter(int i) {
        return i<mFooters.size()?mFooters.get(i):null;
    }

    /**
     * True for -1000 up to -1000 + header count - 1; e.g. with two headers, -1000 and -999.
     */
    private boolean isHeader(int viewType){
        return (viewType>=HEADER_VIEW_TYPE&&viewType<mHeaders.size()+HEADER_VIEW_TYPE);
    }
    private boolean isFooter(int viewType){
        return (viewType>=FOOTER_VIEW_TYPE&&viewType<mFooters.size()+FOOTER_VIEW_TYPE);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size()+mData.size()+mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position<mHeaders.size()?position+HEADER_VIEW_TYPE:
                position<mHeaders.size()+mData.size()?position-mHeaders.size():
                        position+FOOTER_VIEW_TYPE-mHeaders.size()-mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=null;
        if(isHeader(viewType)) {
            // viewType minus the base is the header index, e.g. -999 gives 1. Because each header
            // has its own view type, RecyclerView builds one holder around each stored view.
            int whichHeader=Math.abs(viewType-HEADER_VIEW_TYPE);
            View headerView=mHeaders.get(whichHeader);
            holder=new ViewHolder(headerView) {
            };
        } else if(isFooter(viewType)) {
            int whichFooter=Math.abs(viewType-FOOTER_VIEW_TYPE);
            View footerView=mFooters.get(whichFooter);
            holder=new ViewHolder(footerView) {
            };
        } else {
            // Data rows inflate a fresh layout and cache its child views in the holder; header and
            // footer holders leave these fields null.
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_magazine_record, parent, false);
            holder = new ViewHolder(view);
            holder.iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            holder.iv_payFlag= (ImageView) view.findViewById(R.id.iv_payFlag);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.cb = (SmoothCheckBox) view.findViewById(R.id.cb);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // headers and footers are bound by their own views
        if(position<mHeaders.size() || position>=mHeaders.size()+mData.size()) {
            return;
        }
        if(holder==null){
            return;
        }
        if (ListUtils.isEmpty(mData)) {
            return;
        }
        // data items come after the headers
        int dataPosition = position - mHeaders.size();
        final MagazineEntity bean = mData.get(dataPosition);
        String title = bean.title;
        // Each entry must carry img_info, since its src is read directly.
        String imageUrl = bean.img_info.src;
        // When the URL is empty the cover is not touched, so it keeps whatever image the recycled
        // view last held.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImgUtils.loadBitmap(imageUrl, holder.iv_cover);
        }
        if (!StringUtils.isEmpty(title)) {
            // The title is wrapped in the corner brackets 『 and 』.
            holder.tv_title.setText("『" + title + "』");
        }
        boolean isChecked = getIsSelected().get(dataPosition);
        // A checked row uses the two-argument setChecked with true, and an unchecked row uses the
        // one-argument form.
        if (isChecked) {
            holder.cb.setChecked(getIsSelected().get(dataPosition), true);
        } else {
            holder.cb.setChecked(getIsSelected().get(dataPosition));
        }
        // Type "2" shows the pay flag; any other value, including null, hides it. Visibility is
        // set only when it differs from the current state.
        if("2".equals(bean.type)){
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
                    // getLayoutPosition counts header rows, so a listener must subtract
                    // getHeaderCount() to index mData or isSelected.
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

    /**
     * Caches a data row's child views; for header and footer rows all four fields stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        ImageView iv_payFlag;
        TextView tv_title;
        SmoothCheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public ArrayList<Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the flag list outright. It must be at least as long as mData because binding reads
     * it by data index.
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
