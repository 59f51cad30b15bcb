/*
 * Partial FlatTypeAdapter that returns each item unchanged, so subclasses only decide which class
 * onFlattenClass reports for it.
 */
package com.valneria.vkan.support.multiType;

import android.support.annotation.NonNull;

public abstract class FlatTypeClassAdapter implements FlatTypeAdapter {
    @Override
    @NonNull
    public Object onFlattenItem(@NonNull Object item) {
        return item;
    }

    @Override
    @NonNull
    public abstract Class onFlattenClass(@NonNull Object item);
}
