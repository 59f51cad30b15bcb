package com.valneria.vkan.support.qrcode.picker;

/**
 * ViewHolder的生成器
 */
public interface ViewHolderCreator<ItemDataType> {
    /**
     * A method that returns {@link ViewHolderBase}
     * <p/>
     *
     * @return the view holder for the given position
     */
    ViewHolderBase<ItemDataType> createViewHolder(int position);

}
