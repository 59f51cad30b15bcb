package com.valneria.vkan.support.multiType;

import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * A pool to record view type.
 */
public interface TypePool {

    /**
     * Register model and view.
     *
     * @param clazz    the java class
     * @param provider the binder
     */
    void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider);

    /**
     * Get the index in the pool
     *
     * @param clazz need to get find
     * @return the index of the model
     */
    int indexOf(@NonNull Class<?> clazz);

    /**
     * Get the binder
     *
     * @param index index of the model
     * @return A <b>non-nullable</b> binder
     */
    @NonNull
    ItemViewProvider getProviderByIndex(int index);

    /**
     * Get the binder
     *
     * @param clazz need to get find
     * @return A <b>non-nullable</b> binder
     */
    @NonNull
    <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz);


    /**
     * Registered providers; the index that indexOf returns for a class selects its provider in
     * getProviderByIndex.
     */
    @NonNull
    ArrayList<ItemViewProvider> getProviders();

    /**
     * Registered model classes, in the same index space that indexOf uses.
     */
    @NonNull
    ArrayList<Class<?>> getContents();
}
