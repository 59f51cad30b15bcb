/*
 * Starts a gallery pick or camera shot, passes the image to the Crop library for a square crop
 * saved under PathConfig.ROOT_PATH/crop, and hands the result to a CropHandler. The camera file
 * and its Uri are static fields set by startCameraActivity and read later by onActivityResult and
 * getPath. Only the latest shot is remembered, so a second shot started before the first result
 * arrives replaces it. The hosting Activity must forward onActivityResult here for the chain from
 * pick to crop to result to move on.
 */
package com.valneria.vkan.common.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.soundcloud.android.crop.Crop;
import com.valneria.vkan.config.PathConfig;

import java.io.File;

/**
 * 选图 / 拍照后裁成正方形（android-crop）。页面在 onActivityResult 中转给 onActivityResult(...)，
 * 裁剪结果经 CropHandler 回来。
 */
public class CropUtils {

    /** 拍照后进入裁剪的请求码 */
    public static final int REQUEST_CAMERA = 6710;

    /** 最近一次拍照的输出文件与 Uri */
    private static File cameraFile;
    /**
     * May be a FileProvider content Uri while cameraFile is the same file on disk; both are
     * replaced on every camera start.
     */
    private static Uri cameraUri;

    /**
     * handleCropError always receives a non-null Intent, which may be empty.
     */
    public interface CropHandler {
        void handleCropResult(Uri uri);

        void handleCropError(Intent data);
    }

    /**
     * 从相册选图，回来后裁剪
     */
    public static void cropFromGallery(Activity activity) {
        try {
            // The result comes back under Crop.REQUEST_PICK, and onActivityResult turns it into a
            // crop.
            Crop.pickImage(activity);
        } catch (android.content.ActivityNotFoundException e) {
            ToastSingle.showToast(activity, "没有可用的相册");
        }
    }

    /**
     * 拍照，回来后裁剪
     */
    public static void cropFromCamera(Activity activity) {
        // Uses the crop folder and REQUEST_CAMERA, so the photo goes on to the crop step.
        startCameraActivity(activity, cropDir(), REQUEST_CAMERA);
    }

    /**
     * 打开相册选图（不裁剪），结果按 requestCode 回到页面
     */
    public static void startPicActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            ToastSingle.showToast(activity, "没有可用的相册");
        }
    }

    /**
     * 打开相机，照片存到 dir 下的新文件；之后可用 getUri() 取得它
     */
    public static void startCameraActivity(Activity activity, File dir, int requestCode) {
        if (!dir.exists()) dir.mkdirs();
        // A millisecond timestamp names the file, so each shot gets a new file.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraUri = fileUri(activity, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grant flags let the camera app write through a FileProvider Uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            ToastSingle.showToast(activity, "没有可用的相机");
        }
    }

    /**
     * 最近一次拍照的输出 Uri
     */
    public static Uri getUri() {
        return cameraUri;
    }

    /**
     * 处理选图、拍照、裁剪的返回
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, CropHandler handler) {
        if (requestCode == Crop.REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                beginCrop(activity, data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // A missing or empty file means no photo was saved, even if the camera returned
            // RESULT_OK.
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
                beginCrop(activity, Uri.fromFile(cameraFile));
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (handler != null) handler.handleCropResult(Crop.getOutput(data));
            } else if (resultCode == Crop.RESULT_ERROR && handler != null) {
                handler.handleCropError(data != null ? data : new Intent());
            }
        }
    }

    private static void beginCrop(Activity activity, Uri source) {
        // Each crop writes a new timestamped file, and earlier crops stay in the folder.
        Uri destination = Uri.fromFile(new File(cropDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        Crop.of(source, destination).asSquare().start(activity);
    }

    private static File cropDir() {
        File dir = new File(PathConfig.ROOT_PATH, "crop");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private static Uri fileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (IllegalArgumentException e) {
                // 未配置 FileProvider 时退回 file://
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Uri 对应的本地文件路径；取不到为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // The latest camera Uri is matched first, so a FileProvider Uri maps back to its file
        // without a query.
        if (cameraFile != null && uri.equals(cameraUri)) {
            return cameraFile.getAbsolutePath();
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                // Reads MediaStore's DATA column; a provider without that column, or without a
                // file path, gives null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        if (!TextUtils.isEmpty(path)) return path;
                    }
                }
            } catch (RuntimeException ignored) {
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }
}
