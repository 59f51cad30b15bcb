/*
 * Gives BaseQuickAdapter two row kinds from one data list. The view type of a position comes from
 * its item's isHeader flag, and a header type gets a holder inflated from the header layout.
 * Binding then picks convertHead or convert from the holder's type, so the bind method always
 * matches the layout the holder was built from.
 */
package com.valneria.vkan.ui.view.adapter;

import android.view.ViewGroup;

import com.valneria.vkan.ui.view.adapter.entity.SectionEntity;

import java.util.List;

/**
 * Quick adapter of sectioned rows: header rows (isHeader) use sectionHeadResId and are bound by
 * convertHead, the others use layoutResId and are bound by convert.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity> extends BaseQuickAdapter<T> {

    /**
     * Only has to differ from the 0 returned for item rows.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int index) {
        // A null entry in mData throws here, before any binding.
        return mData.get(index).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, mSectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void onBindDefViewHolder(BaseViewHolder holder, T item) {
        // The holder's type is checked rather than item.isHeader, so a header layout is never
        // passed to convert.
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }

    /**
     * Fills a header row, whose views come from the section header layout.
     */
    protected abstract void convertHead(BaseViewHolder helper, T item);
}
