/*
 * Fills one item_bind row from a BindInfoDomain: icon, title, description from a string resource,
 * and a state label. A null bingMsg marks the account unbound, showing the unbind text in grey
 * with description and arrow visible. Any other value, even an empty string, becomes the dark
 * state text, with the description removed and the arrow hidden but keeping its space.
 */
package com.valneria.vkan.ui.activitys.profile.setting.bind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.ui.view.adapter.BaseQuickAdapter;
import com.valneria.vkan.ui.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * Describe:账号绑定适配器
 * Called by:在BindActivity种显示
 */

class BindAdapter extends BaseQuickAdapter<BindInfoDomain> {

    BindAdapter(int layoutResId, List<BindInfoDomain> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindInfoDomain item) {
        ImageView arrow = helper.getView(R.id.iv_arrow);
        ImageView ivRes = helper.getView(R.id.iv_bind_res);
        ImgUtils.loadResourceWithCache(item.resId,ivRes);
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.title);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setText(mContext.getString(item.descId));
        TextView tvState = helper.getView(R.id.tv_state);

        if (item.bingMsg==null) {
            tvState.setText(mContext.getResources().getString(R.string.item_unbind));
            try {
                // The color lookup is wrapped, so a failure only logs and leaves the current text
                // color.
                tvState.setTextColor(mContext.getResources().getColor(R.color.rec_gray_dc));
            }catch (Throwable e){
                e.printStackTrace();
            }
            tvDesc.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
        } else {
            tvState.setText(item.bingMsg);
            tvState.setTextColor(mContext.getResources().getColor(R.color.rec_black_28));
            tvDesc.setVisibility(View.GONE);
            arrow.setVisibility(View.INVISIBLE);
        }
    }
}
