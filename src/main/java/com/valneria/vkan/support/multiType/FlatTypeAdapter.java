package com.valneria.vkan.support.multiType;

import android.support.annotation.NonNull;

/**
 * Use this class you can change your items to others.
 */
public interface FlatTypeAdapter {

    /**
     * Get flatten item.
     *
     * @param item original item
     * @return next adapter need's data to judge what will do
     */
    @NonNull
    Object onFlattenItem(@NonNull Object item);

    /**
     * Get flatten item by class
     *
     * @param item the item to judge.
     * @return the final class.
     */
    @NonNull
    Class onFlattenClass(@NonNull Object item);
}
