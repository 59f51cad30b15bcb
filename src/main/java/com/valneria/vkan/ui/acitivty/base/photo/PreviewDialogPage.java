/*
 * One pager page showing a single PhotoInfo's image in a PhotoView, loaded from its absolute path;
 * tapping the image finishes the hosting activity.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.app.Activity;
import android.view.View;

import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.ui.acitivty.base.fragment.BasePage;
import com.valneria.vkan.support.photoview.PhotoView;

public class PreviewDialogPage extends BasePage {

    PhotoView imageView;
    PhotoInfo photoInfo = null;
    private Activity activity;

    public PreviewDialogPage(Activity activity, PhotoInfo photoInfo) {
        super(activity);
        // photoInfo and activity are stored before initView and intentData run, because both
        // methods read them.
        this.photoInfo = photoInfo;
        this.activity = activity;
        rootView = initView();
        intentData();
    }

    @Override
    public View initView() {
        imageView = new PhotoView(ct);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return imageView;
    }

    @Override
    public void intentData() {
        // finalBitmap and ct come from BasePage.
        finalBitmap.display(imageView, photoInfo.path_absolute);
    }

}
