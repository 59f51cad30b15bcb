/*
 * Lets a screen choose a photo from the gallery or camera, crop it and upload it, reporting the
 * server's reply through a listener. pickPhoto shows the chooser and stores the activity. That
 * activity must pass its results to onActivityResult, which sends a gallery pick to Crop, a
 * REQUEST_TAKE_PHOTO result to PhotoTool.doCropPhoto, and either crop result to upLoadImg.
 * upLoadImg decodes the file for a preview, shows a progress dialog and posts the file with this
 * object as callback. handleHttpResult then closes the dialog and hands the response data to the
 * listener set by setOnImgUploadComplete.
 */
package com.valneria.vkan.comm.uitl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.PhotoTool;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.ImageDomain;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.domain.vkan.HttpUpLoadImgDomain;
import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpImageFile implements IDataCallBack {

    /**
     * Passed with each upload and matched in handleHttpResult to recognise its reply.
     */
    private static final int HANDLER_HTTP_UPLOAD_IMG  = 1001;

    /** 弹出选择框Dialog */
    private AlertDialog      mDialog;
    /**
     * The activity from the latest pickPhoto; while it is null, onActivityResult and showDialog
     * return early.
     */
    private Activity         ctx;
    protected LoadingDialog  mProgressDialog;
    private onImageUpload    imgUpload;

    /**
     * Created lazily without locking; the single instance keeps ctx and the listener from one
     * screen to the next until they are replaced.
     */
    private static UpImageFile upImageFile;

    private UpImageFile(){}

    public static UpImageFile getInstance(){
        if(upImageFile==null){
            upImageFile = new UpImageFile();
        }
        return upImageFile;
    }

    /** 选取照片 */
    public void pickPhoto(final Activity ctx) {
        if(ctx==null){
            return;
        }
        this.ctx = ctx;
        if (mDialog != null) {
            mDialog = null;
        }
        // The three listeners, in order, pick from the gallery, take a photo, and dismiss the
        // dialog.
        mDialog = AlertDlgHelper.show(ctx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoTool.doPickPhotoFromGallery(ctx);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoTool.doTakePhoto(ctx);

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * A bitmap can come back only from the two crop-result branches, which also start the upload;
     * every other path, including a cancelled result, returns null.
     */
    public Bitmap onActivityResult(int requestCode,int resultCode,Intent data){
        Bitmap bitmap = null;
        if(ctx==null){
            return bitmap;
        }
        if (resultCode != Activity.RESULT_OK) {
            return bitmap;
        }
        // A gallery pick goes to the cropper, and its result is uploaded. A camera
        // shot is uploaded directly.
        switch (requestCode) {
            // 裁剪完成
            case Crop.REQUEST_CROP:
                Uri uri = Crop.getOutput(data);
                if (!CheckHelper.isNull(uri)) {
                    PhotoInfo mDetailPhotoInfo = new PhotoInfo();
                    String path = PhotoTool.getPathDiffrentVERSION(ctx, uri);
                    byte[] datas = FileTool.getBytes(path);
                    // The cropped bytes are copied to PhotoTool.mAvatarFile so both upload
                    // branches send the file at the same path.
                    FileTool.getFile(datas, PhotoTool.mAvatarFile.getParent(), PhotoTool.mAvatarFile.getName());
                    mDetailPhotoInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                    mDetailPhotoInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                    ImageDomain mPhotoItem = new ImageDomain();
                    mPhotoItem.src = mDetailPhotoInfo.path_absolute;
                    bitmap = upLoadImg(mPhotoItem, mDetailPhotoInfo.path_file);
                }
                break;
            // 拍照
            case PhotoTool.REQUEST_CROP_PHOTO:
                // This branch uploads whatever PhotoTool.mAvatarFile holds; only a non-null
                // PhotoTool.imageUri lets it proceed.
                if (PhotoTool.imageUri != null) {
                    PhotoInfo outInfo = new PhotoInfo();
                    outInfo.path_absolute = PhotoTool.mAvatarFile.getAbsolutePath();
                    outInfo.path_file = PhotoTool.mAvatarFile.getAbsolutePath();
                    ImageDomain enter = new ImageDomain();
                    enter.src = outInfo.path_absolute;
                    bitmap = upLoadImg(enter, outInfo.path_file);
                }
                break;
            // 获取相册
            case Crop.REQUEST_PICK:
                // The crop output always goes to the same cache file named "cropped", so each crop
                // overwrites the last.
                Uri outputUri = Uri.fromFile(new File(ctx.getCacheDir(), "cropped"));
                // asSquare fixes a 1:1 ratio, and the cropper's result returns to ctx with
                // Crop.REQUEST_CROP, landing in the first case above.
                Crop.of(data.getData(), outputUri).asSquare().start(ctx);
                break;
            case PhotoTool.REQUEST_TAKE_PHOTO:
                // The shot file in PhotoTool.mAvatarFile is handed to PhotoTool's cropper, sized
                // with ViewTool.getWidth(ctx).
                PhotoTool.doCropPhoto(PhotoTool.mAvatarFile, ctx, ViewTool.getWidth(ctx), 7, 7);
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * 上传内容图片
     */
    private Bitmap upLoadImg(ImageDomain mPhotoItem, String path) {
        Bitmap bitmap = null;
        if (mPhotoItem != null && mPhotoItem.src != null) {
            // Decoded synchronously at full size for the caller's preview; a null decode does not
            // stop the upload below.
            bitmap = BitmapFactory.decodeFile(path);
            ActionDomain acDomain = RelConstants.getAction(Method.POST, RelConstants.UPLOAD_FILE);
            List<String> mImgList = new ArrayList<String>();
            mImgList.add(mPhotoItem.src);
            // The progress dialog stays up until handleHttpResult runs, whatever the outcome.
            showDialog("正在上传图片", false);
            HttpService.uploadImage(HttpUpLoadImgDomain.class, acDomain.href, mImgList, this,
                                    HANDLER_HTTP_UPLOAD_IMG);
        }
        return bitmap;
    }

    private void showDialog(String content, boolean cancel) {
        if(ctx==null){
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog = null;
        }
        // A new dialog is built on every call; an older one is dropped without being dismissed.
        mProgressDialog = new LoadingDialog(ctx);
        if (!TextUtils.isEmpty(content)) {
            mProgressDialog.setMessage(content);
        } else {
            mProgressDialog.setMessage("请稍后..");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // ColorDrawable(0) is fully transparent, removing the window's own background; it is
            // applied after show.
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        mProgressDialog.setCanceledOnTouchOutside(cancel);
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void handleHttpResult(int requestType, int handlerType, Object data) {
        // The dialog is closed for every reply, success or not.
        dismissDialog();
        switch (requestType) {
            // 请求成功
            case HttpService.HTTP_OK:
                switch (handlerType) {
                    case HANDLER_HTTP_UPLOAD_IMG:
                        HttpUpLoadImgDomain domain = (HttpUpLoadImgDomain) data;
                        // Only api_status 1 reaches the listener; any other status, or a non-OK
                        // request type, ends silently with no callback.
                        if (domain.api_status == 1) {
                            if (imgUpload != null) {
                                imgUpload.onComplete(domain.data);
                            }
                        }
                        break;
                }
                break;
        }
    }
    /**
     * Held by the singleton until replaced; passing null stops callbacks.
     */
    public void setOnImgUploadComplete(onImageUpload imgUpload){
        this.imgUpload = imgUpload;
    }

    public interface onImageUpload{

        void onComplete(HttpUpLoadImgDomain.Data data);
    }
}
