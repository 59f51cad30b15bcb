/*
 * One preview page: it builds a PhotoView as its root view, and tapping that view finishes the
 * hosting activity.
 */
package com.valneria.vkan.base.photo;

import android.app.Activity;
import android.view.View;

import com.valneria.vkan.base.fragment.BasePage;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.support.photoview.PhotoView;

public class PreviewDialogPage extends BasePage {
	private Activity activity;
	PhotoView imageView;
	PhotoInfo photoInfo = null;

	public PreviewDialogPage(Activity activity,PhotoInfo photoInfo) {
		super(activity);
		this.photoInfo = photoInfo;
		this.activity=activity;
		rootView = initView();
		intentData();
	}

	@Override
	public View initView() {

		imageView = new PhotoView(ct);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on any photo closes the whole preview, not just this page.
				activity.finish();
			}
		});
		return imageView;
	}

	@Override
	public void intentData() {
		
	}

}
