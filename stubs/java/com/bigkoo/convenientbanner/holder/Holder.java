/*
 * Stand-in for ConvenientBanner's Holder: makes the view of one banner page and fills it with the
 * page's data.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
