package com.valneria.vkan.support.qrcode.picker;

/**
 * Base of the view holders a {@link ViewHolderCreator} makes for each position.
 */
public abstract class ViewHolderBase<ItemDataType> {
}
