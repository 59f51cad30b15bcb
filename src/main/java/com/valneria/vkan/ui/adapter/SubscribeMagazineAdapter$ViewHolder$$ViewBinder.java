/*
 * Binds the nine view fields of SubscribeMagazineAdapter.ViewHolder to views in a row, and clears
 * them again. bind looks up each id in source with findRequiredView, which makes ButterKnife throw
 * when the id is absent. castView then converts the view to the field's type, and the quoted field
 * name is used in the error text. unbind sets all nine fields back to null.
 */
package com.valneria.vkan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valneria.vkan.R;

public class SubscribeMagazineAdapter$ViewHolder$$ViewBinder<T extends SubscribeMagazineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Each pair reuses the local view: the lookup for an id comes first, then the cast stores
		// it in the field.
		view = finder.findRequiredView(source, R.id.tv_vkan_name, "field 'tv_vkan_name'");
		target.tv_vkan_name = finder.castView(view, R.id.tv_vkan_name, "field 'tv_vkan_name'");
		view = finder.findRequiredView(source, R.id.iv_vkan_img, "field 'iv_vkan_img'");
		target.iv_vkan_img = finder.castView(view, R.id.iv_vkan_img, "field 'iv_vkan_img'");
		view = finder.findRequiredView(source, R.id.tv_up_count, "field 'tv_up_count'");
		target.tv_up_count = finder.castView(view, R.id.tv_up_count, "field 'tv_up_count'");
		view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tv_update_time'");
		target.tv_update_time = finder.castView(view, R.id.tv_update_time, "field 'tv_update_time'");
		view = finder.findRequiredView(source, R.id.fir_article, "field 'fir_article'");
		target.fir_article = finder.castView(view, R.id.fir_article, "field 'fir_article'");
		view = finder.findRequiredView(source, R.id.second_article, "field 'second_article'");
		target.second_article = finder.castView(view, R.id.second_article, "field 'second_article'");
		view = finder.findRequiredView(source, R.id.third_article, "field 'third_article'");
		target.third_article = finder.castView(view, R.id.third_article, "field 'third_article'");
		view = finder.findRequiredView(source, R.id.ll_artilce, "field 'll_artilce'");
		target.ll_artilce = finder.castView(view, R.id.ll_artilce, "field 'll_artilce'");
		// The iv_expand view is stored in a field named expandIcon, not in one named after the id.
		view = finder.findRequiredView(source, R.id.iv_expand, "field 'expandIcon'");
		target.expandIcon = finder.castView(view, R.id.iv_expand, "field 'expandIcon'");
	}

	@Override
	public void unbind(T target)
	{
		// Clearing the fields drops the holder's references to the row's views once it is unbound.
		target.tv_vkan_name = null;
		target.iv_vkan_img = null;
		target.tv_up_count = null;
		target.tv_update_time = null;
		target.fir_article = null;
		target.second_article = null;
		target.third_article = null;
		target.ll_artilce = null;
		target.expandIcon = null;
	}
}
