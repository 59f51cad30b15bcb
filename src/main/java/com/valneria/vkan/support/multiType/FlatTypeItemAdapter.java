/*
 * Counterpart of the class variant: the reported class is always the item's own runtime class, and
 * subclasses supply only the transformed item.
 */
package com.valneria.vkan.support.multiType;

import android.support.annotation.NonNull;

public abstract class FlatTypeItemAdapter implements FlatTypeAdapter {
    @NonNull
    @Override
    public Class onFlattenClass(@NonNull Object item) {
        return item.getClass();
    }

    @Override
    @NonNull
    public abstract Object onFlattenItem(@NonNull Object item);
}
