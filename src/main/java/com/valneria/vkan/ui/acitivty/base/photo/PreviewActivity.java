package com.valneria.vkan.ui.acitivty.base.photo;

/**
 * Pages through the photos picked in SelectPhotoActivity, which hands them over under "photos";
 * the pager and its "current/total" label are PreviewDialogActivity's.
 */
public class PreviewActivity extends PreviewDialogActivity {

    @Override
    protected boolean intentData() {
        getIntent().putExtra(EXTRA_PHOTOS, getIntent().getSerializableExtra("photos"));
        return super.intentData();
    }
}
