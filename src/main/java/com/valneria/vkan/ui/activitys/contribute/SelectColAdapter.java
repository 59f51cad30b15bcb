/*
 * Binds each column to a grid cell: the name with escaped line breaks, a rounded left-to-right
 * gradient from the column's two colors, and an icon loaded by Picasso into a square sized from
 * the screen width. The shared params field is reassigned on every bind.
 */
package com.valneria.vkan.ui.activitys.contribute;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.domain.contribute.ColDomain;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;
import com.valneria.vkan.ui.view.magicindicator.buildins.UIUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectColAdapter extends BaseQuickAdapter<ColDomain.ColList> {
    private List<ColDomain.ColList> mList;
    RelativeLayout.LayoutParams params;

    public SelectColAdapter(int layoutResId, List<ColDomain.ColList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ColDomain.ColList colList) {
        TextView tvCol = (TextView) holder.getView(R.id.tv_col);
        ImageView ivCol = (ImageView) holder.getView(R.id.iv_col);
        RelativeLayout itemRoot = (RelativeLayout) holder.getView(R.id.rl_item_root);
        // The name may hold a literal backslash followed by n; each such pair becomes a real line
        // break, so text written as Tech\nNews shows on two lines.
        tvCol.setText(colList.column_name.replace("\\n", "\n"));
        // color_start and color_end must parse with Color.parseColor, or binding the cell throws.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(colList.color_start), Color.parseColor(colList.color_end)});
        // Corners are rounded by 3 dp converted to pixels.
        gradientDrawable.setCornerRadius(UIUtil.dip2px(mContext, 3.0));
        itemRoot.setBackgroundDrawable(gradientDrawable);

        params = (RelativeLayout.LayoutParams) ivCol.getLayoutParams();
        // The icon is a square with each side 8% of Constants.SCREEN_WEIGHT, cut to an int; a
        // value of 1080 gives 86.
        params.width = (int) (Constants.SCREEN_WEIGHT * 0.08);
        params.height = (int) (Constants.SCREEN_WEIGHT * 0.08);
        ivCol.setLayoutParams(params);
        Picasso.with(holder.itemView.getContext()).load(colList.pic_url).into(ivCol);
    }
}
