/*
 * Holds the text and image views of one column row so a RecyclerView adapter can bind them without
 * repeated lookups.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;

public class ColViewHolder extends RecyclerView.ViewHolder {
    TextView tvCol;
    ImageView ivCol;

    public ColViewHolder(View itemView) {
        super(itemView);
        tvCol = (TextView) itemView.findViewById(R.id.tv_col);
        ivCol = (ImageView) itemView.findViewById(R.id.iv_col);
    }
}
