/*
 * Fills the five views of one magazine tile into a MagazineViewHolder, and nulls them on unbind.
 * MagazineViewHolder's constructor calls ButterKnife.bind with the tile view, which lands here.
 * The adapter's getView can therefore use all five fields right after it creates the holder.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SendArticleToSpecialActivity$MagazineViewHolder$$ViewBinder<T extends com.valneria.vkan.ui.acitivty.home.SendArticleToSpecialActivity.MagazineViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {


        View view;
        view = finder.findRequiredView(source, R.id.iv_isSelected,
                "field 'iv_isSelected'");
        target.iv_isSelected = (ImageView) finder.castView(view, R.id.iv_isSelected,
                "field 'iv_isSelected'");
        // Here the ids and the field names differ: R.id.iv_magazine fills iv_vkan_img,
        // R.id.tv_subCount fills tv_subcout, R.id.tv_name fills tv_vkan_name and R.id.tv_readCount
        // fills tv_readcount. The description strings carry the field names used in any failure
        // message.
        view = finder.findRequiredView(source, R.id.iv_magazine,
                "field 'iv_vkan_img'");
        target.iv_vkan_img = (ImageView) finder.castView(view, R.id.iv_magazine,
                "field 'iv_vkan_img'");
        view = finder.findRequiredView(source, R.id.tv_subCount,
                "field 'tv_subcout'");
        target.tv_subcout = (TextView) finder.castView(view, R.id.tv_subCount,
                "field 'tv_subcout'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_vkan_name'");
        target.tv_vkan_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_vkan_name'");
        view = finder.findRequiredView(source, R.id.tv_readCount,
                "field 'tv_readcount'");
        target.tv_readcount = (TextView) finder.castView(view, R.id.tv_readCount,
                "field 'tv_readcount'");


    }

    @Override
    public void unbind(T target) {
        target.iv_isSelected = null;
        target.iv_vkan_img = null;
        target.tv_subcout = null;
        target.tv_vkan_name = null;
        target.tv_readcount = null;

    }
}
