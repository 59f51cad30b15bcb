/*
 * Click handler that LikeAdapter puts on each row's delete view; it keeps the adapter reference.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;

// 删除按钮
class LikeDeleteListener implements View.OnClickListener {
    final LikeAdapter adapter;



    LikeDeleteListener(LikeAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public void onClick(View v) {

    }

}
