/*
 * Binds bottom-sheet rows, each an icon and a title, into a RecyclerView. Each bind writes the
 * row's title into its view's tag and attaches a click listener that passes the row view to the
 * ItemListener given in the constructor. This is how BottomDialog learns which row was tapped.
 */
package com.valneria.vkan.ui.dialog.bottom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;

import java.util.List;

/**
 * Rows of the bottom sheet. A tapped row is handed to the listener with its label as the tag.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {

    /**
     * Receives the tapped row view; its tag holds the row's title string.
     */
    public interface ItemListener {
        void onItemClick(View item);
    }

    private final List<Item> items;
    private final ItemListener listener;

    public ItemAdapter(List<Item> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Item item = items.get(position);
        holder.ivIcon.setImageResource(item.getDrawableResource());
        holder.tvTitle.setText(item.getTitle());
        // The tag is reset on every bind because holders are recycled across positions.
        holder.itemView.setTag(item.getTitle());
        // A new listener is set on each bind, so a recycled row never reports an old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty sheet instead of a failure.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the icon and title lookups so that binding does not search the row again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;

        ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
