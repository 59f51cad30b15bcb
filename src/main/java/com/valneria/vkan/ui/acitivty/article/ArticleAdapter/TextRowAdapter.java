/*
 * Backs a RecyclerView with its own list of entries of type T and shows each one as a plain
 * TextView row built in code. The row's text comes from the subclass's text method. updateContent
 * swaps in a whole new list and redraws every row. One OnItemClickListener can receive taps and
 * long presses, each with the row's view and position. The listener must be set before rows bind,
 * because onBindViewHolder attaches click handlers only when a listener is already present.
 */
package com.valneria.vkan.ui.acitivty.article.ArticleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.vkan.comm.uitl.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per entry, built in code (no row layout exists); a subclass says what text an entry shows.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {

    private Context ctx;
    /**
     * The adapter owns this list. Only updateContent changes its contents, and getItemCount and
     * onBindViewHolder read it by position.
     */
    private List<T> mData = new ArrayList<T>();
    private OnItemClickListener onItemClickListener;

    public TextRowAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * A null or empty list is ignored and the old rows stay. The list is copied, so the caller may
     * pass and later change its own.
     */
    public void updateContent(List<T> data) {
        if (ListUtils.isNotEmpty(data)) {
            mData.clear();
            mData.addAll(data);
            // Every row is redrawn, because the old and new lists are not compared.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(ctx);
        // 15 dp is converted to pixels for this screen, e.g. 30 px at density 2.0, and used on all
        // four sides. The text size below stays in sp, so it follows the user's font scale.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                ctx.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A recycled holder gets its text again here each time, so a row never keeps an earlier
        // entry's text.
        holder.tv_title.setText(text(mData.get(position)));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than at bind time, so it
                    // reflects where the row sits now.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so the tap listener can
                    // also fire when the finger lifts.
                    return false;
                }
            });
        }
    }

    protected abstract CharSequence text(T entry);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This is the same object as itemView, since the row has no other children.
         */
        TextView tv_title;

        public ViewHolder(TextView itemView) {
            super(itemView);
            tv_title = itemView;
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
