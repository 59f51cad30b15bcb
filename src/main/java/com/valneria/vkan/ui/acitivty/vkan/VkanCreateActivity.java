/*
 * Hosts a VkanEditFragment for a magazine and feeds image results back into it. shouldLoadData
 * reads the magazine id and action from the intent, and loadData then builds the fragment with
 * them inside the layout set by init. On a successful result, onActivityResult sends a taken or
 * picked image on to a crop step. When a crop finishes, it takes the path of
 * ImagePicker.currentPhotoFile, wraps it in an ImageDomain and passes it to the fragment's
 * uploadImage.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valneria.vkan.R;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.comm.helper.ImagePicker;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.ImageDomain;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class VkanCreateActivity extends BaseFragmentActivity {

    private int magazineId;
    private ActionDomain action;

    @Override
    protected boolean shouldLoadData() {
        Intent intent = getIntent();
        // magazineId falls back to -1 when the extra is absent; both values are kept so loadData
        // can hand them to the fragment.
        magazineId = intent.getIntExtra("extra_magazine_id", -1);
        action = (ActionDomain) intent.getSerializableExtra(AppConstants.extraActionDomain);
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_vkan);
    }

    @Override
    protected void loadData() {
        // The fragment is kept in a field so sendImageToFragment can reach it on later results.
        fragment = new VkanEditFragment(magazineId, action);
        getSupportFragmentManager().beginTransaction().add(R.id.frg_container, fragment).commit();
    }

    @Override
    protected void reload() {

    }

    @Override
    public void handleHttpResult(int flag, int requestType, Object result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are skipped entirely, including the superclass handler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoTool.REQUEST_TAKE_PHOTO:
                    // A taken photo is not used as is; it goes to cropping first, and that result
                    // returns later under a crop request code.
                    ImagePicker.cropImage(ImagePicker.currentPhotoFile, context, ViewTool.getWidth(this), 7, 9);
                    break;
                case PhotoTool.REQUEST_CROP_PHOTO:
                    System.out.println();
                    // The image path comes from the shared ImagePicker.currentPhotoFile, not from
                    // the returned intent.
                    if (ImagePicker.photoUri != null) {
                        photoInfo = new PhotoInfo();
                        photoInfo.path_absolute = ImagePicker.currentPhotoFile.getAbsolutePath();
                        photoInfo.path_file = ImagePicker.currentPhotoFile.getAbsolutePath();
                        
                        ImageDomain image = new ImageDomain();
                        image.src = photoInfo.path_absolute;
                        sendImageToFragment(image);
                    }
                    break;
                case 81:
                    // For request code 81, the returned intent is passed on to this activity's
                    // caller and the activity closes.
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
                case Crop.REQUEST_CROP: // 裁剪
                    Uri outputImageUri = Crop.getOutput(data);
                    photoInfo = new PhotoInfo();
                    // The cropped output is copied over currentPhotoFile's directory and name, so
                    // the fragment gets that file's path.
                    imageBytes = FileTool.getBytes(ImagePicker.getFilePath(context, outputImageUri));
                    FileTool.getFile(imageBytes, ImagePicker.currentPhotoFile.getParent(), ImagePicker.currentPhotoFile.getName());
                    photoInfo.path_file = ImagePicker.currentPhotoFile.getAbsolutePath();
                    photoInfo.path_absolute = ImagePicker.currentPhotoFile.getAbsolutePath();
                    ImageDomain image = new ImageDomain();
                    image.src = photoInfo.path_absolute;
                    sendImageToFragment(image);
                    break;
                case Crop.REQUEST_PICK: // 新图片
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    // A picked image is cropped square into the cache file "cropped"; the result
                    // returns as Crop.REQUEST_CROP.
                    Crop.of(data.getData(), destination).asSquare().start(this);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private VkanEditFragment fragment;
    private PhotoInfo photoInfo;
    private byte[] imageBytes;

    private void sendImageToFragment(ImageDomain image) {
        // Until loadData has created the fragment, the image is dropped.
        if (fragment != null) {
            fragment.uploadImage(image);
        }
    }

}
