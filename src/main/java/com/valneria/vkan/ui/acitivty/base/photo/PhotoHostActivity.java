package com.valneria.vkan.ui.acitivty.base.photo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;

import java.io.File;

/**
 * Shows one photo (a PhotoInfo under "photo") on its own page; its back button (iv_back) is
 * handled by BackClickListener.
 */
public class PhotoHostActivity extends BaseFragmentActivity {

    public static final String EXTRA_PHOTO = "photo";

    /** The activity the page belongs to, closed by the back button. */
    final Activity activity = this;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_host);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
    }

    /**
     * Without a photo there is nothing to show, and the page closes.
     */
    @Override
    protected boolean intentData() {
        PhotoInfo photo = (PhotoInfo) getIntent().getSerializableExtra(EXTRA_PHOTO);
        if (photo == null || photo.path_absolute == null) {
            finish();
            return false;
        }
        Glide.with(this).load(new File(photo.path_absolute)).into((ImageView) findViewById(R.id.iv_photo));
        return true;
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
    }
}
