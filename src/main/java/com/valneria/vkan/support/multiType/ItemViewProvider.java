package com.valneria.vkan.support.multiType;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * ItemViewProvider is used to handle a "view holder".
 *
 * @param <T> Data
 * @param <V> ViewHolder
 */
public abstract class ItemViewProvider<T, V extends RecyclerView.ViewHolder> {

    /**
     * Hold the adapter
     * Using getter instead
     */
    RecyclerView.Adapter adapter;

    /**
     * This can get your adapter position at any time
     *
     * @param holder in view holder
     * @return current position
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     */
    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        // May be RecyclerView.NO_POSITION (-1) while a layout is pending or after removal, so
        // check it before indexing a list.
        return holder.getAdapterPosition();
    }

    /**
     * If you need the adapter inside the provider, get this.
     *
     * @return current adapter
     */
    @NonNull
    protected final RecyclerView.Adapter getAdapter() {
        // Returns the package-private field as is; it is null until something in this package
        // assigns it.
        return adapter;
    }

    /**
     * Creates a new ViewHolder of the given view type to display items.
     * <p>
     *
     * @param inflater to generate the view holder's item.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    @NonNull
    protected abstract V onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * Binds the data from many items to the View of ViewHolder.
     * <p>
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *               item.
     * @param item   The data.
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull T item);

}
