/*
 * Callback told the last visible item position once scrolling finishes.
 */
package com.valneria.vkan.impl;

public interface FinishScrollListener {
    void onScrollFinished(int lastvisibleItemPosition);
}
