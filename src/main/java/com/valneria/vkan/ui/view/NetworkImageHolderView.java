package com.valneria.vkan.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.ui.activitys.home.domain.BannerData;

/**
 * A banner page showing one picture from the network. The page data is the picture's address, or
 * a banner ad whose picture is shown.
 */
public class NetworkImageHolderView implements Holder<Object> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        String url = null;
        if (data instanceof String) {
            url = (String) data;
        } else if (data instanceof BannerData.AdList && ((BannerData.AdList) data).img_info != null) {
            url = ((BannerData.AdList) data).img_info.src;
        }
        ImgUtils.loadBitmap(url, imageView);
    }
}
