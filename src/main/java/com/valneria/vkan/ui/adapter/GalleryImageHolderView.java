/*
 * Page holder for a banner that inflates an item layout and loads each image URL string into its
 * cover view. createView must run before UpdateUI, because it assigns the imageView that UpdateUI
 * draws into.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.ImgUtils;

public class GalleryImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_find_advise, null);
        imageView = (ImageView) view.findViewById(R.id.iv_cover);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Each call loads into the ImageView that the most recent createView stored.
        ImgUtils.loadBitmap(data, imageView);

    }


}
