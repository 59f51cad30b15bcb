/*
 * Binds each PayEntity to a list row, showing its title in the row's TextView and tinting that
 * view's background with the entity's color string.
 */
package com.valneria.vkan.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.PayEntity;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

public class ForumPayAdapter extends BaseQuickAdapter<PayEntity> {


    public ForumPayAdapter(int layoutResId, List<PayEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayEntity bean) {
        TextView tv_forum_pay = helper.getView(R.id.tv_forum_pay);
        String title = bean.title;
        tv_forum_pay.setText(title);
        // The row layout must give this TextView a GradientDrawable background, and
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        GradientDrawable background = (GradientDrawable) tv_forum_pay.getBackground();
        background.setColor(Color.parseColor(bean.color));
    }

}
