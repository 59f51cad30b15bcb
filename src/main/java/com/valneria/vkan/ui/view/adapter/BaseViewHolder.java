/*
 * Holds one row's root view and finds its children by id on first use, caching each result so
 * later setters on the same id skip the search. Every setter returns the holder so calls chain,
 * and the click setter also hands the holder to the adapter's child-click listeners so they can
 * tell which row was tapped.
 */
package com.valneria.vkan.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of BaseQuickAdapter: caches the item's child views by id and offers chained setters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * A lookup that finds nothing stores null, which reads back as a miss, so a missing id is
     * searched again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    public View convertView;

    public BaseViewHolder(View view) {
        super(view);
        this.convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // Throws NullPointerException when the id is not in this row's layout.
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE also gives up the view's space in layout, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * An OnItemChildClickListener of the adapter learns which holder it belongs to here.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // If one listener instance is passed to several holders, it keeps only the last holder
        // given.
        if (listener instanceof BaseQuickAdapter.OnItemChildClickListener) {
            ((BaseQuickAdapter.OnItemChildClickListener) listener).mViewHolder = this;
        }
        view.setOnClickListener(listener);
        return this;
    }
}
