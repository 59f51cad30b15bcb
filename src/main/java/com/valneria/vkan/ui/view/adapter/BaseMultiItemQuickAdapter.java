/*
 * Chooses a layout per data row: getDefItemViewType reads the type from the entity, and
 * onCreateDefViewHolder inflates the layout registered for that type with addItemType. Item types
 * must differ from the base adapter's reserved header, footer, empty and loading values, because
 * those are checked before the layout lookup.
 */
package com.valneria.vkan.ui.view.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.valneria.vkan.ui.view.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Quick adapter whose rows pick their layout by MultiItemEntity.getItemType, each type registered
 * with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T> {

    /**
     * Map from item type to layout resource, created by the first addItemType call.
     */
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type that was never registered gets SparseIntArray's default of 0 as its layout.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
