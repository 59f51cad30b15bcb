package com.valneria.vkan.ui.view.adapter.entity;

/**
 * A row of a BaseMultiItemQuickAdapter: getItemType picks the layout registered with addItemType.
 */
public abstract class MultiItemEntity {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
